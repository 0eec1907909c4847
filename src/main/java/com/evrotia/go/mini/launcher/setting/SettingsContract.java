/*
 * Holds the settings provider URIs and the SQL for the default settings row. BaseColumns adds the
 * standard _ID and _COUNT column names.
 */
package com.evrotia.go.mini.launcher.setting;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Locale;

public class SettingsContract implements BaseColumns {

	/**
	 * Inserts one row whose 33 values line up with the 33 column names. They match the
	 * LauncherSettings defaults (colorTheme -13388315 is 0xFF33B5E5 as a signed int), except
	 * showcelsius, which takes isChineseLocale. The string is built once at class load, so the
	 * locale at that moment decides that value.
	 */
	public static final String insertSettingSql = "insert into "
			+ "setting('useDock','dockPage','dockIconCount','dockIndicator','dockDivider',"
			+ "'dockLoop','autoShortcut','shortcutPage','shortcutUseOtherPage',"
			+ "'colorTheme','scrollVelocity','animationVelocity','toggleStyle','slidebar',"
			+ "'slidebar_touch_feedback','slidebar_ratio_left','slidebar_ratio_top','slidebar_ratio_right',"
			+ "'slidebar_ratio_bottom','screen_count','home_screen','showcelsius',"
			+ "'screen_cell_countx','screen_cell_county','wallpaper_scroll','screen_effect_type','gesture_default_page',"
			+ "'drawer_transparency','notification_bar','drawer_scroll_effect','hideLabel',"
			+ "'drawer_cell_countx','drawer_cell_county')" + "VALUES ('"
			+ "1','3','5','1','1','0','1','4','1','-13388315','2','2','2','0','0','0.0','0.18','0.05','0.85','5','2','"
			+ isChineseLocale() + "','4','4','1','2','1','75','0','2','0','4','5')";

	/**
	 * Returns 1 when the default locale's language code contains "zh", for example "zh" itself,
	 * and 0 otherwise.
	 */
	public static int isChineseLocale() {
		int chineseFlag = 0;
		String language = Locale.getDefault().getLanguage();
		if (language.toLowerCase().contains("zh")) {
			chineseFlag = 1;
		}
		return chineseFlag;
	}

	/**
	 * Appends /setting/<id>?notify=<notify> to the provider authority; for example, id 7 and true
	 * end in /setting/7?notify=true.
	 */
	public static Uri settingUri(long id, boolean notify) {
		return Uri.parse("content://com.evrotia.go.mini.launcher.settings"
				+ "/setting/" + id + "?notify=" + notify);
	}

	public static final Uri notifyUri = Uri.parse("content://"
			+ "com.evrotia.go.mini.launcher.settings/setting?notify=true");

	public static final Uri noNotifyUri = Uri.parse("content://"
			+ "com.evrotia.go.mini.launcher.settings/setting?notify=false");

}
