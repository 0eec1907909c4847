package com.evrotia.go.mini.launcher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.icon.IconsBean;
import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean;
import com.evrotia.go.mini.launcher.theme.bean.ThemePreferences;
import com.evrotia.go.mini.launcher.theme.desk.DeskThemeParser;
import com.evrotia.go.mini.launcher.util.ThemeResources;
import com.evrotia.go.mini.launcher.util.WallpaperHelper;
import com.evrotia.go.mini.widget.gowidget.ThemeAssetUtils;
import com.evrotia.go.mini.widget.gowidget.ThemeBean;
import com.evrotia.go.mini.widget.gowidget.ThemeInfoBean;
import com.evrotia.go.mini.widget.gowidget.ZipThemeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The launcher's themes. Three kinds exist: the built-in default theme (the launcher's own
 * drawables), theme packages (installed apps with an activity for the action
 * {@link #ACTION_THEME}, the same query LauncherModel uses to keep them out of the app list,
 * carrying desk.xml in their assets) and zip themes (package + ".go" in the theme folder). The
 * current theme is kept in the theme preferences; a load parses the theme's desk.xml.
 */
public class ThemeManager {
	public static final String DEFAULT_THEME_PACKAGE = "com.evrotia.go.mini.default.theme";
	public static final String ACTION_THEME = "com.gau.go.launcherex.theme";
	static final String PREF_CURRENT_THEME = "current_theme_package";
	static final String PREF_THEME_CHANGED = "theme_changed";
	/** Preview drawables looked for in a theme, the names the default theme uses. */
	static final String[] PREVIEW_NAMES = {"mini_theme", "mini_theme_big"};

	private static ThemeManager instance;

	private final Context context;
	private ThemeInfoBean loadedInfo;
	private DeskThemeBean deskTheme;

	private ThemeManager(Context context) {
		this.context = context;
	}

	public static synchronized ThemeManager getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new ThemeManager(app);
		}
		return instance;
	}

	/** The current theme's package; the default theme's until another is set. */
	public static String getCurrentThemePackage(Context context) {
		return new ThemePreferences(context).getString(PREF_CURRENT_THEME, DEFAULT_THEME_PACKAGE);
	}

	public String getCurrentThemePackage() {
		return getCurrentThemePackage(context);
	}

	private static Intent themeIntent() {
		return new Intent(ACTION_THEME).addCategory(Intent.CATEGORY_DEFAULT);
	}

	/** Whether the installed package is a theme package (declares the theme activity). */
	public static boolean isThemePackage(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		Intent intent = themeIntent().setPackage(packageName);
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * An installed theme package or a zip theme in the theme folder; the built-in default theme
	 * is not installed (its callers test it apart).
	 */
	public static boolean isThemeInstalled(Context context, String packageName) {
		return isThemePackage(context, packageName) || ZipThemeUtils.isZipThemeExist(packageName);
	}

	/**
	 * Whether a theme sold through Getjar has been paid for. That store's activation service is
	 * outside this program, so, as for any purchase check, the answer is "not activated" and the
	 * theme's own app is opened instead.
	 */
	public static boolean isThemeActivated(Context context, String packageName) {
		return false;
	}

	/** Installed theme packages, then zip themes; the default theme is not in the list. */
	public ArrayList<ThemeInfoBean> getInstalledThemes() {
		ArrayList<ThemeInfoBean> themes = getSupportedThemes();
		for (String packageName : ZipThemeUtils.getZipThemePackages()) {
			if (!isThemePackage(context, packageName)) {
				themes.add(getThemeInfo(packageName));
			}
		}
		return themes;
	}

	/** The installed theme packages, whose resources (icons, wallpapers) can be read. */
	public ArrayList<ThemeInfoBean> getSupportedThemes() {
		ArrayList<ThemeInfoBean> themes = new ArrayList<ThemeInfoBean>();
		ArrayList<String> packages = new ArrayList<String>();
		List<ResolveInfo> resolved = context.getPackageManager().queryIntentActivities(themeIntent(),
				PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : resolved) {
			String packageName = info.activityInfo.packageName;
			if (!packages.contains(packageName)) {
				packages.add(packageName);
				themes.add(getThemeInfo(packageName));
			}
		}
		return themes;
	}

	/**
	 * Name, description, previews and desk settings of the theme, or null when no such theme is
	 * installed. A theme package is named by its application label.
	 */
	public ThemeInfoBean getThemeInfo(String packageName) {
		return packageName == null ? null : getThemeInfo(packageName, parseDeskTheme(packageName));
	}

	/** The theme's information, its desk.xml already parsed (null when it has none). */
	private ThemeInfoBean getThemeInfo(String packageName, DeskThemeBean desk) {
		ThemeInfoBean info = new ThemeInfoBean();
		info.setPackageName(packageName);
		if (DEFAULT_THEME_PACKAGE.equals(packageName)) {
			info.setThemeName(context.getString(R.string.default_theme_name));
			info.setThemeInfo(context.getString(R.string.default_theme_info));
			for (String name : PREVIEW_NAMES) {
				info.addDrawableName(name);
			}
			info.iconConfig.defaultWallpaper = "default_wallpaper0";
		} else if (isThemePackage(context, packageName)) {
			PackageManager pm = context.getPackageManager();
			try {
				ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
				info.setThemeName(String.valueOf(app.loadLabel(pm)));
				CharSequence description = app.loadDescription(pm);
				info.setThemeInfo(description != null ? description.toString() : "");
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
			for (String name : PREVIEW_NAMES) {
				if (ThemeResources.getThemeDrawableId(context, name, packageName) != 0) {
					info.addDrawableName(name);
				}
			}
		} else if (ZipThemeUtils.isZipThemeExist(packageName)) {
			info.setThemeName(packageName);
			info.setThemeInfo("");
			info.setZipTheme(true);
		} else {
			return null;
		}
		if (desk != null) {
			info.iconConfig.defaultWallpaper = desk.border.imagePath;
		}
		info.setIsCurTheme(packageName.equals(getCurrentThemePackage()));
		return info;
	}

	/** The loaded theme's information, or the current theme's before a load. */
	public ThemeInfoBean getThemeInfo() {
		return loadedInfo != null ? loadedInfo : getThemeInfo(getCurrentThemePackage());
	}

	/**
	 * The theme's desk.xml, parsed, or null when the theme has none or it lacks the required
	 * Desk Version (a broken theme).
	 */
	DeskThemeBean parseDeskTheme(String packageName) {
		if (DEFAULT_THEME_PACKAGE.equals(packageName)) {
			return null;
		}
		DeskThemeParser parser = new DeskThemeParser();
		InputStream in = isThemePackage(context, packageName)
				? ThemeAssetUtils.getThemeXmlFileFromAppAssets(context, packageName, parser.fileName)
				: ZipThemeUtils.getThemeXmlFile(packageName, parser.fileName);
		if (in == null) {
			return null;
		}
		try {
			DeskThemeBean desk = new DeskThemeBean(packageName);
			parser.parseXml(ThemeAssetUtils.createXmlParser(in), desk);
			return desk.scale > 0 ? desk : null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public boolean isThemeChanged(Context context) {
		return new ThemePreferences(context).getBoolean(PREF_THEME_CHANGED, false);
	}

	public void setThemeChanged(Context context, boolean changed) {
		new ThemePreferences(context).putBoolean(PREF_THEME_CHANGED, changed).commit();
	}

	/** Makes the package the current theme and marks the theme changed for the next load. */
	public void setTheme(Context context, String packageName) {
		new ThemePreferences(context).putString(PREF_CURRENT_THEME, packageName)
				.putBoolean(PREF_THEME_CHANGED, true).commit();
	}

	/** Stores the current theme without marking a change (the fallback after a failed load). */
	public void setCurrentTheme(Context context, String packageName) {
		new ThemePreferences(context).putString(PREF_CURRENT_THEME, packageName).commit();
	}

	/** Before a switch: sets the changed flag and drops the loaded theme. */
	public void prepare(Context context, boolean changed) {
		setThemeChanged(context, changed);
		loadedInfo = null;
		deskTheme = null;
	}

	/**
	 * Loads the theme's desk.xml. True when a theme other than the default loaded; false for
	 * the default theme and for a missing or broken theme, which leaves the default loaded.
	 */
	public boolean loadTheme(String packageName) {
		deskTheme = parseDeskTheme(packageName);
		loadedInfo = deskTheme != null ? getThemeInfo(packageName, deskTheme) : getThemeInfo(DEFAULT_THEME_PACKAGE);
		return deskTheme != null;
	}

	/** The information of the loaded theme; null before the first load. */
	public Object getLoadedTheme() {
		return loadedInfo;
	}

	/** The loaded theme's bean of the given type; only the desk bean is kept. */
	public ThemeBean getThemeBean(int type) {
		return type == ThemeBean.THEMEBEAN_TYPE_DESK ? deskTheme : null;
	}

	/** Drops the loaded theme's beans; the default theme is then the loaded one. */
	public void useDefaultTheme() {
		deskTheme = null;
		loadedInfo = getThemeInfo(DEFAULT_THEME_PACKAGE);
	}

	/**
	 * Sets the theme's wallpaper: the one desk.xml names, else the first the theme package has.
	 * The default theme's wallpaper is set by the loader; zip themes carry no images.
	 */
	public void applyDeskTheme(ThemeInfoBean info, DeskThemeBean desk) {
		if (info == null || info.isZipTheme() || DEFAULT_THEME_PACKAGE.equals(info.getPackageName())) {
			return;
		}
		String packageName = info.getPackageName();
		String name = desk != null ? desk.border.imagePath : null;
		if (TextUtils.isEmpty(name) || ThemeResources.getThemeDrawableId(context, name, packageName) == 0) {
			List names = ThemeResources.getWallpaperNames(context, packageName);
			name = names.isEmpty() ? null : (String) names.get(0);
		}
		if (name != null) {
			Context themeContext = ThemeResources.getThemeContext(context, packageName);
			WallpaperHelper.setWallpaper(themeContext, themeContext.getResources(),
					ThemeResources.getThemeDrawableId(context, name, packageName));
		}
	}

	/**
	 * Drawable names under which a theme package may carry the icon of an app's activity: the
	 * activity class, then the package, in lower case with '.' and '$' as '_'
	 * (com.example.mail.MainActivity gives com_example_mail_mainactivity, then com_example_mail).
	 */
	public static String[] getThemeIconNames(ComponentName component) {
		return new String[] {resourceName(component.getClassName()), resourceName(component.getPackageName())};
	}

	private static String resourceName(String name) {
		return name.toLowerCase(Locale.US).replace('.', '_').replace('$', '_');
	}

	/**
	 * The loaded theme's icon for the component, or null when the theme has none (and always
	 * for the default and zip themes).
	 */
	public Drawable getThemeIcon(ComponentName component) {
		String packageName = loadedInfo != null ? loadedInfo.getPackageName() : getCurrentThemePackage();
		if (component == null || !isThemePackage(context, packageName)) {
			return null;
		}
		for (String name : getThemeIconNames(component)) {
			if (ThemeResources.getThemeDrawableId(context, name, packageName) != 0) {
				return ThemeResources.getThemeDrawable(context, name, packageName);
			}
		}
		return null;
	}

	/**
	 * The icons page of a theme for the icon manager: the theme's name and, as resolve infos,
	 * the icon names of every launcher activity installed (ThemeResources.filterExistingIcons
	 * keeps those the theme has).
	 */
	public IconsBean getIconsBean(String packageName) {
		ThemeInfoBean info = getThemeInfo(packageName);
		if (info == null) {
			return null;
		}
		IconsBean bean = new IconsBean();
		bean.setPackageName(packageName);
		bean.setThemeName(info.getThemeName());
		ArrayList<String> names = new ArrayList<String>();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(main, 0)) {
			ComponentName component = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
			for (String name : getThemeIconNames(component)) {
				names.add(name);
			}
		}
		bean.setResolveInfos(names);
		return bean;
	}
}
