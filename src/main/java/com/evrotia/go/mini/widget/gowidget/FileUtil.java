package com.evrotia.go.mini.widget.gowidget;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.evrotia.go.mini.launcher.LauncherApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers shared by the download service, the theme store and the widgets.
 */
public class FileUtil {

    /**
     * Creates the file and any missing parent directories; an existing file is replaced when
     * replace is true.
     */
    public static boolean createFile(String path, boolean replace) {
        File file = new File(path);
        if (file.exists()) {
            if (!replace) {
                return true;
            }
            file.delete();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns the whole file as UTF-8 text, or null when it is missing or unreadable.
     */
    public static String readFileToString(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes data over the file, creating its parent directories.
     */
    public static boolean writeToFile(byte[] data, String path) {
        if (data == null || !createFile(path, false)) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the package installer for the apk at path.
     */
    public static void installApk(String path, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        LauncherApplication.getInstance().startActivity(intent);
    }
}
