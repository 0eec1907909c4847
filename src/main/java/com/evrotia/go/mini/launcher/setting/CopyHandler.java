package com.evrotia.go.mini.launcher.setting;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the chosen launcher from the copy-home-screen list (what 0, obj = its favorites Uri)
 * and asks for confirmation.
 */
class CopyHandler extends Handler {
    final AppListFragment fragment;

    CopyHandler(AppListFragment appListFragment, Looper looper) {
        super(looper);
        fragment = appListFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = fragment.getActivity();
        // A message arriving after the page has left has nowhere to show the dialog.
        if (msg.what == 0 && activity != null) {
            fragment.showWarningDialog(activity, msg.obj);
        }
    }
}
