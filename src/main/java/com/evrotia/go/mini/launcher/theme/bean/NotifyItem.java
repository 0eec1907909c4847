package com.evrotia.go.mini.launcher.theme.bean;

import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.NotifyTypes;

/**
 * One notification counter of the dock (desk.xml NotifyItem): its kind, whether it is on and
 * its key word.
 */
public class NotifyItem {
	public NotifyTypes key = NotifyTypes.None;
	public boolean value;
	public String keyWord;

	public NotifyItem(DeskThemeBean deskTheme) {
		desk = deskTheme;
	}

	final DeskThemeBean desk;
};
