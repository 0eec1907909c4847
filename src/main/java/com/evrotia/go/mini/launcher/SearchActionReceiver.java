/*
 * Dispatches two broadcast actions to the launcher: one opens the search request and the other
 * starts voice search; other actions are ignored.
 */
package com.evrotia.go.mini.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 搜索广播接收器
 */
class SearchActionReceiver extends BroadcastReceiver {

    final Launcher launcher;

    SearchActionReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.evrotia.minilauncher.action.ACTION_SEARCH_SEARCH")) {
            // Failures are printed and swallowed, so a search that cannot start does not escape
            // onReceive.
            try {
                launcher.onSearchRequested();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (action.equals("com.evrotia.minilauncher.action.ACTION_SEARCH_VOICE")) {
            try {
                launcher.startVoiceSearch();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

}
