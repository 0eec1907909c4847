/*
 * Runnable that keeps a LoaderTask reference and does no work when run.
 */
package com.evrotia.go.mini.launcher.data;

class BindFinishTask implements Runnable {
	final LoaderTask loader;
	BindFinishTask(final LoaderTask loader) {
		this.loader = loader;
	}
	
	@Override
	public void run() {

	}
	
}
