/*
 * Click handler that, when a subclass accepts the clicked view, lets it record the choice in a
 * bean. It then sends that bean in a sticky broadcast and finishes the context, which must be an
 * Activity.
 */
package com.evrotia.go.mini.launcher.icon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

public abstract class IconBaseClickListener implements View.OnClickListener, View.OnTouchListener {

    final IconBaseAdapter adapter;
    private Context context;
    private IconsBean bean;
    private Intent intent;

    IconBaseClickListener(IconBaseAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch events unconsumed, so normal click handling still runs.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isSelectable(v)) {
            onSelected(v);
            sendApplyBroadcast();
        }
    }

    public void sendApplyBroadcast() {
        getIntent().setAction("com.evrotia.go.mini.launcher.apply.icon");
        getIntent().putExtra("ICONS_BEAN", getBean());
        ((Activity) getContext()).sendStickyBroadcast(getIntent());
        ((Activity) getContext()).finish();
    }

    public final Context getContext() {
        return context;
    }

    /**
     * The bean and intent are created on first use and reused, so values from an earlier click
     * stay unless a later click overwrites them.
     */
    public final IconsBean getBean() {
        if (bean == null) {
            bean = new IconsBean();
        }
        return bean;
    }

    public final Intent getIntent() {
        if (intent == null) {
            intent = new Intent();
        }
        return intent;
    }

    public abstract boolean isSelectable(View v);

    public abstract void onSelected(View view);
}
