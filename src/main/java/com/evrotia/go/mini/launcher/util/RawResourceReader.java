/*
 * Reads short text values from two raw resources, uid and svn, with the same steps: one read of up
 * to 1024 bytes, decoded with the platform default charset, trimmed, and stripped of line breaks.
 * An empty resource or a read error yields "1" instead.
 */
package com.evrotia.go.mini.launcher.util;

import android.content.Context;
import android.content.res.Resources;

import com.evrotia.go.mini.launcher.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取资源文件
 * 
 */
public class RawResourceReader {

	public static String getUid(Context context) {
		String uid = null;
		Resources res = context.getResources();
		InputStream is = res.openRawResource(R.raw.uid);
		byte[] buffer = new byte[1024];
		int count = 0;
		try {
			// Only what this one read returns is used, at most 1024 bytes.
			count = is.read(buffer);
			if (count <= 0) {
				uid = "1";
				return uid;
			}
			byte[] temp = new byte[count];
			for (int i = 0; i < count; i++) {
				temp[i] = buffer[i];
			}
			uid = new String(temp);
			uid = uid.trim();
			// Trimming removes breaks at the ends; this removes any left inside, so "12\n34"
			// becomes "1234".
			if (temp != null && uid.contains("\r\n") || uid.contains("\n")) {
				uid = uid.replaceAll("\r\n", "").replaceAll("\n", "");
			}

		} catch (IOException e) {
			uid = "1";
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return uid;
	}

	public static String getSvn(Context context) {
		String svn = null;
		Resources res = context.getResources();
		InputStream is = res.openRawResource(R.raw.svn);
		byte[] buffer = new byte[1024];
		int count = 0;
		try {
			count = is.read(buffer);
			if (count <= 0) {
				svn = "1";
				return svn;
			}
			byte[] temp = new byte[count];
			for (int i = 0; i < count; i++) {
				temp[i] = buffer[i];
			}
			svn = new String(temp);
			svn = svn.trim();
			// This is the same cleanup as getUid: inner line breaks are removed after trimming.
			if (temp != null && svn.contains("\r\n") || svn.contains("\n")) {
				svn = svn.replaceAll("\r\n", "").replaceAll("\n", "");
			}

		} catch (IOException e) {
			svn = "1";
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return svn;
	}

}
