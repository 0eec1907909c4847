/*
 * Events a download task reports to its owner: start, progress, completion, stop, cancel, wait,
 * resume and numeric-code errors, plus a disk-space check that runs before bytes are fetched.
 */
package com.evrotia.golauncher.download;

public abstract interface DownloadCallback {
	
	void onProgress(UtilsDownloadBean bean);
	
	void onStarted(UtilsDownloadBean bean);
	
	void onCompleted(UtilsDownloadBean bean);
	
	void onStopped(UtilsDownloadBean bean);
	
	/**
	 * 等待时调用的抽象方法
	 * @param bean
	 */
	void onWaiting(UtilsDownloadBean bean);
	
	void onCancelled(UtilsDownloadBean bean);
	
	void onError(UtilsDownloadBean bean, int arg);
	
	/**
	 * Returns true when space is insufficient, and the caller then skips downloading.
	 */
	boolean reserveSpace(UtilsDownloadBean bean);

    void onResumed(UtilsDownloadBean bean);
}
