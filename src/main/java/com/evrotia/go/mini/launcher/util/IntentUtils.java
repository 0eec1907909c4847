/*
 * Builds the intents a launcher needs to open system and in-app screens (dialer, messaging,
 * camera, browser, contacts, store pages, app details, uninstall, and its own settings, theme,
 * wallpaper and plugin managers) and hands each one to startActivitySafely. That method adds
 * FLAG_ACTIVITY_NEW_TASK so any Context, not just an Activity, can launch, and turns a missing or
 * forbidden target into a short toast and a false result rather than a crash. Only
 * startActivityForResultSafely does not go through it; it calls Activity.startActivityForResult
 * directly.
 */
package com.evrotia.go.mini.launcher.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.plugin.PluginManagerActivity;
import com.evrotia.go.mini.launcher.setting.MiniLauncherSettingActivity;
import com.evrotia.go.mini.launcher.theme.activity.ThemeManageActivity;
import com.evrotia.go.mini.launcher.wallpaper.WallPaperManageActivity;

/**
 * 该类提供一些公用的意图，如相机，电话，信息
 */
public class IntentUtils {

	/**
	 * 启动拨号应用
	 * 
	 * @param context
	 *            Context
	 */
	public static void startDialer(Context context) {
		Intent dialer = new Intent();
		dialer.setAction(Intent.ACTION_DIAL);
		startActivitySafely(context, dialer);
	}

	/**
	 * 启动短信应用
	 * 
	 * @param context
	 *            Context
	 */
	public static void startMessaging(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		// Choosing the messaging app by MIME type rather than by package lets whichever app claims
		// this type answer; if none does, the toast is shown.
		intent.setType("vnd.android-dir/mms-sms");

		startActivitySafely(context, intent);
	}

	/**
	 * 启动相机应用
	 * 
	 * @param context
	 *            Context
	 */
	public static void startCamera(Context context) {
		Intent intent = new Intent();
		intent.setAction(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		startActivitySafely(context, intent);
	}

	public static void openBrowser(Context context) {
		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_VIEW);
		// A bare http URI makes the intent resolve to an app that handles web links.
		intent.setData(Uri.parse("http://"));
		startActivitySafely(context, intent);

	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivitySafely(context, intent);

	}

	public static void openContacts(Context context) {
		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(ContactsContract.Contacts.CONTENT_URI);
		startActivitySafely(context, intent);

	}

	public static void rateApp(Context context) {
		openMarketLink(context, "market://details?id=com.evrotia.go.mini.launcher");
	}

	public static void rateSidebarWidget(Context context) {
		openMarketLink(context, "market://details?id=com.evrotia.go.mini.launcher.widget.sidebarwidget");
	}

	public static void openMarketLink(Context context, String uri) {
		Intent marketIntent = null;
		marketIntent = new Intent("android.intent.action.VIEW", Uri.parse(uri));

		// Pinning the package to com.android.vending keeps other apps that handle market URIs from
		// answering; if that package is absent, the intent fails and the toast appears.
		marketIntent.setPackage("com.android.vending");
		startActivitySafely(context, marketIntent);
	}

	public static void openAppStore(Context context) {
		Intent marketIntent = null;
		marketIntent = new Intent();
		// An explicit component names one activity in that package, so nothing else can receive
		// the intent.
		marketIntent.setComponent(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"));

		startActivitySafely(context, marketIntent);
	}

	public static void openMarketApp(Context context, String pkg) {
		openMarketLink(context, "market://details?id=" + pkg);
	}

	public static void searchMarket(Context context, String pkg) {
		Intent marketIntent = null;
		// The package name is used as a free-text search query, not as an exact id.
		Uri uri = Uri.parse("market://search?q=" + pkg);

		marketIntent = new Intent(Intent.ACTION_VIEW, uri);
		marketIntent.setComponent(new ComponentName("com.android.vending",
				"com.android.vending.AssetBrowserActivity"));

		startActivitySafely(context, marketIntent);

	}

	public static void openAppSettings(Context context) {
		Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
		// setFlags replaces any existing flags; startActivitySafely then adds
		// FLAG_ACTIVITY_NEW_TASK again, which is already set here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivitySafely(context, intent);
	}

	public static void openLauncherSettings(Context context) {
		startActivitySafely(context, new Intent(context, MiniLauncherSettingActivity.class));
	}

	public static void openLauncherSettings(Context context, int uiType) {
		Intent intent = new Intent(context, MiniLauncherSettingActivity.class);
		// uiType travels under the key minisetting_extra, and the receiving screen must read that
		// same key.
		intent.putExtra("minisetting_extra", uiType);
		startActivitySafely(context, intent);
	}

	public static void openAppDetails(Context context, ComponentName compName) {
		if (context != null && compName != null) {
			openAppDetailsByPackage(context, compName.getPackageName());
		}
	}

	public static void openAppDetailsByPackage(Context context, String packageName) {
		if (context != null && packageName != null) {
			Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", packageName, null));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivitySafely(context, intent);
		}
	}

	public static void uninstallApp(Context context, ComponentName componentName) {
		if (context != null && componentName != null) {
			Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package",
					componentName.getPackageName(), componentName.getClassName()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivitySafely(context, intent);
		}
	}
	
	
	/**
	 * 打开主题管理界面
	 * @param context Context
	 */
	public static void openThemeManage(Context context) {
		startActivitySafely(context, new Intent(context, ThemeManageActivity.class));
	}
	
	public static void openWallpaperManage(Context context) {
		startActivitySafely(context, new Intent(context, WallPaperManageActivity.class));
	}
	
	public static void openPluginManage(Context context) {
		startActivitySafely(context, new Intent(context, PluginManagerActivity.class));
	}

	/**
	 * 避免因为意图不存在而发生的崩溃
	 * 
	 * @param context
	 *            Context
	 * @param intent
	 *            意图
	 * @return True：启动成功 False：未启动成功
	 */
	public static boolean startActivitySafely(Context context, Intent intent) {
		boolean success = false;
		if (context != null && intent != null) {
			try {
				// Adding rather than setting keeps flags the caller already chose; the new-task
				// flag is what lets a non-Activity Context start an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				success = true;
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			} catch (SecurityException e) {
				// A target that exists but cannot be started for lack of permission is reported
				// with the same message as a missing one.
				Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			}
		}
		// False means either a null argument, with no toast, or a caught failure, with a toast.
		return success;
	}

	/**
	 * Unlike startActivitySafely, this applies no null check and no new-task flag, so the result
	 * comes back to the calling Activity with requestCode; any exception, not just a missing
	 * activity, yields the toast and false.
	 */
	public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
		boolean success = false;
		try {
			activity.startActivityForResult(intent, requestCode);
			success = true;
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		}
		return success;
	}

}
