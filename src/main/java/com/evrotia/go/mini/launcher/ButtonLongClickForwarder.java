/*
 * Long-click handler that ignores the view it is attached to and forwards a long-click on a fixed
 * item to the launcher, returning its result.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

class ButtonLongClickForwarder implements View.OnLongClickListener {
    final Launcher launcher;
    final View mCurrentItem;

    ButtonLongClickForwarder(Launcher launcher, View mCurrentItem) {
        this.launcher = launcher;
        this.mCurrentItem = mCurrentItem;
    }

    public boolean onLongClick(View v) {
    	return launcher.onLongClick(mCurrentItem);
    }
}
