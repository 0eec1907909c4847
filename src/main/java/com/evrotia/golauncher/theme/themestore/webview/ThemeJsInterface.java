/*
 * Bridges a theme store web page to the launcher: the page calls the @JavascriptInterface methods
 * to query theme and wallpaper status, start downloads, apply, delete or open themes, and send
 * statistics. check creates or refreshes a ThemeInfo record per module id in ThemeInfoManager, and
 * downloadOrApply, getThemeType and setThemeInfoStatus later read and change that same record, so
 * check must run for an id before downloadOrApply can act on it. UI work goes to the injected
 * Handler, either as posted Runnables or as Messages whose what is 1, 3, 4 or 5, so a non-null
 * handler must be set before those calls. Paths built from page input are passed through
 * isInsideDir before a file is installed, saved or deleted.
 */
package com.evrotia.golauncher.theme.themestore.webview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.gau.go.statistics.StatisticsManager;
import com.gau.go.statistics.util.DeviceInfoUtils;
import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.LauncherPaths;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.theme.ThemeManager;
import com.evrotia.go.mini.launcher.theme.bean.PreferencesManager;
import com.evrotia.go.mini.launcher.util.AppInfoUtils;
import com.evrotia.go.mini.launcher.util.ScreenInfo;
import com.evrotia.go.mini.widget.gowidget.AppUtils;
import com.evrotia.go.mini.widget.gowidget.FileUtil;
import com.evrotia.go.mini.widget.gowidget.ThemeInfoBean;
import com.evrotia.go.mini.widget.gowidget.ZipThemeUtils;
import com.evrotia.golauncher.download.DownloadServiceClient;
import com.evrotia.golauncher.download.UtilsDownloadBean;
import com.evrotia.golauncher.theme.themestore.ThemeInfo;
import com.evrotia.golauncher.theme.themestore.ThemeInfoManager;
import com.evrotia.golauncher.theme.themestore.ThemeLocalActivity;
import com.evrotia.golauncher.theme.themestore.ThemeLocalDetailActivity;
import com.evrotia.golauncher.theme.themestore.ThemeStoreUtils;
import com.evrotia.golauncher.theme.themestore.dialog.DisplayUtils;
import com.evrotia.golauncher.theme.themestore.view.ThemeManageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeJsInterface {
	
	/**
	 * Status codes returned to the page as "status" and stored in ThemeInfo.themeType; a record
	 * reaches STATUS_DOWNLOADING when the download service reports task status 3 or when
	 * downloadOrApply starts a download.
	 */
	public static final int STATUS_NOT_DOWNLOAD = 0;
	public static final int STATUS_DOWNLOADING = 1;
	public static final int STATUS_ALREADY_DOWNLOADED = 2;
	public static final int STATUS_ALREADY_INSTALLED = 3;
	public static final int STATUS_CURRENT_USING = 4;
	/**
	 * Static, so every instance shares it; clickTab overwrites it with the page's tab id,
	 * truncated to int.
	 */
	public static int stabID = 2;
	public static final String IS_FIRST_VISIT = "is.first.visit";
	
	/**
	 * Type argument for check: THEME_APK looks for an installed app, and any other value looks for
	 * theme files on storage.
	 */
	public static final int THEME_APK = 0;
	public static final int THEME_ZIP = 1;
	private int entrance;
	private int fromWhere = 1;
	ThemeWebView webView;
	private Handler handler;
	Context context;
	/**
	 * Only the first clickTab on this instance schedules the delayed stats upload; every later
	 * click logs "h000" instead.
	 */
	private boolean firstTabClick = true;
	private ThemeInfoManager themeInfoManager = null;
	private long moduleId;
	private long tabStartTime = 0;
	/**
	 * Tab id pushed by the page through setTabId and sent in the statistics broadcasts; getTabId
	 * does not read it.
	 */
	private int tabId = 0;
	private WebViewControl ctrl;
	
	/**
	 * Static value that uploadStatic replaces whenever the page sends a non-blank ab value.
	 */
	public static String sAbTestType = null;
	
	/**
	 * themeInfoManager comes from ThemeInfoManager.getInstance, so check and the later calls look
	 * up records in that one manager.
	 */
	public ThemeJsInterface(Context context, Handler handler, int entrance, ThemeWebView webView) {
		this.context = context;
		this.handler = handler;
		this.entrance = entrance;
		this.webView = webView;
		themeInfoManager = ThemeInfoManager.getInstance(context);
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setEntrance(int entrance) {
		this.entrance = entrance;
	}
	
	public void setFromWhere(int from) {
		this.fromWhere = from;
	}

	public void setModuleId(long moduleId) {
		this.moduleId = moduleId;
	}
	
	@JavascriptInterface
	public void log(String msg) {
	}
	
	@JavascriptInterface
	public String client() {
		return ThemeStoreUtils.getClientInfo(context);
	}
	
	@JavascriptInterface
	public JSONObject getDisplay() {
		// The width is the full screen width, but the height leaves out the status bar and the
		// store title bar; e.g. 1920 - 72 - 144 = 1704 with a 72 px status bar and a 144 px title.
		int width = DisplayUtils.getScreenWidth();
		int height = DisplayUtils.getScreenHeight() - AppInfoUtils.getStatusBarHeight(LauncherApplication.g()) - (int)context.getResources().getDimension(R.dimen.theme_online_title_height);
	
		JSONObject json = new JSONObject();
		try {
			json.put("width", width);
			json.put("height", height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	@JavascriptInterface
	public void clickTab(long tabId) {
		// The long id is cast to int before it is stored and saved, so values outside the int
		// range lose their high bits.
		stabID = (int) tabId;
		ThemeStoreUtils.saveTabId((int) tabId);
		if (firstTabClick) {
			firstTabClick = false;
			// The first click delays the stats upload by 5000 ms.
			new Handler().postDelayed(new StatsUploadRunnable(this), 5000);
		} else {//不是首次进入主题商店
			ThemeStoreUtils.logStat(context,"", "h000");
		}
	}
	
	@JavascriptInterface
	public void unlock(long moduleId, long itemId, int columnID){
		// Hides the progress indicator on the handler's thread and logs an "unlock" event keyed by
		// itemId.
		handler.post(new HideProgressRunnable(this));
		ThemeStoreUtils.logStat(context,itemId+"", "unlock");
	}
	
	@JavascriptInterface
	public JSONObject check(long moduleId, String name, int type) {
		int status = STATUS_NOT_DOWNLOAD;
		String packageName = name;
		JSONObject result = new JSONObject();
		ThemeInfo themeInfo = themeInfoManager.getThemeInfo(moduleId);
		if (themeInfo == null) {
			if (themeInfo == null) {
				themeInfo = new ThemeInfo();
			}
			themeInfo.id = moduleId;
			themeInfo.packageName = packageName;
			themeInfo.position = type;
			themeInfo.themeType = ThemeJsInterface.STATUS_NOT_DOWNLOAD;
			boolean isInstalled = false;
			if (type == THEME_APK) {
				if(AppUtils.isAppExist(context, packageName)) {
					themeInfo.themeType = STATUS_ALREADY_INSTALLED;
					isInstalled = true;
				}
			} else {
				// Non-APK themes count as installed if a .go file exists in THEME_DIR or, failing
				// that, a .zerosmstheme file exists in SMS_THEME_DIR.
				File path = new File(LauncherPaths.THEME_DIR + packageName + ".go");
				if (path.exists()) {
					themeInfo.themeType = STATUS_ALREADY_INSTALLED;
					isInstalled = true;
				} else {
					path = new File(LauncherPaths.SMS_THEME_DIR + packageName +".zerosmstheme");
					if (path.exists()) {
						themeInfo.themeType = STATUS_ALREADY_INSTALLED;
						isInstalled = true;
					}
				}
			}
			if (!isInstalled) {
				UtilsDownloadBean bean = DownloadServiceClient.queryTask(moduleId);
				if (bean != null) {
					// Only a task whose status is 3 counts as downloading, and its progress is
					// copied into the record; any other task state leaves STATUS_NOT_DOWNLOAD.
					if (bean.getStatus() == 3) {
						themeInfo.themeType = STATUS_DOWNLOADING;
						themeInfo.status = bean.getProgress();
					}
				}
			}
			// The new record is stored, so later calls for this id take the else branch and skip
			// the file and download checks.
			themeInfoManager.addThemeInfo(themeInfo);
		} else {
			if(type == THEME_APK) {
				if(AppUtils.isAppExist(context, packageName)) {
					themeInfo.themeType = STATUS_ALREADY_INSTALLED;
				} else {
					themeInfo.themeType = STATUS_NOT_DOWNLOAD;
				}
			}
		}
		if(themeInfo.themeType == ThemeJsInterface.STATUS_ALREADY_INSTALLED) {
			status = themeInfo.themeType;
			
		} else if (themeInfo.themeType == ThemeJsInterface.STATUS_CURRENT_USING) {
			
		}
		// The returned status is always the record's themeType, and progress is its status field.
		status = themeInfo.themeType;
		try {
			result.put("status", status);
			result.put("progress", themeInfo.status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	@JavascriptInterface
	public void downloadOrApply(long moduleId, String name, String link, int autoInstall, String pkg) {
		// Does nothing when check has not created a record for this id or when link is null.
		ThemeInfo themeInfo = themeInfoManager.getThemeInfo(moduleId);
		if (themeInfo != null && link != null) {
			// A download already in progress makes repeated taps no-ops, because the download
			// branch sets STATUS_DOWNLOADING.
			if (themeInfo.themeType == STATUS_DOWNLOADING) {
				// already downloading, nothing to do
			} else if (themeInfo.themeType == STATUS_ALREADY_INSTALLED) {
				//应用
				if (getTabId() == 1) {
					// On tab 1 this opens another app's theme settings activity and also
					// broadcasts an apply request with the same package and id.
					Intent intent = new Intent();
					intent.setClassName("com.jb.gosms", "com.jb.gosms.themeinfo.ThemeSettingTabActivity");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("installed", true);
					intent.putExtra("pkgname", pkg);
					intent.putExtra("themeId", moduleId);
					intent.putExtra("apply", true);
					// A failed launch is swallowed, so the apply broadcast is still sent.
					try {
						context.startActivity(intent);
					}catch (Exception e) {
					}
					Intent it = new Intent("com.jb.gosms.theme.getjar.applytheme");
					it.putExtra("pkgname", pkg);
					it.putExtra("themeId", moduleId);
					context.sendBroadcast(it);
				} else if (getTabId() == 0) {
					// On tab 0 the installed theme opens in the local detail screen. Tab 3 goes
					// through openThemeStoreOrDetail, and any other tab does nothing.
					Intent intent = new Intent(context, ThemeLocalDetailActivity.class);
					intent.putExtra("detail_id", pkg);	
					context.startActivity(intent);
				} else if (getTabId() == 3) {
					openThemeStoreOrDetail();
				}
				
			} else if (themeInfo.themeType == STATUS_ALREADY_DOWNLOADED) {
				String apkPath = LauncherPaths.THEME_DIR + name + ".apk";
				// Returns without installing if name makes the .apk path resolve outside
				// THEME_DIR.
				if (!isInsideDir(LauncherPaths.THEME_DIR, apkPath)) {
					return;
				}
				FileUtil.installApk(apkPath, true);
			} else {//download
				if (getTabId() == 1) {
				}
				if(link.startsWith("https://play.google.com/store/apps/details?id=")) {
					//判断当前是否安装市场
					if (AppUtils.isAppExist(context, "com.android.vending")) {
						//跳转到市场对应应用直接下载
						String marketurl = "market://details?id="+link.substring("https://play.google.com/store/apps/details?id=".length());
						AppUtils.gotoMarket(LauncherApplication.g(), marketurl);
					} else {
						//跳转到浏览器打开下载页面进行下载
						AppUtils.gotoBrowser(context, link);
					}
					ThemeStoreUtils.logStat(context, String.valueOf(moduleId), "goto_market", pkg);
					Intent it = new Intent("com.gau.go.launcherex.theme.statistics");
					it.putExtra("pkgName", pkg);
					// Sends the tab id that setTabId last stored, not getTabId.
					it.putExtra("tabId", tabId);
					context.sendBroadcast(it);
				} else {
					if (!DeviceInfoUtils.isSdCardExist()) {
						Toast.makeText(context, R.string.is_sd_card_exsit, Toast.LENGTH_SHORT).show();
						// Without external storage the record is reset and the page is told, so
						// its button can return to the download state.
						themeInfo.themeType = ThemeJsInterface.STATUS_NOT_DOWNLOAD;
						themeInfo.status = 0;
						postStatusUpdate(moduleId, themeInfo.themeType, themeInfo.status);
						ThemeStoreUtils.logStat(context,moduleId + "", "ab00", "0",pkg);
						return;
					}
					
					UtilsDownloadBean bean = new UtilsDownloadBean();
					bean.id = moduleId;
					bean.packageName = pkg;
					// DownloadStatusReceiver stores the theme's id under the description.
					bean.description = pkg;
					bean.fileName = name;
					bean.url = link;
					// autoInstall 0 saves name.apk and installs it when done; any other value
					// saves pkg.go without installing.
					if (autoInstall == 0) {
						bean.autoInstall = true;
						bean.savePath = LauncherPaths.THEME_DIR + name + ".apk";
					} else {
						bean.autoInstall = false;
						bean.savePath = LauncherPaths.THEME_DIR + pkg + ".go";
					}
					// Stops before the download starts and before the status changes if the save
					// path escapes THEME_DIR; e.g. name "../x" resolves to a sibling of THEME_DIR
					// and is refused.
					if (!isInsideDir(LauncherPaths.THEME_DIR, bean.savePath)) {
						return;
					}
					
					DownloadServiceClient.startDownload(bean, context);
					// Marking the record as downloading right after the start makes later calls
					// take the no-op branch.
					themeInfo.themeType = STATUS_DOWNLOADING;
					themeInfo.status = 0;
					postStatusUpdate(moduleId, themeInfo.themeType, themeInfo.status);
					
				}
			}
		}
	}

	private void openThemeStoreOrDetail() {
		// A version code above 116 opens the local detail screen, and a lower one, or 0 if the
		// lookup returns that, opens the store screen.
		if (AppInfoUtils.getVersionCode(context, "com.jb.emoji.gokeyboard") > 116) {
			jumpLocalThemeDetaliActivity();
		} else {
			jumpThemeStoreActivity();
		}
	}

	@JavascriptInterface
	public void jumpThemeStoreActivity() {
		// If the store activity cannot be started, the main activity of the other package is
		// tried, and a second failure is only printed.
		try {
			Intent intent = new Intent();
			intent.setClassName("com.jb.emoji.gokeyboard",
					"com.jb.gokeyboard.gostore.GoStroeFragmentActivity");
			intent.putExtra("theme_install_page", true);
			context.startActivity(intent);
		} catch (Exception e) {
			try {
				Intent intent = new Intent();
				intent.setClassName("com.jb.gokeyboard",
						"com.jb.gokeyboard.MainActivity");
				context.startActivity(intent);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	@JavascriptInterface
	public void jumpLocalThemeDetaliActivity() {
		Intent intent = new Intent();
		intent.setClassName("com.jb.emoji.gokeyboard", 
				"com.jb.gokeyboard.gostore.LocalAppDetailActivity");
		// The extras are fixed apart from packageName, which is this app's own package. NEW_TASK
		// lets the launch work from a non-activity context, and a failed launch is ignored.
		intent.putExtra("type", 1);
		intent.putExtra("title", "theme");
		intent.putExtra("from_theme", true);
		String packageName = context.getPackageName();
		intent.putExtra("packageName", packageName);
		java.util.ArrayList<String> imagesList = new java.util.ArrayList<String>();
		imagesList.add("default_pic1");
		imagesList.add("default_pic2");
		imagesList.add("default_pic3");
		intent.putStringArrayListExtra("pics", imagesList);
		intent.putExtra("detail_type", 2);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	@JavascriptInterface
	public void applyMessageTheme(String pkg, long moduleId) {
		
		// Message what 4 carries the package name. The page is then told the theme is in use, but
		// the stored record is not changed.
		Message m = handler.obtainMessage();
		m.what = 4;
		Bundle bundle = new Bundle();
		bundle.putString("pkgName", pkg);
		m.setData(bundle);
		handler.sendMessage(m);
		
		postStatusUpdate(moduleId, ThemeJsInterface.STATUS_CURRENT_USING, 0);
	}
	
	@JavascriptInterface
	public int getInstallCount(String json) {
		int count = 0;
		String[] packages;
		try {
			JSONArray names = new JSONArray(json);
			packages = new String[names.length()];
			for (int i = 0; i < names.length(); i++) {
				packages[i] = names.getString(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return count;
		}
		for (String name : packages) {
			if (isThemeInstalled(name)) {
				count++;
			}
		}
		return count;
	}
	
	@JavascriptInterface
	public void applyTheme(String pkg, boolean animationenable) {
		// Message what 1 carries the package and the needtiming flag for the handler that applies
		// the theme.
		Message m = handler.obtainMessage();
		m.what = 1;
		Bundle bundle = new Bundle();
		bundle.putString("pkgName", pkg);
		bundle.putBoolean("needtiming", animationenable);
		m.setData(bundle);
		handler.sendMessage(m);
	}

    @JavascriptInterface
    public int getThemeType(long moduleId) {
    	// Returns the type that check stored in position, or -1 when no record exists.
    	ThemeInfo themeInfo = themeInfoManager.getThemeInfo(moduleId);
    	if (themeInfo != null) {
    		return themeInfo.position;
    	}
    	return -1;
    }

	@JavascriptInterface
	public void setThemeInfoStatus(long themeId, int status, int progress) {
		ThemeInfo themeInfo = themeInfoManager.getThemeInfo(themeId);
		if (themeInfo != null) {
			themeInfo.themeType = status;
			themeInfo.status = progress;
			postStatusUpdate(themeId, status, progress);
		}
	}
	
	@JavascriptInterface
	public String getThemePackageName(long themeId) {
		ThemeInfo themeInfo = themeInfoManager.getThemeInfo(themeId);
		if (themeInfo != null) {
			return themeInfo.packageName;
		}
		return null;
	}
	
	@JavascriptInterface
	public void setThemeInfoStatus(String packageName, int status, int progress) {
		ThemeInfo themeInfo = themeInfoManager.getThemeInfoByPackage(packageName);
		if (themeInfo != null) {
			themeInfo.themeType = status;
			themeInfo.status = progress;
			postStatusUpdate(themeInfo.id, status, progress);
		}
	}
	
	/**
	 * Every status change reaches the page through this runnable posted with id, status and
	 * progress.
	 */
	private void postStatusUpdate(long moduleId, int status, int progress) {
		handler.post(new ThemeDownloadStatusRunnable(this, moduleId, status, progress));
	}

	@JavascriptInterface
	public void detail(String packageName) {
		handler.post(new NotifyTabRunnable(this, packageName));
	}
	
	@JavascriptInterface
	public void goBack() {
		handler.post(new RefreshRunnable(this));
	}
	
	@JavascriptInterface
	public void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	@JavascriptInterface
	public boolean isFirstVisit() {
		boolean firstVisit = false;
		PreferencesManager pref = new PreferencesManager(context);
		firstVisit = pref.getBoolean("is_first", true);
		if (firstVisit) {
			pref.putBoolean("is_first", false).commit();
			firstVisit = true;
		}
		return firstVisit;
	}
	
	@JavascriptInterface
	public void downloadWallpaper(long moduleId, long themeId, long wallId, int autoInstall, String link, String name) {
		// Wallpapers are saved under their numeric id. The method returns quietly if the file
		// exists or if a task with status 3 is active, and resets the status when storage is
		// missing.
		String path = LauncherPaths.WALLPAPER_DIR + wallId;
		File f = new File(path);
		if (f.exists()) {
			return ;
		}
		if (!DeviceInfoUtils.isSdCardExist()) {
			Toast.makeText(context, R.string.is_sd_card_exsit, Toast.LENGTH_SHORT).show();
			setWallpaperStatus(wallId, STATUS_NOT_DOWNLOAD, 0, null);
			ThemeStoreUtils.logStat(context,wallId + "", "b000", "0","");
			return ;
		}
		
		UtilsDownloadBean localdbean = DownloadServiceClient.queryTask(wallId);
		if (localdbean != null) {
			if (localdbean.getStatus() == 3) {
				return; //downloading
			}
		}
		UtilsDownloadBean bean = new UtilsDownloadBean();
		bean.id = wallId;
		bean.fileName = name;
		bean.url = link;
		bean.savePath = path;
		DownloadServiceClient.startDownload(bean, context);
	}
	
	@JavascriptInterface
	public JSONObject checkWallpaper(long wallId, String name) {
		int status = STATUS_NOT_DOWNLOAD;
		int progress = 0;
		JSONObject result = new JSONObject();
		File f = new File(LauncherPaths.WALLPAPER_DIR + wallId);
		if (f.exists()) {
			status = STATUS_ALREADY_DOWNLOADED;
			progress = 100;
		} else {
			UtilsDownloadBean bean = DownloadServiceClient.queryTask(wallId);
			if (bean != null) {
				if (bean.getStatus() == 3) {
					status = STATUS_DOWNLOADING;
					progress = bean.getProgress();
				}
			}
		}
		try {
			result.put("status", status);
			result.put("progress", progress);
			if (STATUS_ALREADY_DOWNLOADED == status) {
				result.put("url", "file://"+ LauncherPaths.WALLPAPER_DIR + wallId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Posts to the handler, so the page is updated on the handler's thread even when this is
	 * called from a bridge call.
	 */
	public void setWallpaperStatus(long wallId, int status, int progress, String url) {
		handler.post(new WallpaperProgressRunnable(this, wallId, status, progress, url));
	}

	/** A theme is installed as an app, or as a .go file in the theme folder. */
	private boolean isThemeInstalled(String name) {
		return AppUtils.isAppExist(context, name) || new File(LauncherPaths.THEME_DIR + name + ".go").exists();
	}

	@JavascriptInterface
	public String checkPackage(int type, String[] packages) {
		JSONArray result = new JSONArray();
		switch (type) {
		case THEME_APK:
			try {
				String curThemePackage = ThemeManager.getInstance(LauncherApplication.g()).getCurrentThemePackage();
				for (String name : packages) {
					if (isThemeInstalled(name)) {
						JSONObject js = new JSONObject();
						js.put("packagename", name);
						js.put("iscurtheme", name.equals(curThemePackage) ? "1" : "0");
						result.put(js);
					}
				}
				
			} catch (Exception e) {
				
			}
			break;

		default:
			break;
		}
		return result.toString();
	}
	
	@JavascriptInterface
	public Bitmap getImage(String  pkg, String des) {
		Bitmap bitmap = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			Resources resources = packageManager.getResourcesForApplication(pkg);
			int id = resources.getIdentifier(des, "drawable", pkg);
			bitmap = BitmapFactory.decodeResource(resources, id);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@JavascriptInterface
	public String imgToBase64(String pkg, String des) {
		Bitmap bitmap = null;
		String result = null;
		
		bitmap = getImage(pkg, des);
		if (bitmap != null) {
			ByteArrayOutputStream out = null;
			try {
				out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
			   
				byte[] imgBytes = out.toByteArray();
				result = Base64.encodeToString(imgBytes, Base64.NO_WRAP);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			bitmap.recycle();
		}
		return result;
	}

	@JavascriptInterface
	public void deleteTheme(String packagename) {
		// The current theme is never deleted, and the call does nothing when the package is the
		// active theme.
		if (!ThemeManager.getInstance(LauncherApplication.g()).getCurrentThemePackage().equals(packagename)) {
			ThemeInfoBean info = ThemeManager.getInstance(LauncherApplication.g()).getThemeInfo(packagename);
			deleteThemeApp(info);
		}
	}
	
	private void deleteThemeApp(ThemeInfoBean themeInfoBeanToDel) {
		if (themeInfoBeanToDel == null) {
			return;
		}
		
		// 获得包名
		String packageName = themeInfoBeanToDel.getPackageName();
		
		// Zip themes have their files removed first. An installed app then goes to the system
		// uninstall screen, but only when the context is an activity.
		if (themeInfoBeanToDel.isZipTheme()) {
			ZipThemeUtils.deleteZipTheme(packageName);
		}
		if (AppUtils.isAppExist(context, packageName)){
			if (context instanceof Activity) {
				 Uri packageUri = Uri.parse("package:" + packageName);
				 Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
				 context.startActivity(intent);
			 }
			
		} else {
			 // With no app installed, the removal broadcast is sent and the hosting activity is
			 // finished.
			 Intent intent = new Intent("android.intent.action.ZIP_THEME_REMOVED");
			 intent.setData(Uri.parse("package://" + packageName));
			 context.sendBroadcast(intent);
			 ((Activity) context).finish();
		}
	}
	
	@JavascriptInterface
	public void nativeDetail(String packagename) {
		handler.post(new ParentEventRunnable(this, packagename));
	}
	
	
	@JavascriptInterface
	public void setThemeNativeDetaiImages(String packagename) {
		// For each preview drawable, calls launcher.theme.loadImage with the index, a comma and
		// the quoted Base64 image, e.g. for index 0 the text "0,'" then the Base64 then "'".
		ThemeInfoBean info = ThemeManager.getInstance(LauncherApplication.g()).getThemeInfo(packagename);
		if (info != null) {
			ArrayList<String> list = info.getPreViewDrawableNames();
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					String param = i + ",'" + imgToBase64(packagename, list.get(i)) + "'";
					webView.callJs("launcher.theme.loadImage", param);
				}
			}
		}
	}

	@JavascriptInterface
	public void share(int tabId, int status, String content) {
		
	}

	@JavascriptInterface
	public String getAllDownloadedWallpaper() {
		JSONArray array = new JSONArray();
		File file = new File(LauncherPaths.WALLPAPER_DIR);
		if (file.exists() && file.isDirectory()) {
			String[] wallpapers = file.list();
			if (wallpapers != null && wallpapers.length > 0) {
				for (int i = 0; i < wallpapers.length; i++) {
					String url = LauncherPaths.WALLPAPER_DIR + wallpapers[i];
					try {
						JSONObject object = new JSONObject();
						object.put("imageurl", url);
						array.put(object);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return array.toString();
	}

	@JavascriptInterface
	public void deleteWallpaper(String url) {
		String path = url;
		if (path != null && path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		if (path == null || !isInsideDir(LauncherPaths.WALLPAPER_DIR, path)) {
			return;
		}
		FileUtil.deleteFile(path);
	}

	/**
	 * Canonical paths resolve ".." and links before comparing. The added separator keeps "/x/wall"
	 * from matching "/x/wallpaper/a", and the directory itself does not count as inside. An
	 * IOException counts as outside.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	@JavascriptInterface
	public void nativeDetailWallpaper(String url) {
		handler.post(new ParentNoticeRunnable(this, url));
	}

	@JavascriptInterface
	public JSONArray getSubscriptionJson() {
		// Returns the cached subscription array from ThemeStoreUtils, and the string version
		// serialises it.
		JSONArray subs = ThemeStoreUtils.readCachedJsonArray();
		return subs;
	}

	@JavascriptInterface
	public String getSubscriptionString () {
		JSONArray subs = ThemeStoreUtils.readCachedJsonArray();
		return subs.toString();
	}

	@JavascriptInterface
	public String getUserPhead() {
		// Builds the header object fresh on every call and returns its JSON text.
		return buildUserHeadJson(context).toString();
	}

	@JavascriptInterface
	public void goToLocal() {
		// The "online" extra is set to true when the local theme screen is opened.
		Intent intent = new Intent(context, ThemeLocalActivity.class);
		intent.putExtra("online", true);
		context.startActivity(intent);
	}
	
	/**
	 * Read only when lastUpdate is true, and written by each getInstallTimeReally call that
	 * reaches its end.
	 */
	private static long cachedInstallTime = 0;
	
	/**
	 * Most fields are fixed literals. The id, version name, country, language, dpi, SDK level,
	 * release, model, install times and store-app presence come from the device, and the version
	 * name falls back to "1.0" if the lookup fails.
	 */
	private static JSONObject buildUserHeadJson(Context context) {
		
		JSONObject object = new JSONObject();
		try {
			object.put("pversion", 1);//协议字段
			String aid = DeviceInfoUtils.getAndroidId(context);
			object.put("aid", aid == null ? "" : aid);
			object.put("gadid", "ababababababab");
			object.put("imei", "bababababababa");
			object.put("goid", "ababababababa");
			object.put("uid", "");//用户ID
			object.put("cid", 1); // 产品ID
			PackageManager pm = context.getPackageManager();
			String versionname = "1.0";
			try {
				 PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
				 int code = info.versionCode;
				 versionname = info.versionName;
			} catch (Exception e) {
			}
			object.put("cversion", 427); // 内部版本号
			object.put("cversionname", versionname);
			object.put("channel", 200);
			object.put("local", DeviceInfoUtils.getCountry(context));
			object.put("lang", DeviceInfoUtils.getLanguage(context));
			object.put("imsi", "460030912121001");
			object.put("dpi", ScreenInfo.sDpi);
			object.put("sdk", Build.VERSION.SDK_INT);
			object.put("sys", android.os.Build.VERSION.RELEASE);
			object.put("model", android.os.Build.MODEL);
			// installtime is the last update time and oinstalltime the first install time, both in
			// milliseconds.
			object.put("installtime", ThemeJsInterface.getInstallTimeReally(context, true));
			object.put("oinstalltime", ThemeJsInterface.getInstallTimeReally(context, false));
			Log.i("ThemeJs", "installTime::::::::"+object.getString("installtime"));
			object.put("entranceId", 1);
			object.put("official", 0);
			object.put("hasmarket", AppUtils.isAppExist(context, "com.android.vending") ? "1" : "0");//是否安装有Google市场
			object.put("net" , "unknown");
			object.put("sbuy", 0);
			object.put("launchervip", "0");
			object.put("abtest", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	public void setCtrl(WebViewControl ctrl) {
		this.ctrl = ctrl;
	}
	
	@JavascriptInterface
	public void uploadStatic(String eventCategory, String actionType, int uid, String ab,
			  String pkgmName, String moduleid, String position, String mapId, String position2) {
		if (ab != null && ab.trim().length() > 0) {
			sAbTestType = ab;
		}
		StatisticsManager.getInstance(context).uploadStaticData(103, 368, "368||" + eventCategory + "||" + actionType + "||" + uid + "||" + ab + "||" + pkgmName + "||" + moduleid	 + "||" + position + "||" + mapId + "||" + position2);
	}
	
	@JavascriptInterface
	public boolean isAppExist(String packageName) {
		return AppUtils.isAppExist(context, packageName);
	}
	
	@JavascriptInterface
	public int getVersionCode(String packageName) {
		return  AppInfoUtils.getVersionCode(context, packageName);
	}

	@JavascriptInterface
	public void updateTabView(String jsonString) {
        // Message what 3 carries the raw JSON string as obj.
        Message m = handler.obtainMessage();
        m.what = 3;
        m.obj = jsonString;
        Log.i("ThemeJs", "jsonString ======="+jsonString);
        handler.sendMessage(m);
	}
	
	@JavascriptInterface
	public void updateKey(int resultCode, int moduleId) {
		// Message what 5 packs resultCode into arg1 and the module id into arg2.
		Message m = handler.obtainMessage();
        m.what = 5;
        m.arg1 = resultCode;
        m.arg2 = moduleId;
        handler.sendMessage(m);
	}
	@JavascriptInterface
	public int getTabId() {
		   return ThemeManageView.sCurrentTab;
	}
	@JavascriptInterface
	public void setTabId(int tabId) {
		Log.i("ThemeJs","tabID:"+tabId);
		this.tabId = tabId;
	}
	@JavascriptInterface
	public void clickAppDownload(final String url, final String pkgName, final String mapId, final String position, final String ab){
		Intent it2 = new Intent("com.gau.go.launcherex.theme.statistics");
        it2.putExtra("pkgName", pkgName);
        it2.putExtra("tabId", tabId);
        it2.putExtra("mapId", mapId);
        it2.putExtra("position", position);
        it2.putExtra("ab", ab);
        context.sendBroadcast(it2);
	}
	/**
	 * On SDK levels above 9 this reads the package's update or first-install time, and older
	 * levels use the modification time of its APK. The first-install branch returns directly,
	 * skipping both the cache and the fallback. A zero or failed lookup uses the current time,
	 * which is then cached, so later lastUpdate calls return that same moment.
	 */
	public static long getInstallTimeReally(Context context, boolean lastUpdate)
			throws JSONException {
		if (cachedInstallTime != 0 && lastUpdate) {
			return cachedInstallTime;
		}
		long time = 0l;
		PackageManager pm = context.getPackageManager();
		try {
			if (Build.VERSION.SDK_INT > 9) {
				if (lastUpdate) {
					time = pm.getPackageInfo("com.evrotia.go.mini.launcher", 0).lastUpdateTime;
				} else {
					time = pm.getPackageInfo("com.evrotia.go.mini.launcher", 0).firstInstallTime;
					return pm.getPackageInfo("com.evrotia.go.mini.launcher", 0).firstInstallTime;
				}
				
			} else {
				String sourceDir = pm.getActivityInfo(new ComponentName("com.evrotia.go.mini.launcher", LauncherApplication.class.getName()), 16).applicationInfo.sourceDir;
				File f = new File(sourceDir);
				time = f.lastModified();
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		if (time == 0) {
			time = System.currentTimeMillis();
		}
		cachedInstallTime =  time;
		return time;
	}
}
