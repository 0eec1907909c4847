/*
 * One-shot timer on a Handler that reports to a listener once a deadline passes. Rescheduling only
 * moves the deadline: at most one callback is posted at a time, and a callback that fires early
 * reposts itself for the remaining time.
 */
package com.evrotia.go.mini.launcher;

import android.os.Handler;

public class DelayedTrigger implements Runnable{
	private boolean pending = false; 
	private long deadline;
	private Handler handler; 
	private boolean scheduled;
	private TimerListener listener;

	public DelayedTrigger(){
		// The no-argument Handler binds to the constructing thread's Looper, so build this on a
		// thread that has one; callbacks run there.
		handler = new Handler();
	}

	public void setListener(TimerListener l){
		listener = l;
	}

	/**
	 * Call this to schedule timer event for particular time from now
	 */
	public void schedule(long time){
		long now = System.currentTimeMillis();
		pending  = true;
		deadline = now + time;
		if(!scheduled){
			// Equals time, the delay just requested.
			long timeForHandler = deadline - now;
			handler.postDelayed(this, timeForHandler);
			scheduled = true;
		} 
	}

	/**
	 * Call this to abort timer and wait until next schedule call.
	 */
	public void cancel(){
		deadline = 0;
		pending = false;
	}

	@Override
	public void run() {
		scheduled = false;
		// A zero deadline means cancelled, so the callback ends without notifying.
		if(deadline != 0){
			long now = System.currentTimeMillis();
			if(deadline > now){
				// Example: a 500 ms schedule, then another 500 ms schedule at 300 ms; the first
				// post fires at 500, finds 300 ms left and reposts.
				long timeForHandler = Math.max(0, deadline - now);
				handler.postDelayed(this, timeForHandler);
				scheduled = true;
			} else {
				pending  = false;
				if(listener != null)
					listener.onTimerFinished(this);
			}
		} 
	}

	public boolean isPending() {
		return pending;
	}
}
