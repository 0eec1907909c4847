package com.evrotia.go.mini.launcher.gestures;

import android.view.View;

import com.evrotia.go.mini.launcher.R;

/**
 * Maps a tap on a tab label to its pager page, scrolling smoothly.
 */
class TabClickListener implements View.OnClickListener {

    final GestureActionActivity activity;

    TabClickListener(GestureActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Apps is page 1, built-in actions page 0 and shortcuts page 2, matching the order in
        // which fragments are added. The page-change callback then moves the cursor.
        if (v.getId() == R.id.gesture_apps) {
            if (activity.pager != null) {
                activity.pager.setCurrentItem(1, true);
            }
        } else if (v.getId() == R.id.gesture_mini_action) {
            if (activity.pager != null) {
                activity.pager.setCurrentItem(0, true);
            }
        } else if (v.getId() == R.id.gesture_shortcut) {
            if (activity.pager != null) {
                activity.pager.setCurrentItem(2, true);
            }
        }
    }
}
