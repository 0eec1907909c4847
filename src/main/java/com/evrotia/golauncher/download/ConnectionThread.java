/*
 * Background thread that probes a download URL before any bytes are fetched. It reports the start,
 * rejects failed connections, non-2xx statuses and rejected content types, then reads the total
 * size and the expected MD5 from the response headers. It reconciles any existing temp or target
 * file with that size: a full-size temp file is renamed, a full-size target is verified and
 * reported complete, and stale files are cleared. Otherwise it creates the temp file, closes the
 * probe connection, and starts the task's segment download only when the callback reports enough
 * disk space; every failure goes to the task's listener as a numeric error code.
 */
package com.evrotia.golauncher.download;

import com.evrotia.go.mini.widget.gowidget.FileUtil;
import com.evrotia.go.mini.widget.gowidget.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

class ConnectionThread extends Thread {
	final DownloadTask task;

	ConnectionThread(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		super.run();

		task.listener.onStarted(task.bean);

		HttpURLConnection conn = null;
		int code = 0;

		try {
			conn = HttpUtil.openConnection(task.bean.url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (conn == null) {
			task.listener.onError(task.bean, 1);
			return;
		}

		try {
			code = conn.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
			conn.disconnect();
			task.listener.onError(task.bean, 1);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			conn.disconnect();
			task.listener.onError(task.bean, 1);
			return;
		}

		ContentTypeChecker checker = new ContentTypeChecker();
		// Any status whose text does not start with 2, such as 301 or 404, is reported as a
		// connection failure, error 1.
		if (!String.valueOf(code).startsWith("2")) {
			conn.disconnect();
			task.listener.onError(task.bean, 1);
			return;
		}
		String type = conn.getContentType();
		if (checker.isRejected(type)) {
			conn.disconnect();
			task.listener.onError(task.bean, 5);
			return;
		}

		UtilsDownloadBean bean = task.bean;
		DownloadCallback callback = task.listener;
		String md5 = "";
		long totalSize = 0;

		try {
			String contentRange = conn.getHeaderField("content-range");
			if (contentRange != null) {
				// For a Content-Range of "bytes 0-99/1000" the total is the text after the slash,
				// 1000; a non-numeric total throws and ends in error 1 through the catch below,
				// and without the header Content-Length is used, which is -1 when unknown.
				totalSize = Long.valueOf(contentRange.substring(contentRange.indexOf("/") + 1, contentRange.length()));
			} else {
				totalSize = conn.getContentLength();
			}
			bean.saveTotalSize(totalSize);
			md5 = conn.getHeaderField("MD5");
			// Stored on the task for verifyMd5; a missing header leaves it null, which makes every
			// later verification pass.
			task.expectedMd5 = md5;
			bean.totalSize = totalSize;
			System.setProperty("http.keepAlive", "false");

			// 如临时文件大小已经和目标文件相同，则更名
			task.file = new File(bean.getTempPath());
			long tempFileSize = task.file.length();
			// A temp file already at full size counts as finished: it is renamed over the target
			// and checked by MD5, with error 7 on a mismatch.
			if (tempFileSize == bean.totalSize) {
				task.finalizeFile();
				bean.downloadedSize = bean.totalSize;

				if (task.verifyMd5(bean.savePath)) {
					bean.setStatus(5);
					callback.onCompleted(bean);

				} else {
					callback.onError(bean, 7);
				}
				return;
			} else if (tempFileSize > bean.totalSize) {
				// 临时文件大小大于当前大小，则删除
				task.deleteTempFiles();
			}

			File target = new File(bean.savePath);
			// A missing target has length 0, so a reported size of 0 also takes this branch; any
			// target of another size is deleted so the new bytes go only to the temp file.
			if (target.length() == bean.totalSize) {
				bean.downloadedSize = bean.totalSize;

				if (task.verifyMd5(bean.savePath)) {
					bean.setStatus(5);
					callback.onCompleted(bean);

				} else {
					callback.onError(bean, 7);
				}

				return;

			} else {
				target.delete();
			}

			// 全新下载
			if (code == java.net.HttpURLConnection.HTTP_OK) {
				bean.downloadedSize = 0;
				bean.previousSize = 0;
				callback.onProgress(bean);
				task.deleteTempFiles();


			} else if (code == HttpURLConnection.HTTP_PARTIAL) {
				// 获取已下载的大小
				bean.downloadedSize = bean.loadCurrentSize();
				// A 206 resumes from the saved size only if that size does not exceed the total
				// and equals the temp file length; otherwise deleteTempFiles resets both sizes to
				// 0.
				bean.previousSize = bean.downloadedSize;

				if (bean.downloadedSize > bean.totalSize) {
					task.deleteTempFiles();
				}

				if (bean.downloadedSize != tempFileSize) {
					task.deleteTempFiles();
				}
			}

			File parent = task.file.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}

			if (!task.file.exists()) {
				FileUtil.createFile(bean.getTempPath(), true);
			}

			// 释放连接
			if (conn != null) {
				// The probe connection is closed before segments start; the segment thread gets
				// its own range, built from previousSize and totalSize.
				conn.disconnect();
				conn = null;
			}

			// 如果还有剩余空间，开始下载
			if (!callback.reserveSpace(bean)) {
				task.startSegment(); // 启动下载线程
			}

		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(bean, 1);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
