/*
 * Click handler that sends the launcher's search action as a broadcast for whatever receiver is
 * registered for it.
 */
package com.evrotia.go.mini.launcher;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final Launcher launcher;

    SearchClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onClick(View v) {
        launcher.sendBroadcast(new Intent("com.evrotia.minilauncher.action.ACTION_SEARCH_SEARCH"));
    }
}
