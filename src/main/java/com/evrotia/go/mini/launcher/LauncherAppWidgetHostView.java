/*
 * Widget host view that detects long presses on hosted widgets and can take the touch stream away
 * from them. A down event posts a LongPressChecker after the system long-press timeout, and up,
 * cancel or cancelLongPress remove it. If pendingLongPress is true when the next event reaches
 * onInterceptTouchEvent, the flag is cleared and that event is intercepted. The constructor's
 * context must be a Launcher, since it is cast to one.
 */
package com.evrotia.go.mini.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class LauncherAppWidgetHostView extends AppWidgetHostView {
    private LayoutInflater inflater;
    /**
     * Package-visible so other code in this package can set it; the next intercepted event
     * consumes it.
     */
    boolean pendingLongPress;
    private LongPressChecker longPressRunnable;
    private Launcher launcher;

    public LauncherAppWidgetHostView(final Context context) {
        super(context);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        launcher = (Launcher)context;
    }

    @Override
    protected View getErrorView() {
        // Inflated with this as parent for layout params but not attached to it.
        return inflater.inflate(R.layout.appwidget_error, this, false);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (pendingLongPress) {
            pendingLongPress = false;
            return true;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Falls through into the move case, which only breaks.
            scheduleLongPress();

        case MotionEvent.ACTION_MOVE:
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            pendingLongPress = false;
            if (longPressRunnable != null) {
                removeCallbacks(longPressRunnable);
            }
            break;
        }
        return false;
    }

    private void scheduleLongPress() {
        pendingLongPress = false;
        // One checker per view, created on the first press and reused after that.
        if (longPressRunnable == null) {
            longPressRunnable = new LongPressChecker(this);
        }
        // Records the current attach count so the checker can compare it when it runs.
        longPressRunnable.saveAttachCount();
        postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        pendingLongPress = false;
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
        }
    }

    /**
     * Declared here so that LongPressChecker, in this package, can compare attach counts.
     */
    @Override
    protected int getWindowAttachCount() {
        return super.getWindowAttachCount();
    }

    @Override
    public int getDescendantFocusability() {
        // Always blocks descendant focus, so hosted widget views never take focus.
        return ViewGroup.FOCUS_BLOCK_DESCENDANTS;
    }
    
}
