/*
 * Parcelable record of one download: its url, save path, sizes, flags and the remote callbacks
 * attached to it. Sizes are stored in sidecar files next to savePath, with ".cfg" for the
 * downloaded size, ".totle" for the total and ".bak" as the temp path, and getProgress reads these
 * lazily when the fields are zero. The Parcel constructor and writeToParcel share one fixed field
 * order. callbacks and handler are not parceled, and tempPath is rebuilt from savePath.
 * scheduleRemoval sets a flag and posts a BeanFlagResetTask to the main looper after 10 seconds.
 */
package com.evrotia.golauncher.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.evrotia.go.mini.widget.gowidget.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Comparator;

public class UtilsDownloadBean implements Parcelable {
	
	public boolean paused;
	public int maxRetries;
	public long id;
	
	public String url;
	public String savePath;
	/**
	 * Set to savePath + ".bak"; not parceled, so it is rebuilt on unparcel, or lazily by
	 * getTempPath when the no-argument constructor left it null.
	 */
	private String tempPath;
	public boolean autoInstall; 
	public String packageName;
	public String className;
	
	/**
	 * Only reachable through getStatus and setStatus; this class does not interpret its values.
	 */
	private int status;
	public long previousSize;
	public long downloadedSize;
	public long totalSize;
	public boolean finished;
	
	public String fileName;
	public String description;
	public int type;
	public String extra;
	public int version;
	public long createTime;
	
	/**
	 * Raw list of RemoteDownloadCallback objects, kept unique by remote id in addCallback; it is
	 * not parceled, so an unparceled copy starts with an empty list.
	 */
	public ArrayList callbacks;
	public boolean notifyEnabled;
	public boolean resumable;
	
	public int errorCode;
	public int retryCode;
	
	/**
	 * Android finds this static field by name when it rebuilds the bean from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new BeanParcelCreator();
	public static final Comparator COMPARATOR = new ProgressComparator();
	
	/**
	 * Set by scheduleRemoval and read through isScheduled; unlike callbacks it is carried through
	 * the Parcel.
	 */
	boolean scheduled;
	private Handler handler;
	
	/**
	 * savePath stays null here and must be assigned before the size helpers or getTempPath are
	 * used, because all of them derive file names from it.
	 */
	public UtilsDownloadBean() {
		paused = false;
		maxRetries = 3;
		status = 0;
		previousSize = 0;
		downloadedSize = 0;
		totalSize = 0;
		finished = false;
		callbacks = new ArrayList();
		notifyEnabled = true;
		resumable = true;
		errorCode = -1;
		retryCode = -1;
		scheduled = false;
		createTime = System.currentTimeMillis();
	}
	
	public UtilsDownloadBean(String url, String path) {
		paused = false;
		maxRetries = 3;
		status = 0;
		previousSize = 0;
		downloadedSize = 0;
		totalSize = 0;
		finished = false;
		callbacks = new ArrayList();
		notifyEnabled = true;
		resumable = true;
		errorCode = -1;
		retryCode = -1;
		scheduled = false;
		this.url = url;
		savePath = path;
		tempPath = savePath + ".bak";
		createTime = System.currentTimeMillis();
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes. Adding, removing or moving a field on only
	 * one side makes every later field misread.
	 */
	public UtilsDownloadBean(Parcel source) {
		paused = false;
		maxRetries = 3;
		status = 0;
		
		previousSize = 0;
		downloadedSize = 0;
		totalSize = 0;
		finished = false;
		callbacks = new ArrayList();
		notifyEnabled = true;
		resumable = true;
		errorCode = -1;
		retryCode = -1;
		scheduled = false;
		
		this.url = source.readString();
		this.savePath = source.readString();
		tempPath = savePath + ".bak";
		// Booleans travel as ints: 1 reads as true, and any other value reads as false.
		this.paused = (source.readInt() == 1);
		this.maxRetries = source.readInt();
		this.previousSize = source.readLong();
		this.status = source.readInt();
		this.downloadedSize = source.readLong();
		this.totalSize = source.readLong();
		this.finished = (source.readInt() == 1);
		this.id = source.readLong();
		this.fileName = source.readString();
		this.description = source.readString();
		this.type = source.readInt();
		this.extra = source.readString();
		this.version = source.readInt();
		this.createTime = source.readLong();
		this.notifyEnabled = (source.readInt() == 1);
		this.resumable = (source.readInt() == 1);
		this.errorCode = source.readInt();
		this.retryCode = source.readInt();
		this.autoInstall = source.readInt() == 1;
		this.packageName = source.readString();
		this.className = source.readString();
		this.scheduled = source.readInt() == 1;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(url);
		out.writeString(savePath);
		out.writeInt(paused ? 1 : 0);
		out.writeInt(maxRetries);
		out.writeLong(previousSize);
		out.writeInt(status);
		out.writeLong(downloadedSize);
		out.writeLong(totalSize);
		
		out.writeInt(finished ? 1 : 0);
		
		out.writeLong(id);
		
		out.writeString(fileName);
		out.writeString(description);
		out.writeInt(type);
		out.writeString(extra);
		out.writeInt(version);
		out.writeLong(createTime);
		
		out.writeInt(notifyEnabled ? 1 : 0);
		
		out.writeInt(resumable ? 1 : 0);
		
		out.writeInt(errorCode);
		out.writeInt(retryCode);
		
		out.writeInt(autoInstall ? 1 : 0);
		out.writeString(packageName);
		out.writeString(className);
		
		out.writeInt(scheduled ? 1 : 0);
	}
	

	public int getStatus() {
		return status;
	}

	public void setStatus(int stat) {
		status = stat;
	}

	/**
	 * Fills a zero totalSize or downloadedSize from the sidecar files first, so calling it can
	 * change those fields. Example: downloaded 2500 of 10000 gives 2500*100/10000 = 25, truncated
	 * toward zero. A total of 0, for instance when no file exists, returns 0 instead of dividing
	 * by zero.
	 */
	public int getProgress() {
		if (totalSize == 0) {
			totalSize = loadTotalSize();
		}
		
		if (downloadedSize == 0) {
			downloadedSize = loadCurrentSize();
		}
		
		return (totalSize > 0 ? (int) (downloadedSize * 100L / totalSize) : 0);
	}
	

	/**
	 * Overwrites the first 8 bytes of savePath + ".cfg" with size, creating the file if it is
	 * missing. "rws" mode writes content and metadata synchronously. Failures are printed and
	 * swallowed, so the caller gets no error signal.
	 */
	public void saveCurrentSize(long size) {
		RandomAccessFile fd = null;
		String fileName = savePath + ".cfg";
		File file = new File(fileName);
		try {
			if (!file.exists()) {
				FileUtil.createFile(fileName, true);
				
			}
			 fd = new RandomAccessFile(file, "rws");
			 fd.seek(0);
			 fd.writeLong(size);
			 fd.close();
			 fd = null;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 when the file is missing or the read fails; for example, a file shorter than 8
	 * bytes throws an EOFException, which is caught. The finally block closes the file only when
	 * the close inside the try did not run.
	 */
	public long loadCurrentSize(){
		long size = 0;
		RandomAccessFile fd = null;
		String fileName = savePath + ".cfg";
		File file = new File(fileName);
		if (file.exists()) {
			try {
				fd = new RandomAccessFile(file, "rws");
				fd.seek(0);
				size = fd.readLong();
				fd.close();
				fd = null;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			} finally {
				if (fd != null) {
					try {
						fd.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return size;
	}
	
	/**
	 * Same 8-byte layout as saveCurrentSize but in ".totle"; on failure it also logs the file
	 * name.
	 */
	public void saveTotalSize(long size) {
		RandomAccessFile fd = null;
		String fileName = savePath + ".totle";
		File file = new File(fileName);
		try {
			if (!file.exists()) {
				FileUtil.createFile(fileName, true);
			}
			 fd = new RandomAccessFile(file, "rws");
			 fd.seek(0);
			 fd.writeLong(size);
			 fd.close();
			 fd = null;
		} catch (FileNotFoundException e) {
			Log.d("UtilsDownloadBean", fileName);
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("UtilsDownloadBean", fileName);
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("UtilsDownloadBean", fileName);
			e.printStackTrace();
		}
	}
	
	/**
	 * Mirror of loadCurrentSize for the ".totle" file, with 0 as the fallback.
	 */
	public long loadTotalSize(){
		long size = 0;
		RandomAccessFile fd = null;
		String fileName = savePath + ".totle";
		File file = new File(fileName);
		if (file.exists()) {
			try {
				fd = new RandomAccessFile(file, "rws");
				fd.seek(0);
				size = fd.readLong();
				fd.close();
				fd = null;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			} finally {
				if (fd != null) {
					try {
						fd.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return size;		
	}

	/**
	 * Deduplicates by remote id, not by object identity. If getId on the new callback throws,
	 * backId stays -1, and only an existing entry with id -1 blocks the add.
	 */
	public void addCallback(RemoteDownloadCallback callback) {
		long backId = -1;
		try {
			backId = callback.getId();
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		// Walking backward lets null entries be removed without shifting indices that have not
		// been visited yet; an entry whose getId throws is kept and skipped.
		for (int i = callbacks.size() -1 ; i>= 0; i--) {
			RemoteDownloadCallback cb = (RemoteDownloadCallback)callbacks.get(i);
			if (cb == null) {
				callbacks.remove(i);
			} else {
				try {
					if (cb.getId() == backId) {
						return;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		callbacks.add(callback);
	}

	public void removeCallback(RemoteDownloadCallback callback) {
		// Removes by equals, so a different object that reports the same id stays in the list.
		callbacks.remove(callback);
	
	}
	
	public boolean isScheduled() {
		return scheduled;
	}

	/**
	 * UtilsDownloadCallback.onComplete checks isScheduled before calling this, so a bean that is
	 * already flagged is not handled twice. The Handler is created once and reused; the delay is
	 * 10 * 1000 ms, which is 10 seconds.
	 */
	public void scheduleRemoval() {
		scheduled = true;
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.postDelayed(new BeanFlagResetTask(this), 10 * 1000);
	}

	/**
	 * Lazily derives ".bak" from savePath when the no-argument constructor left tempPath unset.
	 */
	public String getTempPath() {
		if (tempPath == null) {
			tempPath = savePath + ".bak";
		}
		return tempPath;
	}
}
