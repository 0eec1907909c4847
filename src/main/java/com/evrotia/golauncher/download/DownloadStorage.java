package com.evrotia.golauncher.download;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Records of finished downloads, kept in DownloadTaskManager.downloadCompleteFile in the same
 * JSON form as the unfinished ones.
 */
public class DownloadStorage {

    /** Loaded on first use; released after each save. */
    private ArrayList<UtilsDownloadBean> completed;

    /** The context DownloadTaskManager hands on is not needed: the record file is a fixed path. */
    public DownloadStorage(Context context) {
    }

    /** Creates the directory the record files live in. */
    public void initResources() {
        new File(DownloadTaskManager.downloadCompleteFile).getParentFile().mkdirs();
    }

    public void initTasks() {
        completed();
    }

    /** Writes the loaded records to their file. */
    public void releaseResources() {
        if (completed != null) {
            DownloadTaskManager.writeTasks(completed, DownloadTaskManager.downloadCompleteFile);
        }
    }

    /** Drops the records from memory; the next use reads them again. */
    public void releaseTasks() {
        completed = null;
    }

    private ArrayList<UtilsDownloadBean> completed() {
        if (completed == null) {
            completed = DownloadTaskManager.readTasks(DownloadTaskManager.downloadCompleteFile);
            for (UtilsDownloadBean bean : completed) {
                bean.setStatus(5);
                bean.downloadedSize = bean.totalSize;
            }
        }
        return completed;
    }

    /** Records a finished download, replacing an earlier record with the same id. */
    public void addCompleted(UtilsDownloadBean bean) {
        remove(bean.id, null);
        completed().add(bean);
        releaseResources();
    }

    public ArrayList getAllTasks() {
        return new ArrayList<>(completed());
    }

    /** The unfinished downloads as last saved by DownloadTaskManager. */
    public ArrayList getUncompletedTasks() {
        return DownloadTaskManager.readTasks(DownloadTaskManager.notDownloadCompleteFile);
    }

    public ArrayList queryTasks(String packageName) {
        ArrayList<UtilsDownloadBean> result = new ArrayList<>();
        for (UtilsDownloadBean bean : completed()) {
            if (packageName != null && packageName.equals(bean.packageName)) {
                result.add(bean);
            }
        }
        return result;
    }

    public void deleteTask(long id) {
        remove(id, null);
        releaseResources();
    }

    public void deleteTasksByPackage(String packageName) {
        remove(0, packageName);
        releaseResources();
    }

    /** Removes the records with the id, or with the package when one is given. */
    private void remove(long id, String packageName) {
        for (Iterator<UtilsDownloadBean> it = completed().iterator(); it.hasNext();) {
            UtilsDownloadBean bean = it.next();
            if (packageName != null ? packageName.equals(bean.packageName) : bean.id == id) {
                it.remove();
            }
        }
    }
}
