package com.evrotia.go.mini.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.time.Duration;

/** Touches given to an activity's window, as a finger would. */
public final class Touches {
    private Touches() {
    }

    /** The point of the view, in window coordinates, at fractions of its width and height. */
    public static float[] at(View v, float fx, float fy) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        return new float[] {loc[0] + v.getWidth() * fx, loc[1] + v.getHeight() * fy};
    }

    public static void tap(Activity activity, View v) {
        tap(activity, at(v, 0.5f, 0.5f));
    }

    public static void tap(Activity activity, float[] p) {
        long down = SystemClock.uptimeMillis();
        send(activity, down, MotionEvent.ACTION_DOWN, p);
        send(activity, down, MotionEvent.ACTION_UP, p);
    }

    /** A long press on from, then the finger moves to to in steps and lifts there. */
    public static void longPressAndDrag(Activity activity, float[] from, float[] to) {
        longPressAndDrag(activity, from, to, null);
    }

    /** The same, with frame run after each step of the finger (e.g. to draw a view). */
    public static void longPressAndDrag(Activity activity, float[] from, float[] to, Runnable frame) {
        long down = SystemClock.uptimeMillis();
        send(activity, down, MotionEvent.ACTION_DOWN, from);
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 10; i++) {
            float[] p = {from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10};
            send(activity, down, MotionEvent.ACTION_MOVE, p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (frame != null) {
                frame.run();
            }
        }
        send(activity, down, MotionEvent.ACTION_UP, to);
    }

    private static void send(Activity activity, long down, int action, float[] p) {
        if (action == MotionEvent.ACTION_DOWN) {
            enterTouchMode(activity);
        }
        MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p[0], p[1], 0);
        activity.dispatchTouchEvent(ev);
        ev.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch screen's finger puts the window in touch mode, as the view root does for it. */
    static void enterTouchMode(Activity activity) {
        Object root = activity.getWindow().getDecorView().getViewRootImpl();
        try {
            Method ensure = root.getClass().getDeclaredMethod("ensureTouchModeLocally", boolean.class);
            ensure.setAccessible(true);
            ensure.invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
