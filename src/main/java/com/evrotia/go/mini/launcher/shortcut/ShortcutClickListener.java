package com.evrotia.go.mini.launcher.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.util.IntentUtils;

class ShortcutClickListener implements View.OnClickListener {
    final ShortcutAdapter adapter;

    ShortcutClickListener(ShortcutAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ResolveInfo) {
            // The Launcher awaits the result for the cell the add menu was opened on, before the
            // activity starts. Any other kind of context skips it.
            if (this.adapter.context instanceof Launcher) {
                ((Launcher) this.adapter.context).prepareForActivityResult();
            }
            ResolveInfo info = (ResolveInfo) v.getTag();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            intent.setClassName(info.activityInfo.packageName,
                    info.activityInfo.name);
            // The context is cast to Activity, so the adapter must be built with one. 25 goes out
            // as the request code.
            IntentUtils.startActivityForResultSafely((Activity) this.adapter.context,
                    intent, 25);
        }
    }
}
