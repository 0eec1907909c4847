package com.evrotia.go.mini.launcher;

/**
 * Addresses of the servers the launcher talks to.
 */
public final class ServerConstants {
	/** The theme store's pages; the paths of its other requests are appended, so it ends in "/". */
	public static final String STORE_SERVER_URL = "http://themestore.example:8891/";

	private ServerConstants() {
	}
}
