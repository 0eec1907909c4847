/*
 * Declares one callback that receives the DelayedTrigger that finished.
 */
package com.evrotia.go.mini.launcher;

public interface TimerListener {
    void onTimerFinished(DelayedTrigger timer);
}
