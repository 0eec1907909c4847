/*
 * Builds an install intent for a named shortcut and tries to place it at (mX, mY) through the
 * receiver. If that fails and mCount is positive it tries other x positions on row mY; otherwise
 * it shows an out-of-space toast.
 */
package com.evrotia.go.mini.launcher;

import android.content.Intent;
import android.widget.Toast;

class InstallShortcutTask implements Runnable {
    final InstallShortcutReceiver mReceiver;
    final String mName;
    final int mX;
    final int mY;
    final int mCount;

    InstallShortcutTask(InstallShortcutReceiver mReceiver, String name, int x, int y, int count) {
        this.mReceiver = mReceiver;
        mName = name;
        mX = x;
        mY = y;
        mCount = count;
    }

    public void run() {
        Intent shortcut = mReceiver.buildInstallIntent(LauncherApplication.getAppContext(), mName);

        // A null intent skips the install with no message.
        if (shortcut != null) {
            if (!mReceiver.installShortcut(LauncherApplication.getAppContext(), shortcut, mX, mY)) {
                if (mCount > 0) {
                    // Try the other positions until one accepts the item
                    for (int j = 0; j < mY; j++) {
                        // Tries x values from 0 up to but not including mY, skipping mX, and stops
                        // at the first success.
                        if (j != mX) {
                            if (mReceiver.installShortcut(LauncherApplication.getAppContext(), shortcut, j, mY)) {
                                break;
                            }
                        }
                    }
                } else {
                    // The toast appears only when the first attempt fails and mCount is zero or
                    // less; failures in the retry loop show nothing.
                    Toast.makeText(LauncherApplication.getAppContext(),
                            LauncherApplication.getAppContext().getString(R.string.out_of_space), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
