/*
 * Broadcast receiver that tracks screen-off and user-present events for the launcher, updating its
 * presence flag and widget auto-advance on both.
 */
package com.evrotia.go.mini.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class ScreenStateReceiver extends BroadcastReceiver {
    final Launcher launcher;

    ScreenStateReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
        	launcher.userPresent = false;
            // The screen timer is cancelled, and auto-advance is updated with userPresent already
            // false.
            launcher.screenTimer.cancel();
            launcher.updateAutoAdvance();
            // The apps tab host is dismissed only when it exists and the pending add's container
            // is -1.
            if (launcher.appsTabHost!=null && launcher.pendingAddInfo.container==-1L){
            	launcher.appsTabHost.dismiss();
                launcher.setWorkspaceShown(false);                
                if (launcher.overlayView !=null && launcher.overlayView.getVisibility() == View.VISIBLE){
                    launcher.hideOverlay();
                }
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
        	launcher.userPresent = true;
        	launcher.updateAutoAdvance();
            // The screen view is told only while its layout is showing.
            if (launcher.isViewShowing(R.id.screenlayout)) {
            	launcher.screenView.onUserPresent();
            }
        }
    }
}
