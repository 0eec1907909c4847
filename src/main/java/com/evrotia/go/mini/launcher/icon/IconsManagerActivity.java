/*
 * Activity hosting a ViewPager of icon pages: app icons at index 0, default theme icons at index
 * 1, then the entries of iconsList, which initViews seeds with the more-icons page. onCreate reads
 * the target package and class names and an optional preview bitmap from the intent, then starts a
 * ThemeIconsLoadTask. That task fills the theme page and chains into AppIconsLoadTask, and the
 * loading view is hidden once theme icons are bound. A picked image comes back through
 * onActivityResult and is sent as a sticky broadcast before the activity closes. finish also kills
 * the whole process.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能简述:图标管理界面
 */
public class IconsManagerActivity extends FragmentActivity {
	/**
	 * 总的页面数: 前两页为应用图标页和默认图标页,其后为iconsList中的页面,
	 * 所以页面总数就是 iconsList.size() + 2
	 */
	private int pageCount = 3;
	/**
	 * The pager opens on index 1, the default icon page; IconsPageChangeListener updates this on
	 * each selection.
	 */
	int currentPage = 1;

	private ViewPager viewPager;
	private PagerTabStrip tabStrip;
	private View titleIcon; // 图标退出按钮
	private List<IconsFragment> iconsList; // 所有图标页面
	IconsPagerAdapter pagerAdapter; // ViewPage的控制器

	private AppIconsPage appIconsFragment; // 从本地应用中挑选图标的页面
	private BroadcastReceiver packageReceiver;
	private IconManagePage themeIconsFragment; // 从默认包和默认主题中挑选图标的界面
	private IconsFragment moreIconsFragment; // 用来搜索和获取最新图标的界面,最后显示的

	// Loading View
	private View popWindowLoadingView;

	private String packageName;
	private String className;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.icons_manage_container);

		// Either extra may be null; both go unchanged to the theme task, which stores them as the
		// bean's launcher package and class name.
		packageName = getIntent().getStringExtra("PACKAGE_NAME");
		className = getIntent().getStringExtra("CLASS_NAME");

		/*
		 * get preview image
		 * 
		 * 获取预览图片
		 */
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// A missing bundle or a missing image both leave the preview null.
		Bitmap previewBitmap = bundle != null ? (Bitmap) bundle.getParcelable("image") : null;

		ThemeIconsLoadTask themeIconsFragment = new ThemeIconsLoadTask(this, this, packageName, className, previewBitmap);
		// The task's result is applied on the main thread only after onCreate returns, so the
		// views created by initViews exist before the loading view is hidden.
		themeIconsFragment.execute(new Handler[0]);

		initViews();
		registerPackageReceiver();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void initViews() {
		// loading view
		popWindowLoadingView = findViewById(R.id.theme_loading_view);

		// 在最后加入一个
		getIconsList().add(getMoreIconsFragment());

		// 退出图标
		titleIcon = findViewById(R.id.icons_manager_title_icon);

		titleIcon.setOnClickListener(new FinishClickListener(this));

		// 中间内容容器
		viewPager = (ViewPager) findViewById(R.id.icons_manager_view_pager);

		// 标题
		tabStrip = (PagerTabStrip) viewPager.findViewById(R.id.pagertab);
		tabStrip.setTabIndicatorColor(getResources().getColor(R.color.manage_theme_button_text_color));

		// The adapter receives the same list object, so pages added to iconsList appear once the
		// adapter is notified.
		pagerAdapter = new IconsPagerAdapter(this, this.getSupportFragmentManager(), this
				.getApplicationContext());
		pagerAdapter.setIconsList(getIconsList());
		viewPager.setAdapter(pagerAdapter);

		viewPager.setCurrentItem(currentPage);
		viewPager.setOnPageChangeListener(new IconsPageChangeListener(this));
	}

	@Override
	public void finish() {
		super.finish();
		// After the activity finishes, exitProcess ends the whole process.
		exitProcess();
	}

	@Override
	protected void onDestroy() {
		// exitProcess may already have unregistered and nulled the receiver; the null check
		// prevents a second unregister.
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
		super.onDestroy();
	}

	private void registerPackageReceiver() {
		IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
		intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		intentFilter.addAction("android.intent.action.PACKAGE_CHANGED");
		// Package broadcasts carry package: data URIs, so without this scheme the filter would not
		// match them.
		intentFilter.addDataScheme("package");
		packageReceiver = new PackageChangeReceiver(this);
		registerReceiver(packageReceiver, intentFilter);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 14 with RESULT_OK is handled; any other result is ignored and the
		// activity stays open.
		if (requestCode == 14 && resultCode == RESULT_OK) {
			// 把图标路径回传到Go
			Intent intent = new Intent();
			intent.setAction("com.evrotia.go.mini.launcher.apply.icon");
			// The extra defaults to the string "true" and is overwritten with the image URI when
			// data carries one.
			intent.putExtra("isAppReturned", "true");

			if (data != null) {
				String imageUri = data.getDataString();
				if (imageUri != null) {
					if (imageUri.contains("file://") && !imageUri.contains(".jpg") && !imageUri.contains(".png") && !imageUri.contains(".gif") && !imageUri.contains(".bmp")) {
						Toast.makeText(this, R.string.icon_edit_not_image_error, Toast.LENGTH_LONG).show();
						return;
					} else {
						imageUri = data.getDataString();
					}
					intent.putExtra("isAppReturned", imageUri);

				}
			}
			// Being sticky, the broadcast is still delivered to a receiver that registers after it
			// is sent.
			super.sendStickyBroadcast(intent);

			finish();
		}
	}

	public List getIconsList() {
		if (iconsList == null) {
			iconsList = new ArrayList();
		}
		return iconsList;
	}

	public void setIconsList(ArrayList list) {
		this.iconsList = list;

		// Two fixed pages precede the list entries; for example, three theme pages give a count of
		// 5.
		setPageCount(this.iconsList.size() + 2);
	}


	public IconsFragment getMoreIconsFragment() {
		if (moreIconsFragment == null) {
			moreIconsFragment = new MoreIconsFragment(this, getResources().getString(R.string.icon_edit_more));
		}
		return moreIconsFragment;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public IconManagePage getThemeIconsFragment() {
		// This getter and the ones beside it create their fragment once and reuse it, so the
		// adapter and the load tasks work on the same instance.
		if (themeIconsFragment == null) {
			themeIconsFragment = new IconManagePage(this);
		}
		return themeIconsFragment;
	}

	public AppIconsPage getAppIconsFragment() {
		if (appIconsFragment == null) {
			appIconsFragment = new AppIconsPage(this);
		}
		return appIconsFragment;
	}

	public void hideLoadingView() {
		if (popWindowLoadingView != null) {
			popWindowLoadingView.setVisibility(View.GONE);
		}
	}

	private void exitProcess() {
		try {
			if (packageReceiver != null) {
				unregisterReceiver(packageReceiver);
				packageReceiver = null;
			}
			// Ends the whole app process, not just this activity.
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			finish();

		}
	}

}
