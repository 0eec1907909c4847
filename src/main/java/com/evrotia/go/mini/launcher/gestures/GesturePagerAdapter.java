/*
 * Serves the activity's prebuilt fragment list to the view pager, one page per fragment in list
 * order. Each page's title comes from its GestureListFragment.
 */
package com.evrotia.go.mini.launcher.gestures;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

class GesturePagerAdapter extends FragmentStatePagerAdapter {

    final GestureActionActivity activity;

    private ArrayList fragments = null;

    public GesturePagerAdapter(GestureActionActivity activity, FragmentManager fm, ArrayList tabs) {
        super(fm);
        this.activity = activity;
        this.fragments = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = null;
        // A null or empty list yields no fragment and a count of zero.
        if (fragments != null && fragments.size() > 0) {
            result = (Fragment) fragments.get(position);
        }
        return result;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (fragments != null && fragments.size() > 0) {
            count = fragments.size();
        }
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every entry must be a GestureListFragment, or this cast fails.
        return ((GestureListFragment) fragments.get(position)).getTitle();
    }
}
