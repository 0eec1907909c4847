/*
 * Handler for the launcher's messages. Code 1 advances each auto-advancing widget with staggered
 * delays and then reschedules itself. Two launcher-defined codes pass an Integer screen from
 * msg.obj to the screen handlers.
 */
package com.evrotia.go.mini.launcher;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Advanceable;

class LauncherHandler extends Handler {
    final Launcher launcher;

    LauncherHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void handleMessage(Message msg) {
    	int delay = 0;
    	if (msg.what == 1){
	    	for (View key :launcher.autoAdvanceWidgets.keySet()) {
	            // Each entry maps a host view to info naming the child view to advance.
	            final View v = key.findViewById(launcher.autoAdvanceWidgets.get(key).autoAdvanceViewId);
	            // The widgets advance one after another, 250 ms apart.
	            if (v instanceof Advanceable) {
	                postDelayed(new Runnable() {
	                    public void run() {
	                        ((Advanceable) v).advance();
	                    }
	                }, delay);
	            }
	            // The delay grows for every entry, including ones that are not Advanceable, so the
	            // third entry gets 500 ms.
	            delay += 250;
	        }
	    	// check again in 20 seconds
	    	launcher.scheduleAutoAdvance(20 * 1000);
    	}else if (msg.what == launcher.screenMessage){
    		// msg.obj must be an Integer; unboxing null throws.
    		int screen = (Integer)msg.obj;
    		launcher.handleScreenMessage(screen);
    	}else if (msg.what == launcher.screenUpdateMessage){
    		int screen = (Integer)msg.obj;
    		launcher.handleScreenUpdateMessage(screen);
    	}
    }
}
