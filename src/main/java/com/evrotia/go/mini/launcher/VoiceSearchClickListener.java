/*
 * Click handler that sends the voice search action as a broadcast; a receiver registered for that
 * action handles it.
 */
package com.evrotia.go.mini.launcher;

import android.content.Intent;
import android.view.View;

class VoiceSearchClickListener implements View.OnClickListener{
    final Launcher launcher;

    VoiceSearchClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onClick(View v) {
        Intent intent = new Intent("com.evrotia.minilauncher.action.ACTION_SEARCH_VOICE");
        launcher.sendBroadcast(intent);
    }
}
