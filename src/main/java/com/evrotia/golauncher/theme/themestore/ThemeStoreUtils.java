/*
 * Static helpers for the theme store. They build store request URLs with device and locale
 * parameters and build and cache an encoded client-info blob. They also read and write
 * ThemePreferences values, debounce clicks, load the cached theme list, and apply a theme left
 * pending in preferences. Their state is held in static fields shared by every caller: the cached
 * client info, a theme state value and the last click time.
 */
package com.evrotia.golauncher.theme.themestore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.gau.go.sdk.GoIdManager;
import com.gau.go.sdk.util.DeviceUtils;
import com.gau.go.sdk.util.GoIdUtils;
import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.PathConstants;
import com.evrotia.go.mini.launcher.ServerConstants;
import com.evrotia.go.mini.launcher.theme.bean.ThemePreferences;
import com.evrotia.go.mini.launcher.util.AppInfoUtils;
import com.evrotia.go.mini.widget.gowidget.AppUtils;
import com.evrotia.go.mini.widget.gowidget.EncodeUtils;
import com.evrotia.go.mini.widget.gowidget.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeStoreUtils {
	/**
	 * Holds the encoded client info that getClientInfo builds once and reuses until
	 * resetClientInfo clears it.
	 */
	private static String clientInfo = null;
	private static int sequence = 0;

	public static String buildStoreUrl(Context context) {
		String country = DeviceUtils.getCountry(context);
		String language = DeviceUtils.getLanguage(context);
		String aId = DeviceUtils.getAndroidId(context);
		String goId = GoIdUtils.getGoId(context);
		String serverUrl = ServerConstants.STORE_SERVER_URL + "?local=" + country + "&lang=" + language + "&aid=" + aId
				+ "&goid=" + goId + "&cversion=427";

		return serverUrl;
	}

	public static String appendCommonParams(Context context, String serverUrl) {
		String country = DeviceUtils.getCountry(context);
		String language = DeviceUtils.getLanguage(context);
		String aId = DeviceUtils.getAndroidId(context);
		String goId = GoIdUtils.getGoId(context);

		// Starts with "&", so serverUrl must already carry a query string: "...?id=5" becomes
		// "...?id=5&local=..&lang=..&aid=..&goid=..".
		return serverUrl + "&local=" + country + "&lang=" + language + "&aid=" + aId + "&goid="
				+ goId;
	}

	/**
	 * The client parameter is the blob from getClientInfo, which is null if building it has
	 * failed.
	 */
	public static String buildDetailsUrl(Context context, long themeID, long location) {
		return ServerConstants.STORE_SERVER_URL + "store/resource/details" + "?id=" + themeID + "&location=" + location
				+ "&client=" + getClientInfo(context);
	}

	/**
	 * 获取客户端信息
	 */
	public static String getClientInfo(Context context) {
		// An empty or null cache triggers a rebuild. A cached value is returned as is, so device
		// changes are only picked up after resetClientInfo.
		if (TextUtils.isEmpty(clientInfo)) {
			try {
				JSONObject jObj = new JSONObject();
				jObj.put("goid", GoIdManager.getGoId(context));
				jObj.put("aid", DeviceUtils.getAndroidId(context));
				jObj.put("imei", DeviceUtils.getImei(context));
				jObj.put("imsi", DeviceUtils.getImsi(context));
				jObj.put(
						"resolution",
						context.getResources().getDisplayMetrics().widthPixels
								+ "*"
								+ context.getResources().getDisplayMetrics().heightPixels);
				jObj.put("apiLevel", Build.VERSION.SDK_INT);
				String model = android.os.Build.MODEL;
				if (model.length() > 80) {
					model = "unknow";
				}
				jObj.put("phoneModel", model);
				jObj.put("lang", DeviceUtils.getLanguage(context));
				jObj.put("local", DeviceUtils.getCountry(context));
				jObj.put("expectLang", DeviceUtils.getLanguage(context));
				jObj.put("expectLocal", DeviceUtils.getCountry(context));
				jObj.put("systemVersion", java.net.URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"));
				jObj.put("marketAvailable", AppUtils.isAppExist(context, "com.android.vending"));
				jObj.put("channel", "200");
				String cVersion = AppInfoUtils.getVersionName(context, "com.evrotia.go.mini.launcher");
				jObj.put("cversion", cVersion);
				int cVersionNumber = AppInfoUtils.getVersionCode(context, "com.evrotia.go.mini.launcher");
				jObj.put("cversionNumber", cVersionNumber);
				jObj.put("createTime", getFirstInstallTime(context));
				
				String strJobj = jObj.toString();
				// Only the EncodeUtils form of the UTF-8 JSON bytes is cached. The logged length
				// is that of the raw JSON.
				clientInfo = EncodeUtils.encode(strJobj.getBytes("UTF-8"));
				Log.i("theme_client", "..设备信息长度: " + strJobj.length());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return clientInfo;

	}
	/**
	 * Formats the app's first install time with the pattern yyyy-MM-dd'T'HH:mm:ssZ in the US
	 * locale. Returns an empty string if the package lookup fails.
	 */
	private static String getFirstInstallTime(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);     
		String firstInstallTime = "";
        try {
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			firstInstallTime = df.format(new Date(packInfo.firstInstallTime));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    return firstInstallTime;
	}



	public static void resetClientInfo() {
		clientInfo = null;
	}

	public static void setThemeState(int state) {
		themeState = state;
	}

	public static int getThemeState() {
		return themeState;
	}

	/**
	 * Keeps the store tab the user opened last.
	 */
	public static void saveTabId(int tabId) {
		// The int tab id is widened to long and committed through the application-scoped
		// preferences.
		new ThemePreferences(LauncherApplication.getInstance()).putLong("theme_store_tab_id", tabId).commit();
	}

	/**
	 * The shorter overloads pass "1" as the value. The three-argument form also passes an empty
	 * package name.
	 */
	public static void logStat(Context context, String themeId, String operation) {
		logStat(context, themeId, operation, "1", "");
	}

	public static void logStat(Context context, String themeId, String operation, String packname) {
		logStat(context, themeId, operation, "1", packname);
	}

	public static void logStat(Context context, String themeId, String operation, String value,
							   String packName) {
	}

	/**
	 * Starts at -1 until setThemeState is called, and is shared by all callers.
	 */
	private static int themeState = -1;

	/**
	 * 创建share preference对象，不保存该对象
	 */
	public static void initThemePrefs(Context context, String key) {
		new ThemePreferences(context);
	}

	/**
	 * 获取存放在share preference中的long参数值
	 * 
	 * @param key
	 *            : 参数
	 * @return : 获取到的参数值，不存在时为0
	 */
	public static long getThemeLongPref(Context context, String key) {
		return new ThemePreferences(context).getLong(key, 0L);
	}

	/**
	 * 把参数值存放在share preference中
	 * 
	 * @param key
	 *            : 参数
	 * @param value
	 *            : 参数值
	 */
	public static void setThemeLongPref(Context context, String key, long value) {
		// Writes through the application instance, so the context argument goes unused.
		// getThemeLongPref, by contrast, reads through the context it is given.
		new ThemePreferences(LauncherApplication.getInstance())
				.putLong(key, value).commit();
	}

	/**
	 * Returns 0 when the key is missing. DeleteThemeClickListener uses it to map a zip theme's
	 * package name to its stored id.
	 */
	public static long getGlobalLongPref(Context context, String key){
		return new ThemePreferences(LauncherApplication.getInstance()).getLong(key, 0L);
	}
	/**
	 * The time of the last isRapidClick call in milliseconds, shared by every caller.
	 */
	public static long lastCallTime = 0;

	/**
	 * 防止重复点击
	 */
	public static boolean isRapidClick(long delay) {
		boolean isRapid = false;

		long currentTime = System.currentTimeMillis();
		if (currentTime - lastCallTime <= delay) {
			isRapid = true;
		}
		// This is updated even when a click is rejected, so taps kept closer together than delay
		// stay rejected. With a delay of 500, calls at 1000, 1400 and 1800 ms return false, true
		// and true.
		lastCallTime = currentTime;

		return isRapid;
	}

	/**
	 * 本地缓存数据。
	 */
	public static JSONArray readCachedJsonArray(){
		// Never returns null: a missing SD card, a missing file or unparsable JSON each yields an
		// empty array.
		JSONArray jsonArray = null;
		if (FileUtil.isSdCardAvailable() && FileUtil.isFileExist(PathConstants.THEME_CACHE_FILE)) {
			try {
				String jsonData = FileUtil.readFileToString(PathConstants.THEME_CACHE_FILE);
				jsonArray = new JSONArray(jsonData);
				Log.v("theme_cache", "readJsonDataFromSD()" + jsonArray.toString());
			} catch (JSONException e) {
			}
		}

		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}
		return jsonArray;
	}

	/**
	 * 设置待定主题
	 */
	public static void applyPendingTheme() {
		ThemePreferences setTheme = new ThemePreferences(LauncherApplication.getInstance(),
				"mythemes_mythemeaction_pre", Context.MODE_PRIVATE);
		String packageName = setTheme.getString("pkgname", "");
		String launcherPackageName = setTheme.getString("launcher_pkgname", "");
		int type = setTheme.getInt("type", -1);

        // When key_is_no_themepage is set, all pending values are dropped and nothing is applied.
        if(setTheme.getBoolean("key_is_no_themepage", false)){//从no主题跳转过来的话，清空mythemeaction_pre
            setTheme.clear();
        }else if (!packageName.equals("") && !launcherPackageName.equals("") && type != -1) {
            Intent mIntent = new Intent();
            mIntent.setAction("com.evrotia.go.mini.launcher.apply.theme");
            mIntent.putExtra("theme_packageName", packageName);
            // Sent sticky so that a receiver registered after this call still gets the request.
            // Only the theme package name is passed, and the stored values are cleared once it is
            // sent.
            LauncherApplication.getInstance().sendStickyBroadcast(
                    mIntent);
            setTheme.clear();
        }

	}

}
