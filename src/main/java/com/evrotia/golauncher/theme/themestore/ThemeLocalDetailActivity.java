/*
 * Shows the detail page of one local theme, named by the "detail_id" extra: its title, a
 * horizontal strip of preview images, and apply, share and delete controls. onCreate sizes the
 * previews, registers a package-removed receiver and calls initViews, which loads the
 * ThemeInfoBean from ThemeManager. That bean drives the title, the button states and the previews.
 * Applying sends a sticky broadcast with the theme package, then starts Launcher and kills this
 * process. Getjar themes that are installed but not activated are opened through their own launch
 * intent instead. Deleting is refused for the current theme: zip themes open ThemeDeleteDialog and
 * installed app themes open the system uninstall screen.
 */
package com.evrotia.golauncher.theme.themestore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.theme.ThemeManager;
import com.evrotia.go.mini.launcher.utils.DeviceUtils;
import com.evrotia.go.mini.launcher.utils.DrawUtils;
import com.evrotia.go.mini.widget.gowidget.AppUtils;
import com.evrotia.go.mini.widget.gowidget.ThemeInfoBean;
import com.evrotia.golauncher.theme.themestore.dialog.ThemeImageManager;
import com.evrotia.golauncher.theme.themestore.view.ThemeLocalDetailImagesLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地主题的详情页
 */
public class ThemeLocalDetailActivity extends Activity implements View.OnClickListener {
	private BroadcastReceiver packageReceiver;
	private TextView titleText;
	private ImageView backIcon;
	private ImageView shareIcon;
	private ImageView deleteIcon;
	private Button applyButton;
	private HorizontalScrollView imagesScroll;
	private LinearLayout imagesLayout;
	/**
	 * The theme's package name; it is compared with ThemeManager's current theme package to decide
	 * the "using" state.
	 */
	public	 String	 themeId;
	/**
	 * Starts as the preview-height dimen and is then capped in onCreate to the free vertical
	 * space.
	 */
	private int	imageHeight;
	private int	imageWidth;

	/**
	 * Set in initViews and stays null when ThemeManager has no info for themeId. Every action
	 * checks it before use.
	 */
	ThemeInfoBean themeInfo = null;
	private int imagePadding = 0;
	private int imageDivider = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		themeId = intent.getStringExtra("detail_id");

		// A missing or empty id ends the activity before any layout or receiver is set up.
		if(themeId == null || themeId.equals("")){
		    finish();
		    return;
		}
		setContentView(R.layout.ts_theme_local_detail_main_view);
		imageHeight = this.getResources().getDimensionPixelSize(R.dimen.theme_local_detail_theme_height);
		imageWidth = this.getResources().getDimensionPixelSize(R.dimen.theme_local_detail_theme_width);
		imagePadding = this.getResources().getDimensionPixelSize(R.dimen.theme_local_detail_theme_padding);
		imageDivider = this.getResources().getDimensionPixelSize(R.dimen.theme_local_detail_theme_divider);

		int statusHeight = DeviceUtils.getStatusBarHeight(LauncherApplication.getAppContext());
		int screenHeight = DrawUtils.getScreenHeight(this.getApplicationContext());
		int titleHeight = this.getResources().getDimensionPixelSize(R.dimen.theme_online_title_height) + DrawUtils.dip2px(2.0F);
		int applyHeight = this.getResources().getDimensionPixelSize(R.dimen.theme_local_detail_apply_height) + DrawUtils.dip2px(4.0F);
		// Example: a 1280 px screen, a 50 px status bar, a title of 96 + 4 px and an apply bar of
		// 126 + 8 px leave 1280 - 50 - 100 - 134 = 996 px. A preview dimen of 1100 px is therefore
		// reduced to 996 px.
		int maxImageHeight = screenHeight - statusHeight - titleHeight - applyHeight;
		
		// Keeps the smaller of the dimen height and the free space.
		imageHeight = maxImageHeight > imageHeight ? imageHeight
				: maxImageHeight;
		registerPackageReceiver();
		initViews();
		initData();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_text);

		backIcon = (ImageView) findViewById(R.id.back_icon);
		backIcon.setOnClickListener(this);

		shareIcon = (ImageView) findViewById(R.id.share);
		shareIcon.setOnClickListener(this);

		applyButton = (Button) findViewById(R.id.apply);
		applyButton.setOnClickListener(this);

		deleteIcon = (ImageView) findViewById(R.id.delete);
		deleteIcon.setOnClickListener(this);

		imagesScroll = (HorizontalScrollView) findViewById(R.id.images_scroll);

		imagesLayout = (LinearLayout) findViewById(R.id.images_scroll_layout);

		// The scroll area is as tall as the previews: onCreate's imageHeight, the preview height
		// dimen or the space left below the title and above the apply bar if that is less.
		ViewGroup.LayoutParams params = imagesScroll.getLayoutParams();
		params.height = imageHeight;
		imagesScroll.setLayoutParams(params);
		String curTheme = ThemeManager.getInstance(this).getCurrentThemePackage();

		themeInfo = ThemeManager.getInstance(this).getThemeInfo(themeId);

		if (themeInfo != null) {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(themeInfo.getThemeName());
			// When the shown theme is the one in use, delete is hidden and the apply button shows
			// the "using" text and stops taking clicks.
			if (curTheme.equals(themeId)) {
				deleteIcon.setVisibility(View.GONE);
				applyButton.setText(this.getApplicationContext().getResources().getString(R.string.theme_local_using_theme));
				applyButton.setClickable(false);
			}
			String packagePath = themeId;
			// The built-in default theme package never offers delete, even when it is not in use.
			if ("com.evrotia.go.mini.default.theme".equals(packagePath)) {
				deleteIcon.setVisibility(View.GONE);
			}

		}

		addPreviewImages();
		// Re-reads the current theme and sets only the button text; the clickable state set above
		// is left as it is.
		this.refreshApplyButton();

	}

	private void registerPackageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		filter.setPriority(Integer.MAX_VALUE);
		packageReceiver = new ThemeLocalDetailReceiver(this);
		try {
			this.registerReceiver(packageReceiver, filter);
		} catch (Throwable e) {
			try {
				unregisterReceiver(packageReceiver);
				registerReceiver(packageReceiver, filter);
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
	}

	private void initData() {

	}

	/**
	 * Sets the label to "using" or "apply" by comparing the current theme package with themeId. It
	 * does nothing before initViews has found applyButton, and it never changes whether the button
	 * is clickable.
	 */
	public void refreshApplyButton() {
		if (applyButton != null) {
			String curTheme = ThemeManager.getInstance(this).getCurrentThemePackage();
			if (curTheme.equals(themeId)) {
				applyButton.setText(this.getApplicationContext().getResources().getString(R.string.theme_local_using_theme));
			}else{
				applyButton.setText(this.getApplicationContext().getResources().getString(R.string.manage_theme_button_apply));
			}
		}
	}

	private void addPreviewImages() {
		ThemeLocalDetailImagesLayout imagesInnerLayout = null;
		int imageTotalWidth = 0;
		if(themeInfo != null){
			ArrayList<String> picDrawableNames = themeInfo.getPreViewDrawableNames();
			String packagePath = themeInfo.getPackageName();
			if (picDrawableNames != null && packagePath != null) {
				imagesInnerLayout = new ThemeLocalDetailImagesLayout(this);
				ViewGroup.LayoutParams imagesInnerParams = new ViewGroup.LayoutParams(
						imageWidth, imageHeight);
				imagesInnerLayout.setImageWidth(imageWidth);
				imagesInnerLayout.setImageSpacing(imagePadding, imageDivider);
				
				int screenCount = picDrawableNames.size();
				int start = 0;
				// With more than one preview name, index 0 is skipped; a single preview is shown
				// itself.
				if (screenCount > 1) {
					start = 1;
				}
				for (int i = start; i < screenCount; i++) {
					ImageView image = new ImageView(this);
					image.setLayoutParams(imagesInnerParams);
					image.setScaleType(ImageView.ScaleType.FIT_XY);
				
					String drawableName = picDrawableNames.get(i);

					Drawable drawable = ThemeImageManager.getInstance().getPreviewDrawable(
							packagePath, drawableName, imageWidth,
							imageHeight);
					
					image.setImageDrawable(drawable);
					
					imagesInnerLayout.addView(image);
					
					// Strip width is padding + width for the first image, divider + width for
					// middle images, and divider + width + padding for the last. With four names,
					// images 1 to 3 give 3W + 2D + 2P. With one or two names only image "start" is
					// shown, so the width is P + W with no trailing padding.
					if (i == start ) {
						imageTotalWidth += imagePadding + imageWidth;
					} else if (i < screenCount - 1) {
						imageTotalWidth += imageDivider + imageWidth;
					} else {
					    //最后一个能滑到结束
						imageTotalWidth += imageDivider + imageWidth + imagePadding;
					}
				}
			}
		}
		// The layout is null when themeInfo, its preview names or its package is null, and then
		// nothing is added to the strip.
		if (imagesInnerLayout != null) {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					imageTotalWidth, imageHeight);
			imagesInnerLayout.setLayoutParams(layoutParams);
			imagesLayout.addView(imagesInnerLayout);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}

	@Override
	public void onClick(View view) {
		// Clicks are dropped while ThemeStoreUtils.isRapidClick(500L) reports true.
		if (!ThemeStoreUtils.isRapidClick(500L)) {
			if (view == backIcon) {
				finish();
			} else if (view == shareIcon) {
				shareTheme();
			} else if (view == applyButton) {
				if (themeInfo != null) {
					String type = themeInfo.getThemeType();
					// Only an installed theme of type "Getjar" takes this branch. If ThemeManager
					// reports it activated it is applied; otherwise its own launch intent is
					// started with this app's package name and support_coupon set to false.
					if (type != null && type.equals("Getjar") && AppUtils.isAppInstalled(this, themeInfo.getPackageName())) {
						 PackageManager pm = getPackageManager();  
						 Intent component = pm.getLaunchIntentForPackage(themeInfo.getPackageName());
						 if(ThemeManager.isThemeActivated(this, themeInfo.getPackageName())){
							 applyTheme(themeInfo.getPackageName());
						 }else{
							 component.putExtra("pkgname", this.getPackageName());
							 component.putExtra("support_coupon", false);
							 this.startActivity(component);
						 }
					}else{
						applyTheme(themeInfo.getPackageName());
					}
				}
			} else if (view == deleteIcon) {
				if (themeInfo != null) {
					deleteTheme(themeInfo.getPackageName());
				}
			}
		}
	}

	private void applyTheme(String appName) {
		Intent intent = new Intent();
		intent.setAction("com.evrotia.go.mini.launcher.apply.theme");
		intent.putExtra("theme_packageName", appName);
		// A sticky broadcast is kept by the system and is also delivered to receivers registered
		// later, such as after the process restart below.
		sendStickyBroadcast(intent);
		restartLauncher();
	}

	private void restartLauncher() {
		try {
			Intent intent1 = new Intent(ThemeLocalDetailActivity.this,
					Launcher.class);
			startActivity(intent1);
			// Kills this process right after asking for Launcher to start; if either step throws,
			// the activity only finishes.
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			finish();
		}
	}


	public void deleteTheme(String appName) {
	    // 用户正在使用该主题时不允许删除
		if (!ThemeManager.getInstance(LauncherApplication.getAppContext()).getCurrentThemePackage().equals(appName)) {
			// Acts on the themeInfo field, not on the appName argument.
			deleteThemeInfo(themeInfo);
		}
	}

	private void deleteThemeInfo(ThemeInfoBean theme) {
		if (theme != null) {
			String packagePath = theme.getPackageName();
			if (theme.isZipTheme()) {
				showZipThemeDialog();
			} else {
				if (AppUtils.isAppInstalled(this, packagePath)) {
					if (this instanceof Activity) {
						// Opens the system uninstall screen for the package. The stat is logged as
						// soon as that screen is started, whether or not the user confirms.
						Uri packageUri = Uri.parse("package:" + packagePath);
						Intent intentDelete = new Intent(
								Intent.ACTION_DELETE, packageUri);
						startActivity(intentDelete);
						long globalId = ThemeStoreUtils.getGlobalLongPref(this.getApplicationContext(), packagePath);
						ThemeStoreUtils.logStat(this.getApplicationContext(), String.valueOf(globalId), "del_wt_mt", packagePath);
					}
				}
			}
		}
	}


	private void shareTheme() {
		String subject = this.getResources().getString(
				R.string.share_title);// 分享的主题
		Uri uri = saveShareImage();
		String text = null;
		String packageName = "";
		String globalId = null;
		if(themeInfo != null){
			packageName = themeInfo.getPackageName();
			long longGlobalId = ThemeStoreUtils.getGlobalLongPref(this.getApplicationContext(), packageName);
			globalId = String.valueOf(longGlobalId);
			text = this.getResources().getString(
					R.string.share_content_theme1) + themeInfo.getThemeName();
		}
		// Sharing happens only when a preview image was saved and themeInfo supplied the text.
		// Otherwise the click does nothing.
		if (uri != null && text != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, this.getResources().getString(R.string.choose_share_way)));
			// Logs with the theme's global id read from preferences, converted to a string.
			ThemeStoreUtils.logStat(this.getApplicationContext(),globalId, "share", packageName);
		}
	}
	
	private Uri saveShareImage() {
		File file = null;
		Bitmap bitmap = null;
		try {
			if(themeInfo != null){
				String packagePath = themeInfo.getPackageName();
				String drawableName = themeInfo.getFirstPreViewDrawableName();
				bitmap = ThemeImageManager.getInstance().getPreviewBitmap(packagePath, drawableName);
				file = ThemeImageManager.getInstance().saveBitmapToFile("share_theme", bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The bitmap is recycled after being written, even on failure; the saved file is what
			// gets shared.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}
		// Returns a file: URI for the saved image, or null when saving failed or themeInfo is
		// null.
		return file != null ? Uri.fromFile(file) : null;
	}

	private void showZipThemeDialog() {
		ThemeDeleteDialog dialog = new ThemeDeleteDialog(this, this);
		dialog.show();
	}
}
