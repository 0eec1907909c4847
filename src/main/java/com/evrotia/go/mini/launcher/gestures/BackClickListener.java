/*
 * Closes the picker when the back button is tapped, without setting a result, so the caller
 * receives RESULT_CANCELED.
 */
package com.evrotia.go.mini.launcher.gestures;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final GestureActionActivity activity;

    BackClickListener(GestureActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
