/*
 * Runnable that refreshes the screen view's cards, doing nothing if the screen view has not been
 * created.
 */
package com.evrotia.go.mini.launcher;

class ViewRefreshTask implements Runnable {
    final Launcher launcher;
    ViewRefreshTask(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
    	if (launcher.screenView!= null){
    		launcher.screenView.refreshCards();
    	}
    }
}
