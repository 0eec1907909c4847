package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view of the test sidebar plugin (src/test/packages/plugin): it keeps what it was told. */
public class PluginView extends FrameLayout {
    public String told = "";

    public PluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onDisplay() {
        told += "display ";
    }

    public void onDisappear() {
        told += "disappear ";
    }
}
