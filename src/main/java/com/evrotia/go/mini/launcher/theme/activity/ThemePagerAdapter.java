/*
 * Supplies the theme details pages, one per list entry: the last page is a ThemeInfoFragment and
 * the others are ThemePreviewFragments.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ThemePagerAdapter extends FragmentPagerAdapter {
  List fragments;
  final ThemeDetailsActivity activity;

  public ThemePagerAdapter(ThemeDetailsActivity self, FragmentManager fm,
      List fragments) {
    super(fm);
    activity = self;
    this.fragments = fragments;
  }

  @Override
  public Fragment getItem(int index) {
    // FragmentPagerAdapter calls this only when a page's fragment is not already held by the
    // FragmentManager.
    activity.onPageItemCreated(index);
    // Page i previews entry i+1, so with entries a, b and c, page 0 shows b, page 1 shows c and
    // page 2 shows the info.
    return (index == this.fragments.size() - 1) ? new ThemeInfoFragment(
        this.activity, this.activity.themeInfo) : new ThemePreviewFragment(
        this.activity, (String) this.fragments.get(index + 1),
        this.activity.themePackageName);
  }

  @Override
  public int getCount() {
    return this.fragments.size();
  }

}
