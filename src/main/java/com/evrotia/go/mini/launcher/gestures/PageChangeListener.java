/*
 * Keeps the cursor and the tab colors in step with the pager.
 */
package com.evrotia.go.mini.launcher.gestures;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final GestureActionActivity activity;

    PageChangeListener(GestureActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Must run before currentTab changes, because the animation starts from the old tab's
        // slot.
        activity.moveCursorTo(position);
        activity.currentTab = position;
    }
}
