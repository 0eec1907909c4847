/*
 * Runnable that checks a widget host view for a long press. Call saveAttachCount when posting it;
 * run calls performLongClick only if the view is still attached, focused, in the same window
 * attachment and not already flagged, and sets pendingLongPress if the click was handled.
 */
package com.evrotia.go.mini.launcher;

class LongPressChecker implements Runnable {
    final LauncherAppWidgetHostView view;
    private int attachCount;

    LongPressChecker(LauncherAppWidgetHostView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.getParent() != null && view.hasWindowFocus()
                && attachCount == view.getWindowAttachCount() && !view.pendingLongPress) {
            if (view.performLongClick()) {
                view.pendingLongPress = true;
            }
        }
    }

    public void saveAttachCount() {
        this.attachCount = view.getWindowAttachCount();
    }
}
