/*
 * Keeps the details screen's page indicator images in step with the ViewPager. On each selection,
 * the previous page's indicator gets theme_current_bg_selected and the new page's gets
 * theme_current_bg.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.support.v4.view.ViewPager;

import com.evrotia.go.mini.launcher.R;

public class ThemePageChangeListener implements ViewPager.OnPageChangeListener {
  final ThemeDetailsActivity activity;

  public ThemePageChangeListener(ThemeDetailsActivity self) {
    this.activity = self;
  }

  public void onPageScrollStateChanged(int state) {
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  public void onPageSelected(int position) {
    this.activity.pageIndicators[this.activity.currentPage]
        .setImageResource(R.drawable.theme_current_bg_selected);
    this.activity.pageIndicators[position].setImageResource(R.drawable.theme_current_bg);
    // Must be updated last, because the next selection reads it to find the previous indicator.
    this.activity.currentPage = position;
  }
}
