/*
 * Plain holder for one tab's settings, filled field by field by ThemeManageHandler from a menu
 * entry.
 */
package com.evrotia.golauncher.theme.themestore.view;

public class ThemeTab {

	public boolean showKey;
	public int keyCount;
	public boolean showVip;
	public String title;
	public String url;
	public String vipUrl;
	
	final ThemeManageView manageView;
	
	public ThemeTab(ThemeManageView view){
		manageView = view;
	}
}
