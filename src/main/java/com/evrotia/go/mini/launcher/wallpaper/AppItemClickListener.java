/*
 * Handles taps on app cells by asking the tapped app to set the wallpaper.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.evrotia.go.mini.launcher.util.IntentUtils;

public class AppItemClickListener extends ItemClickListener {
    final AppGridAdapter appAdapter;

    AppItemClickListener(AppGridAdapter adp, Context cxt) {
        super(adp, cxt);
        appAdapter = adp;
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a ResolveInfo react. The intent has the SET_WALLPAPER action, is
        // limited to that app's package, and is started for a result with request code 22, so the
        // stored context must be an Activity.
        if (v != null && v.getTag() != null && v.getTag() instanceof ResolveInfo) {
            ResolveInfo ri = (ResolveInfo) v.getTag();
            Intent localIntent = new Intent();
            localIntent.setAction("android.intent.action.SET_WALLPAPER");
            localIntent.setPackage(ri.activityInfo.packageName);
            IntentUtils.startActivityForResultSafely((Activity) context, localIntent, 22);
        }
    }
}
