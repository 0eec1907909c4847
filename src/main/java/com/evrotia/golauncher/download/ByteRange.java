/*
 * Mutable pair of byte counts for one download range; both stay at -1 until a caller sets them.
 */
package com.evrotia.golauncher.download;

public class ByteRange {
	public ByteRange() {
		downloaded = -1L;
		total = -1L;
	}

	public long downloaded;
	public long total;
}
