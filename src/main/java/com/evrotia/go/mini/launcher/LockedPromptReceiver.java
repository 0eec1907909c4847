/*
 * Shows a short toast with the extra_toast_content text when it receives the locked-prompt action;
 * any other action is ignored.
 */
package com.evrotia.go.mini.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 接收锁定提示广播并弹出提示文字
 */
class LockedPromptReceiver extends BroadcastReceiver {

    final Launcher launcher;

    LockedPromptReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.evrotia.minilauncher.action.ACTION_LOCKED_PROMPT")) {
            String string = intent.getStringExtra("extra_toast_content");
            // The toast is made with the launcher's context, not the receiver's context argument.
            Toast.makeText(launcher.context, string, Toast.LENGTH_SHORT).show();
        }
    }

}
