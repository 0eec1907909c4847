/*
 * Holds launcher options as public mutable fields with their default values, behind a lazily
 * created shared instance returned by getInstance. It also holds static timing and velocity tables
 * loaded from resources. Setting screens read and write these fields directly, and copy builds a
 * separate instance that carries most of them. The defaults match the row that
 * SettingsContract.insertSettingSql inserts, except showCelsius, which the insert sets from the
 * locale.
 */
package com.evrotia.go.mini.launcher.setting;

import android.net.Uri;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;

/**
 * 设置项的代理类
 * 
 */
public class LauncherSettings {

	private static LauncherSettings instance = null;

	/**
	 * Synchronized so that two threads calling at once cannot each create an instance. The
	 * instance is built on the first call and never reset in this class.
	 */
	public static synchronized LauncherSettings getInstance() {
		if (instance == null) {
			instance = new LauncherSettings();
		}
		return instance;
	}

	/**
	 * Private, so outside code reaches the shared object through getInstance; copy also uses it to
	 * build snapshots.
	 */
	private LauncherSettings() {
	}

	/**
	 * These static arrays are read once, when the class is first loaded, so
	 * LauncherApplication.getContext() must already return a context at that point. They are
	 * shared by every instance, including copies.
	 */
	public static int[] pageSnapAnimationDurations = LauncherApplication.getContext()
			.getResources().getIntArray(R.array.PAGE_SNAP_ANIMATION_DURATION);
	public static int[] minimumSnapVelocities = LauncherApplication.getContext()
			.getResources().getIntArray(R.array.MINIMUM_SNAP_VELOCITY);
	public static int[] appsCustomizeZoomInTimes = LauncherApplication.getContext()
			.getResources().getIntArray(R.array.appsCustomizeZoomInTime);
	public static int[] appsCustomizeFadeInTimes = LauncherApplication.getContext()
			.getResources().getIntArray(R.array.appsCustomizeFadeInTime);
	public static int[] workspaceUnshrinkTimes = LauncherApplication.getContext()
			.getResources().getIntArray(R.array.workspaceUnshrinkTime);
	public static int[] folderOpenAndCloseTimes = LauncherApplication.getContext()
			.getResources().getIntArray(R.array.folderOpenAndClosedTime);
	public static int[] senseScreenEnterTimes = LauncherApplication.getContext()
			.getResources().getIntArray(R.array.senseScreenEnterTime);
	public static int[] senseScreenLeaveTimes = LauncherApplication.getContext()
			.getResources().getIntArray(R.array.senseScreenLeaveTime);

	/**
	 * 启用Dock
	 */
	public int useDock = 1;
	public int dockPage = 3;
	public int dockIconCount = 5;
	public int dockIndicator = 1;
	/**
	 * 0 关闭 1开启
	 */
	public int dockDivider = 1;
	/**
	 * 0 关闭 1开启
	 */
	public int dockLoop = 0;
	/**
	 * 0 关闭 1开启
	 */
	public int autoShortcut = 1;
	/**
	 * 桌面链接放置的页面
	 */
	public int shortcutPage = 4;
	/**
	 * 0 关闭 1开启
	 */
	public int shortcutUseOtherPage = 1;
	/**
	 * Packed ARGB color. As a signed int it equals -13388315, the colorTheme value written by
	 * SettingsContract.insertSettingSql.
	 */
	public int colorTheme = 0xFF33B5E5;
	public boolean animationFlag = false;
	public int scrollVelocity = 2;
	public int animationVelocity = 2;
	public int toggleStyle = 2;
	/**
	 * 0 关闭 1开启
	 */
	public int slidebar = 0;
	/**
	 * 0 关闭 1开启
	 */
	public int slidebarTouchFeedback = 0;
	/**
	 * 活动区域的比例
	 */
	public float slidebarRatioLeft = 0.00f;
	/**
	 * SideBarSettingFragment loads top and bottom into its range bar and saves them back from it.
	 * With the defaults the active band runs from 0.18 to 0.85 of the height.
	 */
	public float slidebarRatioTop = 0.18f;
	public float slidebarRatioRight = 0.05f;
	public float slidebarRatioBottom = 0.85f;
	/**
	 * SideBar 是否开启摄氏度，0 关闭 1开启
	 */
	public int showCelsius = 0;
	/**
	 * 普通屏总数
	 */
	public int screenCount = 5;
	public int homeScreen = 2;
	public int screenCellCountX = 4;
	public int screenCellCountY = 4;
	/**
	 * 0 关闭 1开启
	 */
	public int wallpaperScroll = 1;

	public String pluginPackage;

	public int screenEffectType = 2;

	public boolean gestureDefaultPageFlag = false;
	public boolean hideLabelFlag = false;
	/**
	 * 是否启用dock
	 */
	public boolean dockEnabled = false;

	public Uri notifyUri = null;

	public int gestureDefaultPage = 1;

	/**
	 * Set straight from the seek bar progress by TransparencySeekBarListener.
	 */
	public int drawerTransparency = 75;

	public int notificationBar = 0;
	public int drawerScrollEffect = 2;

	public int hideLabel = 0;

	// 抽屉应用显示条目数
	public int drawerCellCountX = 4;
	public int drawerCellCountY = 5;

	public boolean showAppName = false;

	public boolean touchMode = false;

	/**
	 * Whether the launcher's views draw with hardware acceleration (from the resources).
	 */
	public boolean hardwareAccelerated = true;

	// 复制一份
	public LauncherSettings copy() {
		// Built through the private constructor, so it is independent of the singleton. Fields not
		// assigned below (animationFlag, hideLabelFlag, dockEnabled, notifyUri, showAppName,
		// touchMode, hardwareAccelerated) keep their declared defaults instead of this object's
		// values.
		LauncherSettings launcherSettings = new LauncherSettings();
		launcherSettings.useDock = this.useDock;
		launcherSettings.dockPage = this.dockPage;
		launcherSettings.dockIconCount = this.dockIconCount;
		launcherSettings.dockIndicator = this.dockIndicator;
		launcherSettings.dockDivider = this.dockDivider;
		launcherSettings.dockLoop = this.dockLoop;
		launcherSettings.autoShortcut = this.autoShortcut;
		launcherSettings.shortcutPage = this.shortcutPage;
		launcherSettings.shortcutUseOtherPage = this.shortcutUseOtherPage;
		launcherSettings.colorTheme = this.colorTheme;
		launcherSettings.scrollVelocity = this.scrollVelocity;
		launcherSettings.animationVelocity = this.animationVelocity;
		launcherSettings.toggleStyle = this.toggleStyle;
		launcherSettings.slidebar = this.slidebar;
		launcherSettings.slidebarTouchFeedback = this.slidebarTouchFeedback;
		launcherSettings.slidebarRatioLeft = this.slidebarRatioLeft;
		launcherSettings.slidebarRatioTop = this.slidebarRatioTop;
		launcherSettings.slidebarRatioRight = this.slidebarRatioRight;
		launcherSettings.slidebarRatioBottom = this.slidebarRatioBottom;
		launcherSettings.showCelsius = this.showCelsius;
		launcherSettings.screenCount = this.screenCount;
		launcherSettings.homeScreen = this.homeScreen;
		launcherSettings.screenCellCountX = this.screenCellCountX;
		launcherSettings.screenCellCountY = this.screenCellCountY;
		launcherSettings.wallpaperScroll = this.wallpaperScroll;
		launcherSettings.pluginPackage = this.pluginPackage;
		launcherSettings.screenEffectType = this.screenEffectType;
		launcherSettings.gestureDefaultPageFlag = this.gestureDefaultPageFlag;
		launcherSettings.gestureDefaultPage = this.gestureDefaultPage;
		launcherSettings.drawerTransparency = this.drawerTransparency;
		launcherSettings.notificationBar = this.notificationBar;
		launcherSettings.drawerScrollEffect = this.drawerScrollEffect;
		launcherSettings.hideLabel = this.hideLabel;
		launcherSettings.drawerCellCountX = this.drawerCellCountX;
		launcherSettings.drawerCellCountY = this.drawerCellCountY;
		return launcherSettings;
	}
}
