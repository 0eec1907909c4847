/*
 * Saves a set of launcher settings through the provider and mirrors them into the static
 * LauncherModel.settings object, then may send a change notification. The keys are copied only
 * when the provider reports at least one updated row. Each present key overwrites its matching
 * field, and absent keys leave their fields untouched. A run with no updated row can still notify,
 * depending on two flags in settings.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.evrotia.go.mini.launcher.LauncherApplication;

final class SettingsApplyTask implements Runnable {
	/**
	 * Keys are provider column names, which differ in form from the fields they feed, for example
	 * home_screen for homeScreen and slider_bar_pkg for pluginPackage.
	 */
	final ContentValues values;
	final ContentResolver resolver;
	/**
	 * The update passes no selection, so it applies to whatever rows this URI addresses.
	 */
	final Uri uri;
	/**
	 * When true, the run notifies notifyUri through the application's data notifier; when false,
	 * it never notifies.
	 */
	final boolean notifyChanged;
	final Uri notifyUri;

	SettingsApplyTask(ContentValues values, ContentResolver resolver, Uri uri,
			boolean notifyChanged, Uri notifyUri) {
		this.values = values;
		this.resolver = resolver;
		this.uri = uri;
		this.notifyChanged = notifyChanged;
		this.notifyUri = notifyUri;
	}

	@Override
	public void run() {
		int count = 0;
		// Empty values skip the update and leave count at 0, which leads straight to the fallback
		// branch at the end.
		if (values.size() > 0) {
			count = resolver.update(uri, values, null, null);
		}
		// count is the number of rows the provider reports as changed; zero leaves every in-memory
		// setting as it was.
		if (count > 0) {
			if (values.containsKey("animationVelocity")) {
				LauncherModel.settings.animationVelocity =
						values.getAsInteger("animationVelocity");
			}
			if (values.containsKey("autoShortcut")) {
				LauncherModel.settings.autoShortcut =
						values.getAsInteger("autoShortcut");
			}
			if (values.containsKey("dockDivider")) {
				LauncherModel.settings.dockDivider =
						values.getAsInteger("dockDivider");
			}
			if (values.containsKey("dockIconCount")) {
				LauncherModel.settings.dockIconCount =
						values.getAsInteger("dockIconCount");
			}
			if (values.containsKey("dockIndicator")) {
				LauncherModel.settings.dockIndicator =
						values.getAsInteger("dockIndicator");
			}
			if (values.containsKey("dockLoop")) {
				LauncherModel.settings.dockLoop = values.getAsInteger("dockLoop");
			}
			if (values.containsKey("dockPage")) {
				LauncherModel.settings.dockPage = values.getAsInteger("dockPage");
			}
			if (values.containsKey("home_screen")) {
				LauncherModel.settings.homeScreen = values.getAsInteger("home_screen");
			}
			if (values.containsKey("screen_count")) {
				LauncherModel.settings.screenCount = values.getAsInteger("screen_count");
			}
			if (values.containsKey("scrollVelocity")) {
				LauncherModel.settings.scrollVelocity =
						values.getAsInteger("scrollVelocity");
			}
			if (values.containsKey("shortcutPage")) {
				LauncherModel.settings.shortcutPage =
						values.getAsInteger("shortcutPage");
			}
			if (values.containsKey("shortcutUseOtherPage")) {
				LauncherModel.settings.shortcutUseOtherPage =
						values.getAsInteger("shortcutUseOtherPage");
			}
			if (values.containsKey("showcelsius")) {
				LauncherModel.settings.showCelsius =
						values.getAsInteger("showcelsius");
			}
			if (values.containsKey("slidebar")) {
				LauncherModel.settings.slidebar = values.getAsInteger("slidebar");
			}
			if (values.containsKey("slidebar_touch_feedback")) {
				LauncherModel.settings.slidebarTouchFeedback =
						values.getAsInteger("slidebar_touch_feedback");
			}
			// The four slidebar ratios are read as floats; every other key except slider_bar_pkg
			// is read as an integer.
			if (values.containsKey("slidebar_ratio_left")) {
				LauncherModel.settings.slidebarRatioLeft =
						values.getAsFloat("slidebar_ratio_left");
			}
			if (values.containsKey("slidebar_ratio_top")) {
				LauncherModel.settings.slidebarRatioTop =
						values.getAsFloat("slidebar_ratio_top");
			}
			if (values.containsKey("slidebar_ratio_right")) {
				LauncherModel.settings.slidebarRatioRight =
						values.getAsFloat("slidebar_ratio_right");
			}
			if (values.containsKey("slidebar_ratio_bottom")) {
				LauncherModel.settings.slidebarRatioBottom =
						values.getAsFloat("slidebar_ratio_bottom");
			}
			// animationFlag records whether this run changed the theme: 2 to 3 sets it true, 3 to
			// 3 sets it false, and a run without colorTheme leaves it as it was.
			if (values.containsKey("colorTheme")) {
				int result = values.getAsInteger("colorTheme");
				if (result != LauncherModel.settings.colorTheme) {
					LauncherModel.settings.animationFlag = true;
					LauncherModel.settings.colorTheme = result;
				} else {
					LauncherModel.settings.animationFlag = false;
				}
			}
			if (values.containsKey("toggleStyle")) {
				LauncherModel.settings.toggleStyle =
						values.getAsInteger("toggleStyle");
			}
			if (values.containsKey("useDock")) {
				LauncherModel.settings.useDock = values.getAsInteger("useDock");
			}
			// This clamp runs after both shortcutPage and screen_count are applied, and on every
			// run with updated rows: with screenCount 3 and shortcutPage 5, shortcutPage becomes
			// 2.
			if (LauncherModel.settings.shortcutPage > LauncherModel.settings.screenCount - 1) {
				LauncherModel.settings.shortcutPage = LauncherModel.settings.screenCount - 1;
			}
			if (values.containsKey("wallpaper_scroll")) {
				LauncherModel.settings.wallpaperScroll =
						values.getAsInteger("wallpaper_scroll");
			}
			// The only string setting, stored under a field name unlike its key.
			if (values.containsKey("slider_bar_pkg")) {
				LauncherModel.settings.pluginPackage =
						values.getAsString("slider_bar_pkg");
			}
			if (values.containsKey("screen_cell_countx")) {
				LauncherModel.settings.screenCellCountX =
						values.getAsInteger("screen_cell_countx");
			}
			if (values.containsKey("screen_cell_county")) {
				LauncherModel.settings.screenCellCountY =
						values.getAsInteger("screen_cell_county");
			}
			if (values.containsKey("screen_effect_type")) {
				LauncherModel.settings.screenEffectType =
						values.getAsInteger("screen_effect_type");
			}
			if (values.containsKey("gesture_default_page")) {
				LauncherModel.settings.gestureDefaultPage =
						values.getAsInteger("gesture_default_page");
			}
			if (values.containsKey("drawer_transparency")) {
				LauncherModel.settings.drawerTransparency =
						values.getAsInteger("drawer_transparency");
			}
			if (values.containsKey("notification_bar")) {
				LauncherModel.settings.notificationBar =
						values.getAsInteger("notification_bar");
			}
			if (values.containsKey("drawer_scroll_effect")) {
				LauncherModel.settings.drawerScrollEffect =
						values.getAsInteger("drawer_scroll_effect");
			}
			if (values.containsKey("hideLabel")) {
				LauncherModel.settings.hideLabel =
						values.getAsInteger("hideLabel");
			}
			if (values.containsKey("drawer_cell_countx")) {
				LauncherModel.settings.drawerCellCountX =
						values.getAsInteger("drawer_cell_countx");
			}
			if (values.containsKey("drawer_cell_county")) {
				LauncherModel.settings.drawerCellCountY =
						values.getAsInteger("drawer_cell_county");
			}
			// The notification goes out only after every present key has been copied into
			// settings.
			if (notifyChanged) {
				LauncherApplication.getInstance().getDataNotifier().notifyChange(notifyUri);
			}
		} else if ((LauncherModel.settings.hideLabelFlag || LauncherModel.settings.dockEnabled)
				&& notifyChanged) {
			// Nothing was updated, but one of the flags still asks for a notification.
			LauncherApplication.getInstance().getDataNotifier().notifyChange(notifyUri);
		}
	}
}
