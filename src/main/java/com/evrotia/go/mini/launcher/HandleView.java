/*
 * Image button for the all-apps action that steers keyboard focus and ignores presses while all
 * apps is showing. handleMode is read from the first handleView styled attribute, defaulting to 1,
 * and decides where focus goes when nothing else takes it. setLauncher must be called before any
 * focus search or touch, since both read the launcher.
 */
package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class HandleView extends ImageView {

	private Launcher launcher;
	private int handleMode = 1;
	
	public HandleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray styledAttrs =
                context.obtainStyledAttributes(attrs, StyleableAttrIds.handleView, defStyle, 0);
        handleMode = styledAttrs.getInt(0, 1);
        styledAttrs.recycle();

        setContentDescription(context.getString(R.string.all_apps_button_label));
    }
	
	public HandleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
    public View focusSearch(int direction) {
        View result = super.focusSearch(direction);
        // When the normal search finds nothing and all apps is hidden, the workspace is told about
        // the move first; in mode 1 a downward move keeps focus here, and every other case hands
        // focus to the workspace.
        if (result == null && !launcher.isAllAppsVisible()) {
            Workspace workspace = launcher.getWorkspace();
            workspace.dispatchUnhandledMove(null, direction);

            if (handleMode == 1 
            		&& direction == View.FOCUS_DOWN) {
                result = this;
            } else {
                result = workspace;
            }
        }
        return result;
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ignore presses while all apps is visible
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                launcher.isAllAppsVisible()) {
            // Refusing the down event means this view receives none of the rest of that gesture.
            return false;
        }
        return super.onTouchEvent(event);
    }
}
