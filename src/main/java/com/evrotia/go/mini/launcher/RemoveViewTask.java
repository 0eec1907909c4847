/*
 * Runnable that detaches a child from the parent captured at construction; posting it lets removal
 * happen after the current callback returns.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;
import android.view.ViewGroup;

class RemoveViewTask implements Runnable {
    final Launcher launcher;
    final ViewGroup parent;
    final View child;

    RemoveViewTask(Launcher launcher, ViewGroup parent, View child) {
        this.launcher = launcher;
        this.parent = parent;
        this.child = child;
    }

    public void run() {
        parent.removeView(child);
    }
}
