/*
 * Process-wide singleton that finds plugin apps by asking the package manager for activities with
 * a shared plugin action and category. It tracks the selected plugin by writing it under
 * slider_bar_pkg and reading LauncherSettings.pluginPackage. getAllPlugins and getPluginByPackage
 * turn each matching ResolveInfo into a PluginInfo through buildPlugin, which reads the display
 * and preview names from the plugin package's own resources. getSelectedPlugin falls back to the
 * first discovered plugin when the saved package does not resolve, and it saves that choice.
 */
package com.evrotia.go.mini.launcher.plugin;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.text.TextUtils;

import com.evrotia.go.mini.launcher.data.AppInfo;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件注册类
 */
public class PluginRegistry {
	
	/**
	 * The context from the first getInstance call is kept for the life of the singleton; contexts
	 * passed by later callers are ignored.
	 */
	private Context mContext = null;
	
	private Object mLock = new Object();
	
	private static PluginRegistry sInstance = null;
	
	private PluginInfo plugin;
	
	private PluginRegistry(Context context) {
		mContext = context;
	}
	
	/**
	 * Synchronized so two threads cannot both see null and create separate instances.
	 */
	public static synchronized PluginRegistry getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PluginRegistry(context);
		}
		return sInstance;
	}
	
	public PluginInfo getPlugin() {
		return plugin;
	}
	public void setPlugin(PluginInfo plugin) {
		this.plugin = plugin;
	}

	/**
	 * 是否安装有插件
	 */
	public boolean hasInstalledPlugin(ArrayList<AppInfo> recommends) {
		// With no saved package, the first listed app that answers the plugin intent is enough;
		// for example, a list [A, B] where only B is a plugin returns true when the loop reaches
		// B.
		if (recommends == null || recommends.isEmpty() || mContext == null) {
			return false;
		}
		
		// 根据上次选择记录
		LauncherSettings settings = LauncherSettings.getInstance();
		String pkg = settings.pluginPackage;
		// 数据无效
		if (pkg == null || TextUtils.isEmpty(pkg)) {
			
			// 如果列表中有已安装的插件，就认为有安装插件
			for (AppInfo info : recommends) {
				if (info != null && info.componentName != null) {
					// 获取包名
					String pkgName = info.componentName.getPackageName();
					if (isPluginInstalled(mContext, pkgName)) {
						return true;
					}
				}
			}
			
			return false;
		}
		// Reached when a package was saved: true when the saved plugin is among the listed apps
		// and installed.
		return hasSelectedPlugin(recommends) && isPluginInstalled(mContext, pkg);
	}
	
	/**
	 * 是否有选择的插件应用
	 */
	public boolean hasSelectedPlugin(ArrayList<AppInfo> recommends) {
		if (recommends == null || recommends.isEmpty()) {
			return false;
		}
		
		// 根据上次选择记录
		LauncherSettings settings = LauncherSettings.getInstance();
		String pkg = settings.pluginPackage;
		// 数据有效
		if (pkg != null && !TextUtils.isEmpty(pkg)) {
			
			for (AppInfo info : recommends) {
				if (info != null && info.componentName != null) {
					// 获取包名
					String pkgName = info.componentName.getPackageName();
					// Matching is by package only, so any component of the saved package counts;
					// installation is not checked here.
					if (pkgName.equals(pkg)) {
						return true;
					}
				}
			}
			
			return false;
		}
		return false;
	}
	
	/**
	 * Returns the same result as hasSelectedPlugin for every input.
	 */
	public boolean containsSelectedPlugin(ArrayList<AppInfo> recommends) {
		if (recommends == null || recommends.isEmpty()) {
			return false;
		}
		
		// 根据上次选择记录
		LauncherSettings settings = LauncherSettings.getInstance();
		String pkg = settings.pluginPackage;
		// 数据有效
		if (pkg != null && !TextUtils.isEmpty(pkg)) {
			
			for (AppInfo info : recommends) {
				if (info != null && info.componentName != null) {
					// 获取包名
					String pkgName = info.componentName.getPackageName();
					if (pkgName.equals(pkg)) {
						return true;
					}
				}
			}
			
			return false;
		}
		return false;
	}
	
	/**
	 * Returns the plugin for the saved package. If that package is empty or no longer resolves, it
	 * picks the first discovered plugin and saves its package, or saves an empty package name when
	 * none exist; null is returned only in that last case.
	 */
	public PluginInfo getSelectedPlugin() {
		PluginInfo pluginInfo = null;
		// 根据上次选择记录
		LauncherSettings settings = LauncherSettings.getInstance();
		String pkg = settings.pluginPackage;
		// 数据有效
		if (pkg != null && !TextUtils.isEmpty(pkg)) {
			pluginInfo = getPluginByPackage(pkg);
		}
		// 数据无效
		if (pluginInfo == null) {
			String targetPkg = "";
			// 找列表中的第一个
			ArrayList<PluginInfo> pls = getAllPlugins();
			if (pls != null && !pls.isEmpty()) {
				pluginInfo = pls.get(0);
				targetPkg = pluginInfo.getPackageName();
			}
			
			// 将选择的信息保存到数据库中
			ContentValues values = new ContentValues();
			values.put("slider_bar_pkg", targetPkg);
			// This write runs on every fallback, so each call with an unresolved saved package
			// repeats it.
			LauncherModel.insertSettingValues(mContext, values, false);
		}
		
		return pluginInfo;
	}
	
	/**
	 * 根据插件包名找到对应的插件信息
	 */
	public PluginInfo getPluginByPackage(String pkg) {
		ResolveInfo info = null;
		if (mContext != null && pkg != null && !TextUtils.isEmpty(pkg)) {
			PackageManager pm = mContext.getPackageManager();
			Intent intent = new Intent("com.evrotia.go.mini.launcher.plugin.action");
			intent.addCategory("com.evrotia.go.mini.launcher.plugin.category");
			// Restricting the intent to one package means only that app's plugin activities match;
			// if it has several, the first match is used.
			intent.setPackage(pkg);
			
			List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
			
			if (list != null && !list.isEmpty()) {
				info = list.get(0);
				
				if (info != null) {
					// A failed build returns null here instead of trying the later matches.
					return buildPlugin(mContext, info);
				}
			}
		}
		return null;
	}

	/**
	 * 获取所有的有效插件
	 */
	public ArrayList<PluginInfo> getAllPlugins() {

		ArrayList<PluginInfo> plugins = new ArrayList<PluginInfo>();
		
		if (mContext != null) {
			// 获取插件根据ACTION
			PackageManager pm = mContext.getPackageManager();
			Intent intent = new Intent("com.evrotia.go.mini.launcher.plugin.action");
			intent.addCategory("com.evrotia.go.mini.launcher.plugin.category");
			
			// Each matching activity becomes its own entry, so a package with two plugin
			// activities appears twice.
			List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
			
			if (list != null) {											
				for (ResolveInfo info : list) {
					if (info != null) {
						PluginInfo pluginInfo = buildPlugin(mContext, info);
						if (pluginInfo != null) {
							plugins.add(pluginInfo);
						}
					}
				}		
			}
		}
		
		return plugins;
	}
	
	private PluginInfo buildPlugin(Context context, ResolveInfo info) {
		PluginInfo pluginInfo = null;
		if (context != null && info != null) {
			try {
				// Created before any lookup; if a later step throws, null is returned instead of
				// the partly filled object.
				pluginInfo = new PluginInfo();
	
				// The package comes from the activity's application, and its resources are the
				// ones loaded next.
				String pkg = info.activityInfo.applicationInfo.packageName;
				pluginInfo.setPackageName(pkg);
				pluginInfo.setClassName("plugin_main_layout");
	
				// A package that cannot be found throws NameNotFoundException, which the catch
				// below turns into a null result.
				Context pluginContext = mContext.createPackageContext(pkg,
						Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
	
				Resources pluginRes = pluginContext.getResources();
				// getIdentifier returns 0 when the plugin defines no such string, so the
				// activity's label is used instead.
				int resId = pluginRes.getIdentifier(
						"manage_display_name", "string", pkg);
				if (resId != 0) {
					pluginInfo.setDisplayName(pluginRes.getString(resId));
				} else {
					String size = info.loadLabel(context.getPackageManager()).toString();
					pluginInfo.setDisplayName(size);
				}
	
				int previewId = pluginRes.getIdentifier(
						"manage_preview_name", "string", pkg);
				// The preview name stays unset when the plugin defines none.
				if (previewId != 0) {
					pluginInfo.setPreviewName(pluginRes.getString(previewId));
				}
				pluginInfo.setResolveInfo(info);
			} catch (Exception e) {
				e.printStackTrace();
				pluginInfo = null;
			}
		}
		
		return pluginInfo;
	}
		
	/**
	 * True when the package has at least one activity for the plugin action and category, not
	 * merely when the package is installed.
	 */
	public boolean isPluginInstalled(Context context, String packageName) {
		boolean ret = false;
		if (context != null && packageName != null && !TextUtils.isEmpty(packageName)) {
			PackageManager pm = context.getPackageManager();
			Intent intent = new Intent("com.evrotia.go.mini.launcher.plugin.action");
			intent.addCategory("com.evrotia.go.mini.launcher.plugin.category");
			intent.setPackage(packageName);
	        List<ResolveInfo> plugins = pm.queryIntentActivities(intent, 0);
	        if (plugins != null && plugins.size() > 0) {
				ret = true;
	        }
		}
		
		return ret;
	}
}
