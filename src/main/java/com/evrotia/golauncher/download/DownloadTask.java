/*
 * One download job: it holds the bean being downloaded, the listener that receives its events and
 * the segment threads currently fetching bytes. startDownload checks the network and hands off to
 * ConnectionThread, which prepares the files and calls back into startSegment; each segment thread
 * removes itself through onTaskFinished. stop, abort and restart drive the lifecycle, while
 * finalizeFile, deleteTempFiles and verifyMd5 manage the temp file, the target file and its side
 * files.
 */
package com.evrotia.golauncher.download;

import android.content.Context;

import com.evrotia.go.mini.launcher.util.DeviceUtils;
import com.evrotia.go.mini.widget.gowidget.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.ArrayList;

public class DownloadTask implements TaskCallback {

    private Context context;

    public DownloadTask(UtilsDownloadBean bean, Context context) {
        this.bean = bean;
        this.context = context;
    }

    /**
     * Set from the MD5 response header by ConnectionThread; null turns verification off.
     */
    String expectedMd5;
    /**
     * Live segment threads, guarded by synchronizing on the list itself; stop and abort copy it to
     * an array first, so cancelling runs without holding the lock.
     */
    private ArrayList segments = new ArrayList();
    public Object lock = new Object();
    public DownloadCallback listener;
    public boolean running = false;
    public File file;
    public int retryCount = 0;
    public RandomAccessFile randomAccessFile;

    public void setListener(DownloadCallback callback) {
        this.listener = callback;
    }

    /**
     * Starts one segment thread covering previousSize up to totalSize; returns at once when
     * running is true.
     */
    final void startSegment() {
        if (running) {
            return;
        }

        ByteRange range = new ByteRange();

        range.downloaded = bean.previousSize;
        range.total = bean.totalSize;

        SegmentDownloadThread task2 = new SegmentDownloadThread(this, this, range);
        task2.setName(SegmentDownloadThread.class.getName());
        synchronized (segments) {
            segments.add(task2);
        }
        task2.start();
    }

    public void startDownload() {
        // Without a network, the listener gets error 10 and no thread starts.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            listener.onError(bean, 10);
            return;
        }

        ConnectionThread thread = new ConnectionThread(this);
        thread.setName(DownloadTask.class.getName());
        thread.start();
    }

    public UtilsDownloadBean bean;

    /**
     * Only a task whose status is not running (3), not waiting (1) and not 12 is re-queued. The
     * listener first moves it into the running list and marks it waiting, and then the connection
     * step starts again; returns false when nothing was started.
     */
    public boolean restart() {
        int status = bean.getStatus();

        if (status != 3
                && status != 12
                && status != 1) {
            bean.setStatus(1);
            listener.onResumed(bean);
            listener.onWaiting(bean);

            startDownload();

            return true;
        }

        return false;
    }

    public boolean stop() {
        Object[] list;
        synchronized (segments) {
            list = segments.toArray();
        }
        int n = list.length;

        for (int i = 0; i < n; i++) {
            ((SegmentDownloadThread) list[i]).cancel();
        }

        bean.setStatus(7);
        listener.onStopped(bean);

        return true;
    }

    /**
     * Cancels every segment and interrupts those still alive. A bean already complete (status 5)
     * keeps its status; any other is set to 7 and reported as cancelled.
     */
    public void abort() {
        if (segments != null) {
            Object[] list;
            synchronized (segments) {
                list = segments.toArray();
            }
            int n = list.length;
            for (int i = 0; i < n; i++) {
                SegmentDownloadThread seg = (SegmentDownloadThread) list[i];
                if (seg != null) {
                    seg.cancel();
                    if (seg.isAlive()) {
                        seg.interrupt();
                    }
                }
            }
        }

        if (5 != bean.getStatus()) {
            bean.setStatus(7);
            listener.onCancelled(bean);
        }
    }

    // 当文件下载完毕后，需要调用该方法
    public void finalizeFile() {
        // Clears the old target and its .cfg and .totle side files so that, after the rename, only
        // the temp file's content sits under the target name.
        File target = new File(bean.savePath);
        target.delete();

        File config = new File(bean.savePath + ".cfg");
        config.delete();

        FileUtil.deleteFile(bean.savePath + ".totle");

        file.renameTo(target);
    }

    /**
     * Hashes the file in 48 KiB chunks and compares the lowercase hex digest with expectedMd5,
     * case-sensitively. A read failure leaves the digest null, so the check then fails unless no
     * MD5 was expected.
     */
    public boolean verifyMd5(String path) {
        if (expectedMd5 == null) {
            return true;
        }

        String str = null;
        FileInputStream fis = null;
        try {
            File f = new File(path);
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            byte[] buffer = new byte[48 * 1024];
            fis = new FileInputStream(f);
            int cnt;
            while ((cnt = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, cnt);
            }

            byte[] digestBytes = digest.digest();
            str = com.evrotia.golauncher.theme.themestore.dialog.HexUtil
                    .toHexString(digestBytes, "").toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return expectedMd5.equals(str);
    }

    @Override
    public void onTaskFinished(SegmentDownloadThread task) {
        synchronized (segments) {
            segments.remove(task);
        }
    }

    /**
     * 删除临时文件
     */
    public void deleteTempFiles() {

        File config = new File(bean.getTempPath());
        config.delete();

        config = new File(bean.savePath + ".cfg");
        config.delete();

        config = new File(bean.savePath + ".totle");
        config.delete();

        config = new File(bean.savePath);
        config.delete();

        // Both sizes are reset so that a following segment starts from byte 0.
        bean.downloadedSize = 0;
        bean.previousSize = 0;
    }

    /**
     * Set once the MD5-mismatch reset has been used, so a second mismatch goes through the normal
     * retry count.
     */
    public boolean rangeRetried = false;

}
