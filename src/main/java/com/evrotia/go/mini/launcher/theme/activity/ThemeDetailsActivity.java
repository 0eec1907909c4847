/*
 * Shows a theme's preview images on a pager, with one dot per preview in an indicator row, plus
 * apply, cancel and back buttons and, for theme packages only, a menu button. onCreate reads
 * everything from the launching intent's extras and treats missing extras or a missing preview
 * list as empty, so the dot array and the pager adapter always share one list length. currentPage
 * and pageIndicators hold the state that onPageItemCreated reads. The context menu is built on
 * first use and reused, and onThemeApplied ends the activity with RESULT_OK.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenu;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuEntry;
import com.evrotia.go.mini.launcher.theme.ThemeManager;

import java.util.ArrayList;

/**
 * A theme's details: its previews and, last, its description on a pager with page dots. Apply
 * sends the apply-theme broadcast; the menu offers to uninstall a theme package.
 */
public class ThemeDetailsActivity extends FragmentActivity {
	/**
	 * Null when the intent has no packageName extra; it decides whether the menu button is kept.
	 */
	String themePackageName;
	String themeInfo;
	/**
	 * Starts at 0 and is compared with the index of each page whose fragment is made.
	 */
	int currentPage = 0;
	/**
	 * One dot per preview, in the same order as the pager's pages; the array is empty when there
	 * are no previews.
	 */
	ImageView[] pageIndicators;

	private View menuButton;
	/**
	 * Null until the first showContextMenu call, so dismissContextMenu must check it.
	 */
	private DiyContextMenu contextMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_details_layout);
		// getExtras returns null when the intent carries none; an empty Bundle makes every read
		// below return null instead of throwing.
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		ArrayList<String> previews = extras.getStringArrayList("themePreViewImages");
		// An empty list gives zero dots and zero pages.
		if (previews == null) {
			previews = new ArrayList<String>();
		}
		themePackageName = extras.getString("packageName");
		themeInfo = extras.getString("themeItemInfo");
		((TextView) findViewById(R.id.theme_details_title)).setText(extras.getString("name"));

		LinearLayout indicators = (LinearLayout) findViewById(R.id.theme_details_indicators);
		pageIndicators = new ImageView[previews.size()];
		for (int i = 0; i < pageIndicators.length; i++) {
			pageIndicators[i] = new ImageView(this);
			// Every dot starts with this drawable; onPageItemCreated gives the shown page's dot
			// theme_current_bg instead.
			pageIndicators[i].setImageResource(R.drawable.theme_current_bg_selected);
			// Horizontal padding is in pixels, 4 on each side of every dot.
			pageIndicators[i].setPadding(4, 0, 4, 0);
			indicators.addView(pageIndicators[i]);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.theme_details_pager);
		// The adapter gets the same list as the dots, so page i corresponds to dot i.
		pager.setAdapter(new ThemePagerAdapter(this, getSupportFragmentManager(), previews));
		pager.setOnPageChangeListener(new ThemePageChangeListener(this));

		findViewById(R.id.theme_details_apply).setOnClickListener(new ApplyThemeClickListener(this));
		findViewById(R.id.theme_details_cancel).setOnClickListener(new CancelClickListener(this));
		findViewById(R.id.theme_details_back).setOnClickListener(new BackClickListener(this));
		menuButton = findViewById(R.id.theme_details_menu);
		// Only a theme package can be uninstalled, which is all the menu offers.
		if (ThemeManager.isThemePackage(this, themePackageName)) {
			menuButton.setOnClickListener(new DetailsClickListener(this));
		} else {
			// GONE also removes the button's space from the layout.
			menuButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Nothing is saved: the pages are made by this activity, not restored.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/** The page's fragment is made: the dot of the page shown is marked. */
	public void onPageItemCreated(int index) {
		// The length check keeps a page index with no matching dot, such as index 0 when the list
		// is empty, from going out of bounds.
		if (index == currentPage && index < pageIndicators.length) {
			pageIndicators[index].setImageResource(R.drawable.theme_current_bg);
		}
	}

	public void showContextMenu() {
		// The menu is built once; later calls reuse the same entry and listener.
		if (contextMenu == null) {
			contextMenu = new DiyContextMenu(this);
			contextMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			contextMenu.setWidth(getResources().getDimensionPixelSize(R.dimen.apps_customize_more_menu_width));
			ArrayList<DiyContextMenuEntry> items = new ArrayList<DiyContextMenuEntry>();
			DiyContextMenuEntry uninstall = new DiyContextMenuEntry();
			uninstall.setId(1001);
			uninstall.setText(getString(R.string.theme_details_uninstall));
			items.add(uninstall);
			contextMenu.setItems(items);
			contextMenu.setActionListener(new ThemeMenuListener(this));
			// Color 0 is fully transparent, so the menu draws no backdrop of its own.
			contextMenu.setBackgroundDrawable(new ColorDrawable(0));
			contextMenu.setFocusable(true);
			contextMenu.setOutsideTouchable(true);
		}
		// The menu is anchored to the menu button and drops down from it.
		contextMenu.showAsDropDown(menuButton);
	}

	public void dismissContextMenu() {
		if (contextMenu != null) {
			contextMenu.dismiss();
		}
	}

	/** The theme is being applied: the details close with RESULT_OK. */
	public void onThemeApplied() {
		// The result is set before finish so that the caller receives it.
		setResult(RESULT_OK);
		finish();
	}
}
