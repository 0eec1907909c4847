/*
 * Keeps an in-memory map from download id to UtilsDownloadBean and persists it as a JSON array in
 * files under the external-storage root, next to a DownloadStorage that it creates and drives.
 * Construction runs init(), which loads the unfinished-download file into the map before
 * initializing the storage's resources and tasks; release() saves the map before releasing the
 * storage. Only visible beans, those with notifyEnabled set and a status other than 5, are saved,
 * and each bean read back is set to status 7 with its downloaded size taken from
 * loadCurrentSize().
 */
package com.evrotia.golauncher.download;

import android.content.Context;
import android.os.Environment;

import com.evrotia.go.mini.widget.gowidget.FileUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTaskManager {

    // 保存在文件夹
    public static final String rootDir = Environment.getExternalStorageDirectory().getPath()
            + "/zero";
    private static final String downloadDir = rootDir + "/download";
    // 保存已经下载完成的tasks
    public static String downloadCompleteFile = downloadDir + "/.classification/downloadcomplete";
    // 保存未下载完成的tasks
    public static String notDownloadCompleteFile = downloadDir + "/.classification/notdownloadcomplete";
    // 保存已下载完成且安装的Tasks
    public static String installedTasksFile = downloadDir + "/.classification/installedDownloadTask";

    /**
     * Created lazily on the first addTask, so the readers below treat null as having no tasks;
     * keys are the beans' long ids, boxed.
     */
    private ConcurrentHashMap tasks = null;
    private Context context = null;

    private DownloadStorage storage = null;

    public DownloadTaskManager(Context con) {

        context = con;
        storage = new DownloadStorage(context);
        init();
    }

    /**
     * Adding does not write the file; the map is saved only by removeTask, saveTasks and release.
     */
    public long addTask(UtilsDownloadBean download) {
        if (tasks == null) {
            tasks = new ConcurrentHashMap<>();
        }
        if (!tasks.contains(download.id)) {
            tasks.put(download.id, download);
        }
        return download.id;
    }

    public void removeTask(long id) {
        if (tasks != null) {
            tasks.remove(id);
            // Each removal rewrites the unfinished-tasks file from the remaining visible beans.
            saveTasks();
        }
    }

    public UtilsDownloadBean getTask(long id) {
        // Yields null both before the map exists and when the id is absent.
        return (tasks == null) ? null : ((UtilsDownloadBean) tasks.get(id));
    }

    public ConcurrentHashMap getTaskMap() {
        // Returns the live map itself, which is null until the first addTask.
        return tasks;
    }

    public ArrayList getVisibleTasks() {
        if (tasks == null) {
            return null;
        }
        ArrayList<UtilsDownloadBean> notifyTasks = new ArrayList<>();
        Collection<UtilsDownloadBean> tmp = tasks.values();
        for (UtilsDownloadBean down : tmp) {
            // For example, a bean with notifyEnabled true and status 5 is left out, as is any bean
            // with notifyEnabled false; the rest are sorted with UtilsDownloadBean.COMPARATOR.
            if (down.notifyEnabled && down.getStatus() != 5) {
                notifyTasks.add(down);
            }
        }
        Collections.sort(notifyTasks, UtilsDownloadBean.COMPARATOR);
        return notifyTasks;
    }

    public DownloadStorage getStorage() {
        if (null == storage) {
            storage = new DownloadStorage(context);
        }
        return storage;
    }

    /**
     * 保存下载过的bean
     */
    public void saveTasks() {
        ArrayList<UtilsDownloadBean> tars = getVisibleTasks();
        // Before the map exists nothing is written and the old file stays; an existing but empty
        // map writes "[]".
        if (tars == null) {
            return;
        }
        writeTasks(tars, notDownloadCompleteFile);
        // Clearing affects only the list built by getVisibleTasks, not the map.
        tars.clear();
    }

    /**
     * Writes the beans as a JSON array to file; DownloadStorage keeps completed ones the same way.
     */
    static void writeTasks(Collection<UtilsDownloadBean> tars, String file) {

        // The JSON keys differ from the field names, such as notifyEnabled under "hideDownload"
        // and resumable under "hideNotification"; readTasks maps the same keys back, so both
        // methods must change together.
        JSONArray array = new JSONArray();

        for (UtilsDownloadBean tar : tars) {
            JSONObject object = new JSONObject();
            try {
                object.put("id", tar.id);
                object.put("iconType", tar.type);
                object.put("iconInfo", tar.extra);
                object.put("name", tar.fileName);
                object.put("package", tar.description);
                object.put("path", tar.savePath);
                object.put("totalSize", tar.totalSize);
                object.put("alreadyDownloadSize", tar.downloadedSize);
                object.put("alreadyDownloadPercent", tar.getProgress());
                object.put("module", tar.retryCode);
                // The state is always stored as 7, whatever the bean's current status.
                object.put("state", 7);
                object.put("downloadUrl", tar.url);
                object.put("constructTime", tar.createTime);
                object.put("hideDownload", tar.notifyEnabled);
                object.put("hideNotification", tar.resumable);
                object.put("pic", tar.className);
                object.put("tagid", tar.version);
                object.put("infoid", tar.packageName);
                object.put("isapk", tar.autoInstall);
                array.put(object);
            } catch (JSONException e) {
                // A JSONException skips only that bean; the others are still written.
                e.printStackTrace();
            }
        }
        // The whole file is rewritten on each call.
        FileUtil.writeToFile(array.toString().getBytes(), file);
    }

    /**
     * 加载下载bean
     */
    public void loadTasks() {
        // Every bean read from the unfinished-tasks file is handed to addTask.
        for (UtilsDownloadBean tar : readTasks(notDownloadCompleteFile)) {
            addTask(tar);
        }
    }

    /**
     * Reads the beans that writeTasks saved to file, each stopped (status 7); none when the file
     * is missing or unreadable.
     */
    static ArrayList<UtilsDownloadBean> readTasks(String file) {
        ArrayList<UtilsDownloadBean> tars = new ArrayList<>();
        String strJSONArray = FileUtil.readFileToString(file);
        // A null read yields the empty list, and malformed JSON returns it too.
        if (null != strJSONArray) {
            JSONArray array = null;
            try {
                array = new JSONArray(strJSONArray);
            } catch (JSONException e) {
                e.printStackTrace();
                return tars;
            }
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    // A missing id or constructTime defaults to the current time in milliseconds.
                    long id = object.optLong("id", System.currentTimeMillis());
                    int iconType = object.optInt("iconType");
                    String iconInfo = object.optString("iconInfo");
                    String name = object.optString("name");
                    String pkg = object.optString("package");
                    String path = object.optString("path");
                    long totalSize = object.optLong("totalSize");
                    long alreadyDownloadSize = object.optLong("alreadyDownloadSize");
                    int state = object.optInt("state");
                    int module = object.optInt("module");
                    String downloadUrl = object.optString("downloadUrl");
                    String pic = object.optString("pic");
                    int tagid = object.optInt("tagid");
                    String infoid = object.optString("infoid");
                    long constructTime = object.optLong("constructTime", System.currentTimeMillis());
                    UtilsDownloadBean tar = new UtilsDownloadBean(downloadUrl, path);
                    tar.id = id;
                    tar.fileName = name;
                    tar.extra = iconInfo;
                    tar.type = iconType;
                    tar.retryCode = module;
                    tar.className = pic;
                    tar.version = tagid;
                    tar.packageName = infoid;
                    tar.description = pkg;
                    tar.setStatus(state);
                    try {
                        // A missing or non-boolean flag falls back to true, for this and the two
                        // flags below.
                        tar.notifyEnabled = object.getBoolean("hideDownload");
                    } catch (Exception e) {
                        e.printStackTrace();
                        tar.notifyEnabled = true;
                    }

                    try {
                        tar.resumable = object.getBoolean("hideNotification");
                    } catch (Exception e) {
                        e.printStackTrace();
                        tar.resumable = true;
                    }

                    try {
                        tar.autoInstall = object.getBoolean("isapk");
                    } catch (Exception e) {
                        e.printStackTrace();
                        tar.autoInstall = true;
                    }

                    tar.downloadedSize = alreadyDownloadSize;
                    tar.totalSize = totalSize;
                    tar.createTime = constructTime;
                    // This overrides the saved state set above, so every loaded bean has status 7,
                    // the value writeTasks stores.
                    tar.setStatus(7);
                    // The saved alreadyDownloadSize is replaced by loadCurrentSize() here, so the
                    // stored value never reaches callers.
                    tar.downloadedSize = tar.loadCurrentSize();
                    tars.add(tar);
                } catch (JSONException e) {
                    // An element that is not a JSON object is skipped; the loop goes on with the
                    // next.
                    e.printStackTrace();
                }
            }
        }
        return tars;
    }

    public void release() {
        // The map is saved before the storage releases its resources and tasks.
        saveTasks();
        storage.releaseResources();
        storage.releaseTasks();
    }

    public void init() {
        // Saved beans are loaded into the map before the storage initializes its resources and
        // tasks.
        loadTasks();
        storage.initResources();
        storage.initTasks();
    }
}
