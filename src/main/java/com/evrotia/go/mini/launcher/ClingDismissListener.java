/*
 * When a hint overlay's dismiss animation ends, hides and cleans it up, queues its removal from
 * its parent on the launcher's handler, and stores true under the given key in private shared
 * preferences.
 */
package com.evrotia.go.mini.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

class ClingDismissListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    final Cling cling;
    final String prefKey;

    ClingDismissListener(Launcher launcher, Cling cling, String prefKey) {
        super();
        this.launcher = launcher;
        this.cling = cling;
        this.prefKey = prefKey;
    }

    public void onAnimationEnd(Animator animation) {
        // Hiding first keeps the view from drawing while its removal waits on the handler.
        cling.setVisibility(View.GONE);
        cling.cleanup();
        // The hint is done with: it leaves the layout once this frame is over.
        launcher.handler.post(new RemoveViewTask(launcher, (ViewGroup) cling.getParent(), cling));
        // The flag is written with commit, which saves synchronously before returning.
        final SharedPreferences prefs = launcher.getSharedPreferences("com.ics.launcher.prefs",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(prefKey, true);
        editor.commit();
    }
}
