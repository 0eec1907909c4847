package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The first-run hint laid over the home screen. A tap anywhere dismisses it; the launcher then
 * remembers that it was seen.
 */
public class Cling extends FrameLayout {
    private Launcher launcher;

    public Cling(Context context) {
        super(context);
    }

    public Cling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Cling(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void init(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Called once the hint is gone: it no longer answers touches.
     */
    void cleanup() {
        launcher = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (launcher != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            launcher.dismissWorkspaceCling(this);
        }
        // The hint covers the home screen: nothing under it gets the touch.
        return true;
    }
}
