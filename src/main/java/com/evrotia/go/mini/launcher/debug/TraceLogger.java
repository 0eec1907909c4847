/*
 * A static trace logger whose begin, end, mark and flush methods do nothing; reset only clears the
 * shared depth counter and entries map.
 */
package com.evrotia.go.mini.launcher.debug;

import android.util.SparseArray;

/**
 * 跟踪日志
 * 
 * 开始/结束log分别使用begin/end方法，最后调用flush方法
 * 目前各记录方法均为空实现
 */
public class TraceLogger {
	static private int depth = 0;
	static private SparseArray entries = new SparseArray();

	public static void reset(){
		depth = 0;
		entries.clear();
	}
	
	//暂时不使用此功能
	public static void begin(String message) {
	}

	public static void end(String message) {
	}

	public static void mark(String message) {
	}

	public static void flush() {
	}

}
