package com.evrotia.go.mini.launcher;

import android.content.pm.ActivityInfo;

class UnlockOrientationTask implements Runnable {
    final Launcher launcher;

    UnlockOrientationTask(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
    	// Hands the orientation choice back to the system and releases any earlier lock.
    	this.launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
