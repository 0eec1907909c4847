package com.evrotia.golauncher.theme.themestore.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.theme.ThemeManager;
import com.evrotia.go.mini.widget.gowidget.ThemeInfoBean;
import com.evrotia.golauncher.theme.themestore.ThemeLocalDetailActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The local themes screen: a grid of the default theme, then the installed theme packages and
 * zip themes, the one in use marked. A tap opens the theme's detail.
 */
public class ThemeLocalView extends LinearLayout implements AdapterView.OnItemClickListener {
	final Context context;
	String currentThemePackage;
	int viewWidth;
	int itemWidth;
	int itemHeight;
	int previewHeight;
	final HashMap<String, SoftReference<Drawable>> previewCache = new HashMap<String, SoftReference<Drawable>>();
	/** The screen the list was opened for; only the launcher themes' screen (0) is listed. */
	private int screenId;
	private GridView gridView;
	private ThemeLocalAdapter adapter;

	public ThemeLocalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		viewWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		gridView = (GridView) findViewById(R.id.themestore_local_grid);
		adapter = new ThemeLocalAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		reloadThemes(true);
	}

	public void setScreenId(int screenId) {
		this.screenId = screenId;
	}

	/**
	 * Lists the themes again; without keepPreviews the cached previews are dropped too, since a
	 * theme may have been replaced.
	 */
	public void reloadThemes(boolean keepPreviews) {
		if (!keepPreviews) {
			previewCache.clear();
		}
		ThemeManager manager = ThemeManager.getInstance(context);
		currentThemePackage = manager.getCurrentThemePackage();
		ArrayList<ThemeInfoBean> themes = new ArrayList<ThemeInfoBean>();
		themes.add(manager.getThemeInfo(ThemeManager.DEFAULT_THEME_PACKAGE));
		themes.addAll(manager.getInstalledThemes());
		adapter.setThemes(themes);
		adapter.notifyDataSetChanged();
	}

	/** Another theme was applied: moves the mark. */
	public void refreshAppliedTheme() {
		currentThemePackage = ThemeManager.getInstance(context).getCurrentThemePackage();
		adapter.notifyDataSetChanged();
	}

	/** An SMS theme was deleted: the list is read again. */
	public void onSmsThemeDeleted() {
		reloadThemes(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ThemeInfoBean theme = (ThemeInfoBean) adapter.getItem(position);
		if (theme != null) {
			Intent intent = new Intent(context, ThemeLocalDetailActivity.class);
			intent.putExtra("detail_id", theme.getPackageName());
			context.startActivity(intent);
		}
	}
}
