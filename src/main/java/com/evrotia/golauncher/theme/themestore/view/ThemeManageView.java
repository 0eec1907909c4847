package com.evrotia.golauncher.theme.themestore.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.theme.ThemeManager;
import com.evrotia.golauncher.theme.themestore.ThemeStoreUtils;
import com.evrotia.golauncher.theme.themestore.webview.ThemeWebView;

import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * The theme store screen: the tabs the store page sends (ThemeManageHandler), and the store's
 * web view under them, which loads the store and then the page of the selected tab.
 */
public class ThemeManageView extends LinearLayout {
	/** The tab shown, which the page asks for. */
	public static int sCurrentTab = 0;

	ThemeTab[] tabs = new ThemeTab[4];
	LinearLayout tabContainer;
	/** The tabs shown, in order; Back returns to the one before. */
	final Stack<Integer> tabHistory = new Stack<Integer>();
	boolean openSecondTab;

	private final LinearLayout[] tabLayouts = new LinearLayout[4];
	private final TextView[] tabTexts = new TextView[4];
	private ThemeWebView webView;
	private ThemeManageHandler handler;
	/** Where the store was opened from, as the opening intent says. */
	private String entrance;
	private int fromWhere = 3;
	private boolean moduleEntrance;

	public ThemeManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tabContainer = (LinearLayout) findViewById(R.id.themestore_tab_container);
		// The tab layouts get their index as id in setupTab, so they are kept here first.
		int[] layoutIds = {R.id.themestore_tab1, R.id.themestore_tab2, R.id.themestore_tab3, R.id.themestore_tab4};
		int[] textIds = {R.id.themestore_tab_text1, R.id.themestore_tab_text2, R.id.themestore_tab_text3,
				R.id.themestore_tab_text4};
		for (int i = 0; i < layoutIds.length; i++) {
			tabLayouts[i] = (LinearLayout) findViewById(layoutIds[i]);
			tabTexts[i] = (TextView) findViewById(textIds[i]);
		}
	}

	public void setEntrance(String entrance) {
		this.entrance = entrance;
	}

	public void setFromWhere(int fromWhere) {
		this.fromWhere = fromWhere;
		if (webView != null) {
			webView.setFromWhere(fromWhere);
		}
	}

	public void setSmsTabSelected(boolean selected) {
		openSecondTab = selected;
	}

	public void setModuleEntrance(boolean moduleEntrance) {
		this.moduleEntrance = moduleEntrance;
	}

	/**
	 * Adds the web view, which posts the page's calls to the handler, and loads the store.
	 */
	public void init() {
		handler = new ThemeManageHandler(this);
		webView = new ThemeWebView(getContext(), fromWhere);
		webView.setHandler(handler);
		webView.setFromWhere(fromWhere);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		tabHistory.clear();
		sCurrentTab = 0;
		webView.load(ThemeStoreUtils.buildStoreUrl(getContext()));
	}

	/** Shows tab i with its title; its index becomes its id, which the click listener reads. */
	void setupTab(int i) {
		if (i >= tabLayouts.length || tabLayouts[i] == null || tabs[i] == null) {
			return;
		}
		tabLayouts[i].setVisibility(View.VISIBLE);
		tabLayouts[i].setId(i);
		tabLayouts[i].setOnClickListener(new ThemeTabClickListener(this));
		updateTab(i);
	}

	/** Shows the title of tab i, with the count of keys when the tab shows them. */
	void updateTab(int i) {
		if (tabs[i] == null || tabTexts[i] == null) {
			return;
		}
		tabTexts[i].setText(tabs[i].showKey ? tabs[i].title + " (" + tabs[i].keyCount + ")" : tabs[i].title);
	}

	/** Loads the page of tab i and marks the tab. */
	void selectTab(int i) {
		if (i < 0 || i >= tabs.length || tabs[i] == null) {
			return;
		}
		for (int t = 0; t < tabTexts.length; t++) {
			if (tabTexts[t] != null) {
				tabTexts[t].setTextColor(getResources().getColor(
						t == i ? R.color.manage_theme_button_text_color : R.color.theme_text_dark));
			}
		}
		sCurrentTab = i;
		webView.setTabId(i);
		tabHistory.push(i);
		webView.load(tabs[i].url);
	}

	/**
	 * Back goes to the tab shown before; false when there is none, so the screen closes.
	 */
	public boolean handleBack() {
		if (tabHistory.size() > 1) {
			tabHistory.pop();
			selectTab(tabHistory.pop());
			return true;
		}
		return false;
	}

	/**
	 * Applies the theme the page chose: the apply broadcast (sticky, for a launcher not yet
	 * running), then the home screen comes to the front.
	 */
	public void handleThemeSelected(String packageName, String position, boolean needTiming) {
		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		Intent apply = new Intent("com.evrotia.go.mini.launcher.apply.theme");
		apply.putExtra("theme_packageName", packageName);
		getContext().sendStickyBroadcast(apply);
		Intent home = new Intent(getContext(), Launcher.class);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(home);
	}

	/**
	 * A tab is shown unless the theme in use is on its black list, or its white list names
	 * themes and the theme in use is not one of them (lists of packages, comma separated).
	 */
	boolean matchThemeFilter(String blackThemes, String whiteThemes) {
		String current = ThemeManager.getInstance(getContext()).getCurrentThemePackage();
		if (!TextUtils.isEmpty(blackThemes) && packages(blackThemes).contains(current)) {
			return false;
		}
		return TextUtils.isEmpty(whiteThemes) || packages(whiteThemes).contains(current);
	}

	private static List<String> packages(String list) {
		return Arrays.asList(list.replace(" ", "").split(","));
	}

	/** A theme was installed or removed: the page shows its new state. */
	public void updateThemeState(String packageName, int status, int progress) {
		webView.setThemeStatus(packageName, status, progress);
	}

	/** The page asked to be loaded again. */
	public void refresh() {
		webView.reload();
	}

	/** The page is ready: the loading bar goes. */
	public void hide() {
		webView.hideProgress();
	}

	/**
	 * The page opened a theme's detail: the tab is noted again, so that Back returns from the
	 * detail to the tab's list.
	 */
	public void notifyTab(String value) {
		if (!tabHistory.isEmpty()) {
			tabHistory.push(sCurrentTab);
		}
	}

	/** Back on screen: a page that failed to load is tried again. */
	public void resume() {
		if (webView != null && webView.loadFailed) {
			webView.reload();
		}
	}

	/** The screen closes: the web view stops and lets its receivers go. */
	public void release() {
		if (webView != null) {
			webView.destroy();
		}
	}

	public void recycle() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		tabHistory.clear();
		removeView(webView);
		webView = null;
	}
}
