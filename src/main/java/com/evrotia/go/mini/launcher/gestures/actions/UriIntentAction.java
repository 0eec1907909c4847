/*
 * Launches an activity from an intent uri, except when its component's package name contains the
 * launcher's widget package. In that case a hint toast appears when the slidebar setting is zero
 * or less. Otherwise, in the Launcher, the sidebar is updated and a display broadcast is sent when
 * it reports a nonzero state.
 */
package com.evrotia.go.mini.launcher.gestures.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;

/**
 * 通过Uri启动Activity
 */
public class UriIntentAction extends BaseGestureAction {

    public UriIntentAction(String uri) {
        super(uri);
    }

    @Override
    public void perform(Context context) {
        if (context instanceof Launcher) {
            Launcher launcher = ((Launcher) context);
            launcher.closeFolder();
            launcher.closeAppDrawer();
            launcher.closeWidgetPanel();
        }

        Intent intent = null;
        try {
            intent = Intent.parseUri(uri, 0);
            // An intent with no component makes getComponent return null, and the resulting
            // NullPointerException is handled by the catch below.
            if (!intent.getComponent().getPackageName().contains("com.evrotia.go.mini.launcher.widget")) {
                context.startActivity(intent);
            } else if (LauncherSettings.getInstance().slidebar <= 0) {
                Toast.makeText(context, R.string.toast_hint, Toast.LENGTH_SHORT).show();
            } else if (context instanceof Launcher) {
                Launcher launcher = (Launcher) context;
                launcher.getSidebar().updateState();
                // updateState is called twice, and only the second call's result decides whether
                // the broadcast is sent.
                if (launcher.getSidebar().updateState() != 0)
                    context.sendBroadcast(new Intent("com.android.launcher.action.DISPLAY_SIDEBAR_ACTION"));
            } else {
                // When the context is not the Launcher, the widget intent is started directly.
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only reached with a parsed intent when a later step threw; the start is tried once
            // more, and a missing activity is only logged.
            if (intent != null) {
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException notFound) {
                    notFound.printStackTrace();
                }
            }
        }
    }

}
