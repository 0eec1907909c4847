package com.evrotia.go.mini.launcher.theme.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.imageloader.ImageLoader;
import com.evrotia.go.mini.launcher.theme.ThemeManager;
import com.evrotia.go.mini.launcher.theme.bean.GoThemeBean;
import com.evrotia.go.mini.widget.gowidget.ThemeInfoBean;

import java.util.List;

/**
 * The theme manager: the installed themes (the default theme first, the one in use marked) and
 * the recommended themes not installed, on two tabs. A tap opens an installed theme's details or
 * a recommended theme's market page; installs and removals move themes between the tabs.
 */
public class ThemeManageActivity extends FragmentActivity {
	static final long CLING_FADE_MILLIS = 250;

	int currentPage = 0;
	ThemeListFragment installedFragment;
	ThemeListFragment recommendFragment;
	boolean installedLoaded;
	boolean recommendLoaded;
	boolean updatePageLoaded;
	ViewPager viewPager;

	private List recommendThemes;
	private View loadingView;
	private ViewGroup root;
	private ThemeCling cling;
	private TextView[] tabs;
	private BroadcastReceiver packageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_manage_layout);
		root = (ViewGroup) findViewById(R.id.theme_manage_root);
		loadingView = findViewById(R.id.theme_manage_loading_view);
		findViewById(R.id.theme_manage_close).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.theme_manage_search).setOnClickListener(new GoogleSearchClickListener(this));
		tabs = new TextView[] {(TextView) findViewById(R.id.theme_manage_tab_installed),
				(TextView) findViewById(R.id.theme_manage_tab_recommend)};
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setOnClickListener(new ThemePageTabClickListener(this, i));
		}
		installedFragment = new ThemeListFragment(this);
		recommendFragment = new ThemeListFragment(this);
		viewPager = (ViewPager) findViewById(R.id.theme_manage_view_pager);
		viewPager.setAdapter(new ListPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new ThemeManagePageChangeListener(this));
		updateTabState(1, 0);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		cling = (ThemeCling) findViewById(R.id.theme_cling);
		if (!preferences.getBoolean("cling.theme.dismissed", false)) {
			cling.setVisibility(View.VISIBLE);
			findViewById(R.id.theme_cling_dismiss).setOnClickListener(
					new ThemeClingDismissListener(this, preferences));
		}

		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		packageReceiver = new PackageChangeReceiver(this);
		registerReceiver(packageReceiver, filter);

		new ThemeLoadTask(this, this, false).execute(new Handler[0]);
	}

	/**
	 * Nothing is saved: the list fragments are made by this activity, not restored.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
		super.onDestroy();
	}

	public void showLoadingView() {
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoadingView() {
		loadingView.setVisibility(View.GONE);
	}

	/** All recommended themes of the configuration, installed ones too. */
	public void setRecommendThemes(List themes) {
		recommendThemes = themes;
	}

	/** The recommended list is shown: its previews may load now. */
	public void onRecommendThemesReady() {
		ImageLoader.getInstance().enableLoading();
		ImageLoader.getInstance().notifyLoaders();
	}

	/** The recommended tab loads when it is first shown. */
	public void loadUpdatePage() {
		new ThemeLoadTask(this, this, true).execute(new Handler[0]);
		updatePageLoaded = true;
	}

	/** Marks the tab of the page shown. */
	public void updateTabState(int oldPage, int newPage) {
		tabs[oldPage].setTextColor(getResources().getColor(R.color.theme_text_dark));
		tabs[newPage].setTextColor(getResources().getColor(R.color.manage_theme_button_text_color));
		currentPage = newPage;
	}

	/** The installed theme for the installed list, or null when it is no theme. */
	public GoThemeBean getInstalledTheme(String packageName) {
		ThemeInfoBean info = ThemeManager.getInstance(this).getThemeInfo(packageName);
		return info != null ? new GoThemeBean(info) : null;
	}

	/** The theme's entry of the recommended configuration, or null when it has none. */
	public GoThemeBean getRecommendTheme(String packageName) {
		if (recommendThemes != null) {
			for (Object theme : recommendThemes) {
				GoThemeBean bean = (GoThemeBean) theme;
				if (bean.getPackageName() != null && bean.getPackageName().trim().equals(packageName)) {
					return bean;
				}
			}
		}
		return null;
	}

	/** Fades the first-run hint out, then takes it off the screen. */
	public void dismissCling() {
		ObjectAnimator fade = ObjectAnimator.ofFloat(cling, "alpha", 0f).setDuration(CLING_FADE_MILLIS);
		fade.addListener(new ThemeClingAnimationListener(this, cling));
		fade.start();
		root.postDelayed(new ThemeViewRemover(this, root, cling), CLING_FADE_MILLIS);
	}

	/** The installed list, then the recommended one. */
	class ListPagerAdapter extends FragmentPagerAdapter {
		ListPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return position == 0 ? installedFragment : recommendFragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
