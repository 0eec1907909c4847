/*
 * Reads total memory on its own thread by parsing the first line of /proc/meminfo and storing the
 * number in the given TaskManager's totalMemory field; on a read or parse error it logs and leaves
 * that field unchanged.
 */
package com.evrotia.go.mini.launcher.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 从/proc/meminfo读取总内存
 */
class MemInfoThread extends Thread {

	final TaskManager taskManager;

	MemInfoThread(TaskManager taskManager, String name) {
		super(name);
		this.taskManager = taskManager;
	}

	@Override
	public void run() {
		super.run();
		BufferedReader br;
		try {
			br = new BufferedReader(new FileReader("/proc/meminfo"), 4096);
			String totalString = br.readLine();
			br.close();
			if (null != totalString) {
				// For a line like "MemTotal: 2048 kB" the split gives [MemTotal:, 2048, kB], so
				// index 1 holds the value in kB.
				String[] temp = totalString.split("\\s+");
				if (temp != null && temp.length >= 2) {
					taskManager.totalMemory = Long.parseLong(temp[1]);
				}
			}

		} catch (NumberFormatException e) {
			Log.d("taskManager", "getTotalMemory error");
		} catch (FileNotFoundException e) {
			Log.d("taskManager", "getTotalMemory error");
		} catch (IOException e) {
			Log.d("taskManager", "getTotalMemory error");
		}
	}
}
