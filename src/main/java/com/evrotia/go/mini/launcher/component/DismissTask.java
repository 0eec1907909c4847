/*
 * Runnable that closes the blade view's popup, if one was built, when run after a finger lifts.
 */
package com.evrotia.go.mini.launcher.component;

class DismissTask implements Runnable {
    final BladeView bladeView;

    DismissTask(BladeView bladeView) {
        this.bladeView = bladeView;
    }

    public void run() {
        if (bladeView.popupWindow != null) {
            bladeView.popupWindow.dismiss();
        }
    }
}
