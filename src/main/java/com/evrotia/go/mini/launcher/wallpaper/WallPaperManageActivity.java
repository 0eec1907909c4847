/*
 * Activity that hosts the wallpaper pages in a ViewPager with a tab strip. onCreate builds the
 * views with MoreFragment as the first fragment, registers one receiver for package and wallpaper
 * broadcasts, and starts a DefaultWallpaperLoadTask. The image and app fragments are created
 * lazily by their getters. Finishing unregisters the receiver and ends the whole process.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evrotia.go.mini.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class WallPaperManageActivity extends FragmentActivity {
    private ViewPager viewPager;
    private PagerTabStrip pagerTabStrip;
    /**
     * Number of pages beyond the fragment list. getPageCount adds it to the list size, so a list
     * holding only MoreFragment gives 3.
     */
    public int pageOffset = 2;
    private View titleIcon;

    WallPaperPagerAdapter pagerAdapter;
    @SuppressWarnings("rawtypes")
    private List fragments;
    private BaseWallpaperFragment moreFragment;
    private BaseWallpaperFragment wallpaperFragment;
    private BaseWallpaperFragment appFragment;
    private int pageCount = 0;
    /**
     * The pager opens on the second page, index 1.
     */
    int initialPage = 1;
    private BroadcastReceiver packageReceiver;

    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_manage_container);

        initViews();
        registerPackageReceiver();
        DefaultWallpaperLoadTask loadTask = new DefaultWallpaperLoadTask(this);
        loadTask.execute();
    }

    private void initViews() {
        loadingView = findViewById(R.id.wallpaper_manager_loading_view);
        // MoreFragment enters the list before the pager adapter is built.
        getFragments().add(getMoreFragment());
        titleIcon = findViewById(R.id.wallpaper_manager_title_icon);
        titleIcon.setOnClickListener(new WallPaperCloseListener(this));

        viewPager = (ViewPager) findViewById(R.id.wallpaper_manager_view_pager);
        // Keeps up to two pages on each side of the current page alive.
        viewPager.setOffscreenPageLimit(2);
        pagerTabStrip = (PagerTabStrip) viewPager.findViewById(R.id.wallpaper_manager_pagertab);
        pagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.manage_theme_button_text_color));

        pagerAdapter = new WallPaperPagerAdapter(this, getSupportFragmentManager(), getApplicationContext());

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialPage);
        viewPager.setOnPageChangeListener(new WallPaperPageChangeListener(this));
    }

    /**
     * Does not call super, so no fragment or pager state goes into the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Results of the wallpaper requests started by AppItemClickListener are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * After the normal finish, unregisterAndKill removes the receiver and kills this app's
     * process.
     */
    @Override
    public void finish() {
        super.finish();
        unregisterAndKill();
    }

    @Override
    protected void onDestroy() {
        // packageReceiver is already null if unregisterAndKill removed it, which avoids a second
        // unregisterReceiver call.
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        super.onDestroy();
    }

    private void registerPackageReceiver() {
        final IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, so the filter must declare that scheme to match
        // them.
        packageFilter.addDataScheme("package");
        packageReceiver = new WallPaperPackageReceiver(this);
        registerReceiver(packageReceiver, packageFilter);
        // A wallpaper change carries no data, so it needs a filter without the scheme.
        registerReceiver(packageReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    }

    public List getFragments() {
        if (fragments == null) {
            fragments = new ArrayList();
        }
        return fragments;
    }

    public void setFragments(List fr) {
        fragments = fr;
        // The page count becomes the list size plus pageOffset, and a null list throws here.
        setPageCount(fragments.size() + pageOffset);
    }

    public BaseWallpaperFragment getMoreFragment() {
        if (moreFragment == null) {
            moreFragment = new MoreFragment(this);
        }
        return moreFragment;
    }

    /**
     * The count is recomputed from the list on every call, so a value set through setPageCount
     * lasts only until the next call.
     */
    public int getPageCount() {
        if (getFragments() != null) {
            pageCount = getFragments().size() + pageOffset;
        }
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public BaseWallpaperFragment getWallpaperFragment() {
        if (wallpaperFragment == null) {
            wallpaperFragment = new DefaultImageGridFragment(this);
        }
        return wallpaperFragment;
    }

    public BaseWallpaperFragment getAppFragment() {
        if (appFragment == null) {
            appFragment = new AppListFragment(this);
        }
        return appFragment;
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void unregisterAndKill() {
        try {
            if (packageReceiver != null) {
                this.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }
            // This ends the app's whole process, not only this activity. If anything in the block
            // throws, super.finish runs again instead.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            super.finish();
        }
    }

}
