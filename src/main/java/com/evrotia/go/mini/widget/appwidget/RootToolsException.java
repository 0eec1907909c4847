/*
 * Checked exception that wraps another throwable as its cause.
 */
package com.evrotia.go.mini.widget.appwidget;

public class RootToolsException extends Exception {
	public RootToolsException(Throwable t) {
		super(t);
	}
}
