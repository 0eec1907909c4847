package com.evrotia.go.mini.launcher;

import android.view.View;

import com.evrotia.go.mini.launcher.dock.Hotseat;

public class WorkspaceScrollScheduler implements TimerListener {
    private Launcher launcher;
    private CellLayout pendingCellLayout;
    DelayedTrigger timer;

    public WorkspaceScrollScheduler(Launcher launcher) {
        this.launcher = launcher;

        timer = new DelayedTrigger();
        timer.setListener(this);
    }

    public void cancelPending() {
        timer.cancel();
    }

    public void scheduleMoveTo(CellLayout target) {
        timer.cancel();
        // Cancelling first means only the latest request fires. A null target waits 950 units, a
        // real one 550.
        timer.schedule(target == null ? 950L : 550L);
        // remember the layout to snap to when the timer fires
        this.pendingCellLayout = target;
    }

    @Override
    public void onTimerFinished(DelayedTrigger timer) {
    	// A null target only consumes the delay; there is no scroll.
    	if (pendingCellLayout != null) {
    		// A page of the workspace, or the layout of a dock page (its Hotseat is the page).
    		View page = pendingCellLayout.getParent() instanceof Hotseat
    				? (View) pendingCellLayout.getParent() : pendingCellLayout;
    		PagedView pager = (PagedView) page.getParent();
    		int targetPage = pager.indexOfChild(page);
    		// Snaps only when the target is not already the current page.
    		if (targetPage != pager.getCurrentPage()) {
    			pager.snapToPage(targetPage);
    		}
    	}
    }

    
}
