/*
 * Downloads one byte range of a DownloadTask over HTTP into the session's temp file, resuming from
 * the range's downloaded offset. Each run holds session.lock, so segments of one session write one
 * at a time while sharing its file handle, counters and listener. Progress and errors go to the
 * session listener, and a run that completes reports itself to the TaskCallback. cancel sets a
 * flag that the read loop checks.
 */
package com.evrotia.golauncher.download;

import com.evrotia.go.mini.widget.gowidget.FileUtil;
import com.evrotia.go.mini.widget.gowidget.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

public class SegmentDownloadThread extends Thread {

	private DownloadTask session;
	/**
	 * Volatile so that a cancel from another thread is seen by the read loop.
	 */
	private volatile boolean stopped = false;

	/**
	 * Its downloaded count is both the resume offset and the running write position.
	 */
	public ByteRange bean;
	private TaskCallback listener;

	public SegmentDownloadThread(DownloadTask s, TaskCallback l, ByteRange r) {
		session = s;
		listener = l;
		bean = r;
	}

	@Override
	public synchronized void run() {
		super.run();

		synchronized (session.lock) {
			if (stopped) {
				return;
			}
			HttpURLConnection httpConnection = null;
			InputStream input = null;
			try {
				HttpURLConnection connection = null;
				try {
					connection = HttpUtil.openConnection(session.bean.url);
					if (bean.downloaded > 0) {
						// With 1000 bytes already saved this sends bytes=1000-, asking only for
						// the rest.
						connection.setRequestProperty("Range", "bytes=" + bean.downloaded + "-");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (connection == null) {
						session.listener.onError(session.bean, 1);
						return;
					}
					int code = -1;
					try {
						code = connection.getResponseCode();
					} catch (IOException e1) {
						e1.printStackTrace();
						connection.disconnect();
						session.listener.onError(session.bean, 1);
						return;
					}
					ContentTypeChecker checker = new ContentTypeChecker();
					// Any status starting with 2 passes, such as 200 or 206; a 404 or 416 reports
					// error 1.
					if (!String.valueOf(code).startsWith("2")) {
						connection.disconnect();
						session.listener.onError(session.bean, 1);
						return;
					}
					if (checker.isRejected(connection.getContentType()))
					{
						connection.disconnect();
						session.listener.onError(session.bean, 5);
						return;
					}
				}
				httpConnection =connection;
				String partSize = httpConnection.getHeaderField("content-range");
				long allSize;

				// "content-range" carries the full size after the '/'
				if (null != partSize) {
					// For bytes 100-499/500 this takes 500; without the header the content length
					// is used, which is -1 when unknown.
					String stemp = partSize.substring(
							partSize.indexOf("/") + 1, partSize.length());
					allSize = Long.valueOf(stemp);
				} else {
					allSize = httpConnection.getContentLength();
				}
				session.bean.saveTotalSize(allSize);
				session.bean.setStatus(3);
				session.bean.totalSize = allSize;
				// A process-wide property read by HttpURLConnection, which turns off keep-alive
				// for connections opened afterwards.
				System.setProperty("http.keepAlive", "false");
				if (null == session.file) {
					session.file = new File(session.bean.getTempPath());
				}
				if (null == session.randomAccessFile) {
					// Mode rws writes content and metadata through to storage on every write.
					session.randomAccessFile = new RandomAccessFile(
							session.file, "rws");
				}
				input = httpConnection.getInputStream();
				session.bean.setStatus(3);
				session.listener.onProgress(session.bean);
				byte[] buffer = new byte[50 * 1024];
				if (!session.file.exists()) {
					FileUtil.createFile(session.file.getPath(), true);
				}
				transfer: {
					if (bean.downloaded > 0) {
						if (session.randomAccessFile == null) {
							// nothing to resume into: skip the transfer, still clean up and finish
							break transfer;
						}
						session.randomAccessFile.seek(bean.downloaded);
					}

					int offset = 0;

					while ((offset = input.read(buffer)) > 0 && !stopped) {
						if (session.randomAccessFile == null) {
							break;
						}
						session.randomAccessFile.write(buffer, 0, offset);
						bean.downloaded += offset;
						session.bean.downloadedSize += offset;
						session.listener.onProgress(session.bean);
						// With a known total of 500, reaching 500 or more stops reading even if
						// the stream has more.
						if (session.bean.totalSize >= 0 && (session.bean.downloadedSize == session.bean.totalSize
								|| session.bean.downloadedSize > session.bean.totalSize)) {
							break;
						}
					}
					if (null != httpConnection) {
						httpConnection.disconnect();
						// Cleared so that the outer finally does not disconnect it again.
						httpConnection = null;
					}
					// Only an exact size match, or a stream of unknown size read to its end, is
					// finalized. A checksum mismatch is error 7. A
					// short download that was not cancelled deletes the temp files as error 6. A
					// cancelled one keeps them.
					if(session.bean.downloadedSize == session.bean.totalSize
							|| (session.bean.totalSize < 0 && !stopped)){
						session.finalizeFile();
						if(session.verifyMd5(session.bean.savePath)){
							session.listener.onCompleted(session.bean);
					}else{
						session.listener.onError(session.bean,7);
					}
					}else if(! stopped){
						session.deleteTempFiles();
						session.listener.onError(session.bean,6);
					}
				}
				
			} catch (IOException ioe) {
				ioe.printStackTrace();
				session.listener.onError(session.bean, 3);
			} catch (Exception e) {
				e.printStackTrace();
				session.listener.onError(session.bean, 1);
			} finally {
				if (null != httpConnection) {
					httpConnection.disconnect();
				}
				if (null != input) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					if (session.randomAccessFile != null) {
						session.randomAccessFile.close();
						// Nulled so that the next segment run opens a fresh handle.
						session.randomAccessFile = null;
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Reached only without an early return; a stop before starting, a failed connect or
			// response read, a non-2xx status or a rejected content type skip this call.
			listener.onTaskFinished(this);
		}
	}

	/**
	 * 停止任务
	 */
	public void cancel() {
		stopped = true;
	}

}
