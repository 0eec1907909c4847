/*
 * Caches the views of a two-app row, found once when the row is inflated and stored as its tag, so
 * recycled rows skip findViewById.
 */
package com.evrotia.go.mini.launcher.icon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class AppRowHolder {

    final AppIconRowAdapter outerAdapter;
    public ViewGroup parentView;
    public View leftPart;
    public ImageView leftIcon;
    public TextView leftTitle;
    public View rightPart;
    public ImageView rightIcon;
    public TextView rightTitle;

    AppRowHolder(AppIconRowAdapter outerAdapter) {
        this.outerAdapter = outerAdapter;
    }
}
