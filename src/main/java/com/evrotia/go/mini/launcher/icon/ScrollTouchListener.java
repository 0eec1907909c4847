/*
 * When a touch on the list is cancelled, it feeds an idle scroll state to the owner's
 * ScrollReporter so image loading resumes; the touch is never consumed.
 */
package com.evrotia.go.mini.launcher.icon;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

class ScrollTouchListener implements View.OnTouchListener {
	final IconsFragment owner;

	ScrollTouchListener(IconsFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_CANCEL){
			if(v instanceof AbsListView){
				if(owner.scrollListener != null){
					// 0 is SCROLL_STATE_IDLE.
					owner.scrollListener.onScrollStateChanged((AbsListView)v, 0);
				}
			}
		}
		// Returning false lets the list handle the event as usual.
		return false;
	}
}
