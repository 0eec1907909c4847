/*
 * Process-wide singleton implementation of the download callback stub. Most hooks are empty.
 * onComplete acts only on auto-install beans that are not yet scheduled: it flags them and runs
 * verifyApk on the saved file. onCancel removes the download's files, and onDestroy cancels the
 * notification for the bean when notificationManager is set. getId fixes its id to the current
 * time on first use.
 */
package com.evrotia.golauncher.download;

import android.app.NotificationManager;
import android.content.Context;
import android.os.RemoteException;

import com.evrotia.go.mini.widget.gowidget.FileUtil;

import java.io.File;

public class UtilsDownloadCallback extends UtilsDownloadCallbackStub {

	protected final int notifyId = 1;
	private static UtilsDownloadCallback instance = null;

	/**
	 * 上下文
	 */
	protected Context context = null;

	/**
	 * 通知管理，用的则是该接口
	 */
	protected NotificationManager notificationManager = null;

	public static final boolean DEBUG = true;

	public static final String NOTIFY_TAG = "downloadcallback notify tag";

	public static final String DOWNLOAD_INFO_FORMAT_STRING = "%1$s %2$s";
	public static final String DOWNLOAD_TICKER_FORMAT_STRING = "%1$s %2$s";
	public static final String DOWNLOAD_INFOR_FORMAT_STRING = "%1$s--%2$s(%3$s)";

	private long id;
	public String mName;

	protected UtilsDownloadCallback(Context context) {
		this.context = context;

	}
	/**
	 * Synchronized so concurrent first calls create only one instance; the context from the first
	 * call is kept, and later contexts are ignored.
	 */
	public static synchronized UtilsDownloadCallback getInstance(
			Context context) {
		if (instance == null) {
				instance = new UtilsDownloadCallback(context);
		}
		return instance;
	}
	

	@Override
	public void onStart(UtilsDownloadBean info) throws RemoteException {
	}

	@Override
	public void onWait(UtilsDownloadBean info) throws RemoteException {
	}

	@Override
	public void onUpdate(UtilsDownloadBean info) throws RemoteException {
	}

	/**
	 * scheduleRemoval runs before verifyApk, so a repeated onComplete for the same bean sees
	 * isScheduled true and returns.
	 */
	@Override
	public void onComplete(UtilsDownloadBean info) throws RemoteException {
		mName = info.fileName;
		String savePath = info.savePath;
		if (info.autoInstall && !info.isScheduled()) {
			info.scheduleRemoval();
			verifyApk(savePath);
		} else
			return;

	}

	@Override
	public void onFail(UtilsDownloadBean info) throws RemoteException {
	}

	@Override
	public void onReset(UtilsDownloadBean info) throws RemoteException {
	}

	@Override
	public void onStop(UtilsDownloadBean info) throws RemoteException {
	}

	/**
	 * Deletes the .bak temp file, the .cfg size file and the saved file, and passes the .totle
	 * path to FileUtil.deleteFile. The suffixes must match UtilsDownloadBean. File.delete on a missing file
	 * just returns false.
	 */
	@Override
	public void onCancel(UtilsDownloadBean info) throws RemoteException {
		File tempFile = new File(info.getTempPath());
		tempFile.delete();
		tempFile = new File(info.savePath + ".cfg");
		tempFile.delete();
		FileUtil.deleteFile(info.savePath + ".totle");
		tempFile = new File(info.savePath);
		tempFile.delete();
	}

	@Override
	public void onDestroy(UtilsDownloadBean info) throws RemoteException {
		if (notificationManager != null) {
			// The long id is cast to int, keeping its low 32 bits; tag and id must match the
			// values used when the notification was posted.
			notificationManager.cancel(NOTIFY_TAG, (int) info.id);
		}
	}

	@Override
	public void onConnectionSuccess(UtilsDownloadBean info)
			throws RemoteException {
	}

	@Override
	public void onException(UtilsDownloadBean info, int errorCode,
			UtilsErrorDispatchResult result) throws RemoteException {
	}

	/**
	 * A zero id means unset, so the first call fixes it to the current millis.
	 * UtilsDownloadBean.addCallback deduplicates callbacks by this value.
	 */
	@Override
	public long getId() {
		if (0 == id) {
			id = System.currentTimeMillis();
		}
		return id;
	}

	/**
	 * split takes a regex, so the dot is escaped. Example: "a.b.apk" splits to [a, b, apk], and
	 * the last part is compared. A name without a dot yields the whole name as the only part.
	 */
	protected void verifyApk(String apkPath) {
		File apk = new File(apkPath);
		if (apk.exists()) {
			String[] names = apk.getName().split("\\.");
			if (!names[names.length - 1].equals("apk")) {
				return;
			}
		}
	}
}
