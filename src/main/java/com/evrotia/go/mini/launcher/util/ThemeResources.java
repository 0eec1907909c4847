/*
 * Resolves drawables by name either from the launcher's own package or from an installed theme
 * package. getThemeContext picks the Context to read from, and getThemeDrawableId turns a name
 * into an id there. getThemeDrawable, filterExistingIcons and getWallpaperNames build on that id,
 * treating 0 as not found. The package name com.evrotia.go.mini.default.theme is the switch: it
 * means the caller's own resources rather than a separate package.
 */
package com.evrotia.go.mini.launcher.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evrotia.go.mini.launcher.icon.IconsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题资源
 */
public class ThemeResources {

	/**
	 * 获取默认主题中的资源Id
	 * @param context Context对象
	 * @param name 资源名称
	 * @return 资源引用
	 */
	public static int getDefaultDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getApplicationInfo().packageName);
	}

	/**
	 * 获取当前主题的上下文对象
	 * @param context Context对象
	 * @param themePkgName 主题包名
	 * @return 上下文
	 */
	public static Context getThemeContext(Context context, String themePkgName) {
		Context themeContext = context;
		if (!"com.evrotia.go.mini.default.theme".equals(themePkgName)) {
			try {
				// If the theme package cannot be loaded, the exception is printed and the caller's
				// own Context is returned, so later lookups search the caller's package.
				themeContext = context.createPackageContext(themePkgName.trim(),
						Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return themeContext;
	}

	/**
	 * 获取当前主题中的资源对象
	 * @param context Context对象
	 * @param name 资源名称
	 * @param themePkgName 主题包名
	 * @return 资源
	 */
	public static Drawable getThemeDrawable(Context context, String name, String themePkgName) {
		Drawable drawable = null;
		try {
			Context themeContext = getThemeContext(context,themePkgName);
			// When the id is 0, getDrawable throws, and that is caught, so a missing name returns
			// null.
			drawable = themeContext.getResources().getDrawable(
					getThemeDrawableId(context, name, themePkgName));
		} catch (Exception e) {
		}
		return drawable;
	}

	/**
	 * 获取当前主题中的资源Id
	 * @param context Context对象
	 * @param name 资源名称
	 * @param themePkgName 主题包名
	 * @return 资源引用
	 */
	public static int getThemeDrawableId(Context context, String name, String themePkgName) {
		int id = 0;
		try {
			Context themeContext=getThemeContext(context,themePkgName);
			if(!"com.evrotia.go.mini.default.theme".equals(themePkgName)){
				id =themeContext.getResources().
				getIdentifier(name.trim(), "drawable", themePkgName.trim());
			}else{
				// For the default theme, themeContext is the caller's Context, so the lookup uses
				// that app's own package name.
				id=getDefaultDrawableId(themeContext, name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 根据资源对象过滤掉不存在的图标
	 * 
	 * @param context Context对象
	 * @param iconsBean IconsBean对象
	 * @return IconsBean对象
	 */
	public static IconsBean filterExistingIcons(Context context, IconsBean iconsBean) {
		if (iconsBean != null && iconsBean.getResolveInfos() != null
				&& iconsBean.getPackageName() != null) {
			ArrayList<String> resources = new ArrayList<String>();
			List<String> datas = iconsBean.getResolveInfos();
			for (String activityInfo : datas) {
				int resId = getThemeDrawableId(context, activityInfo, iconsBean.getPackageName());
				// The contains check drops repeated names while keeping first-seen order, so [a,
				// b, a] with both present becomes [a, b].
				if (resId != 0 && !resources.contains(activityInfo)) {
					resources.add(activityInfo);
				}
			}
			iconsBean.setIconList(resources);
		}
		return iconsBean;
	}

	/**
	 * 获取当前主题壁纸列表
	 * @param context Context对象
	 * @param packageName 主题包名
	 * @return　字符串列表
	 */
	public static List getWallpaperNames(Context context, String packageName) {
		List wallpapers = new ArrayList();

		// 主题配置中的默认壁纸名称
		String defaultwallpaper = com.evrotia.go.mini.launcher.theme.ThemeManager.getInstance(
				context).getThemeInfo(packageName).iconConfig.defaultWallpaper;
		// The name configured for the theme is checked first, so it leads the list whenever the
		// theme provides it.
		if (getThemeDrawableId(context, defaultwallpaper, packageName) > 0
				&& !wallpapers.contains(defaultwallpaper)) {
			wallpapers.add(defaultwallpaper);
		}

		if (getThemeDrawableId(context, "default_wallpaper", packageName) > 0
				&& !wallpapers.contains("default_wallpaper")) {
			wallpapers.add("default_wallpaper");
		}
		if (getThemeDrawableId(context, "default_wallpaper00", packageName) > 0
				&& !wallpapers.contains("default_wallpaper00")) {
			wallpapers.add("default_wallpaper00");
		}
		if (getThemeDrawableId(context, "default_wallpaper01", packageName) > 0
				&& !wallpapers.contains("default_wallpaper01")) {
			wallpapers.add("default_wallpaper01");
		}
		// Names default_wallpaper0 through default_wallpaper24 are probed next; for i = 1 the name
		// is default_wallpaper1, which is distinct from default_wallpaper01 checked above, and any
		// name already added is skipped.
		for (int i = 0; i < 25; i++) {
			String wallpaper = "default_wallpaper" + i;
			if (getThemeDrawableId(context, wallpaper, packageName) > 0
					&& !wallpapers.contains(wallpaper)) {
				wallpapers.add(wallpaper);
			}
		}
		return wallpapers;
	}

}
