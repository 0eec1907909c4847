package com.evrotia.golauncher.download;

/**
 * 任务状态回调接口
 */
public interface TaskCallback {

	/**
	 * 结束任务
	 * 
	 * @param task 完成的任务
	 */
	public void onTaskFinished(SegmentDownloadThread task);
}
