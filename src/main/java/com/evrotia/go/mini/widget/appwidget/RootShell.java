/*
 * Keeps one shared root shell started with su and queues commands to it. The constructor waits up
 * to 30 seconds for an initializer thread to advance the state field, and only then starts reader
 * and writer threads on the process streams. execute builds the instance on first use and appends
 * to the pending list under the queue lock. shutdown marks the shell closed and clears the
 * singleton, so a later call starts a new process.
 */
package com.evrotia.go.mini.widget.appwidget;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class RootShell {
	private static RootShell instance = null;
	private static boolean rootDenied = false;
	BufferedReader reader = null;
	BufferedWriter writer = null;
	int state;
	boolean closed = false;
	private Boolean rootAvailable = null;
	Process process;
	RootCommand currentCommand = null;
	List pendingCommands = new ArrayList();
	Object outputLock = new Object();
	Object queueLock = new Object();
	/**
	 * 内部读任务
	 */
	private Runnable readerTask = new ReaderRunnable(this);
	/**
	 * 内部写任务
	 */
	private Runnable writerTask = new WriterRunnable(this);

	/**
	 * RootShell根据命令，创建一个新的RootShell
	 */
	private RootShell(String command) throws IOException, TimeoutException, RootDeniedException {
		this.process = new ProcessBuilder(command).redirectErrorStream(true).start();
		this.reader = new BufferedReader(new InputStreamReader(this.process.getInputStream()));
		this.writer = new BufferedWriter(new OutputStreamWriter(this.process.getOutputStream()));
		// 设置预启动超时
		this.state = 100;
		Thread readStreams = new Thread(new RootInitializer(this));
		readStreams.start();
		try {
			// After the wait, a state still at 100 means the initializer did not finish in time,
			// and 101 means root was refused. Each case destroys the process before throwing.
			readStreams.join(30000L);
			if (this.state == 100) {
				this.process.destroy();
				throw new TimeoutException();
			}
			if (this.state == 101) {
				this.process.destroy();
				throw new RootDeniedException("User denied");
			}
			// 执行完成之后，就开始读写流
			if (this.state == 1) {
				new Thread(this.readerTask).start();
				new Thread(this.writerTask).start();
			}
		} catch (InterruptedException e) {
			readStreams.interrupt();
			this.process.destroy();
			throw new TimeoutException();
		}
	}

	public static synchronized RootShell getInstance() throws IOException, TimeoutException,
			RootDeniedException {
		if (instance == null) {
			int tries = 0;
			// An IOException retries the start: tries++ >= 3 lets the start fail up to four times
			// in a row before the fourth exception is rethrown. Timeout and denial exceptions are
			// not caught here and leave the singleton null.
			while (instance == null) {
				try {
					instance = new RootShell("su");
				} catch (IOException e) {
					if (tries++ >= 3) {
						throw e;
					}
				}
			}
		}
		return instance;
	}

	public static boolean isRootGranted() {
		if (rootDenied) {
			return false;
		}
		// The uid check runs id only until a result is cached on the instance. A denial sets the
		// static flag, so later calls return false without starting su again.
		if (instance == null || instance.rootAvailable == null) {
			String response = null;
			try {
				response = new RootCommand("id").execute(getInstance());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e2) {
				e2.printStackTrace();
			} catch (RootDeniedException e3) {
				rootDenied = true;
				e3.printStackTrace();
			}
			if (!TextUtils.isEmpty(response)) {
				// Example: output containing uid=0(root) has a space-separated token with uid=0,
				// so root is reported and cached as true. Output of uid=10050(app) matches no
				// token and returns false without caching anything.
				HashSet<String> idList = new HashSet<>(Arrays.asList(response.split(" ")));
				for (String idPart : idList) {
					if (idPart.toLowerCase().contains("uid=0")) {
						if (instance != null) {
							instance.rootAvailable = true;
						}
						return true;
					}
				}
			} else if (instance != null) {
				instance.rootAvailable = false;
			}
			return false;
		}
		return instance.rootAvailable.booleanValue();
	}

	public static boolean isEmpty(Collection c) {
		return c == null || c.size() <= 0;
	}

	void enqueue(RootCommand command) {
		synchronized (this.queueLock) {
			this.pendingCommands.add(command);
			this.queueLock.notifyAll();
		}
	}

	public static void execute(RootCommand command) throws IOException, TimeoutException,
			RootDeniedException {
		RootShell root = getInstance();
		root.enqueue(command);
	}

	public void shutdown() {
		synchronized (this.queueLock) {
			this.closed = true;
			instance = null;
			this.rootAvailable = null;
			this.queueLock.notifyAll();
		}
	}

	public static boolean findCommand(String command) {
		String[] dirs = getPathDirs();
		if (dirs == null) {
			Log.d("GOBackup", "Util : findLinuxCmd : paths == null");
			return false;
		}
		for (String dir : dirs) {
			if (!dir.endsWith(File.separator)) {
				dir = dir + File.separator;
			}
			if (new File(dir + command).exists()) {
				return true;
			}
		}
		return false;
	}

	public static String[] getPathDirs() {
		String PATH = System.getenv("PATH");
		if (PATH == null) {
			return null;
		}
		if (PATH.endsWith("\n")) {
			PATH = PATH.substring(0, PATH.length() - 1);
		}
		return PATH.split(":");
	}

	public static class RootDeniedException extends Exception {
		public RootDeniedException(String message) {
			super(message);
		}
	}
}
