/*
 * A plain mutable record of one theme, which ThemeInfoManager stores keyed by id.
 */
package com.evrotia.golauncher.theme.themestore;

public class ThemeInfo {

    public long id;
    public int status;
    public int position;
    public int themeType;
    public String packageName;
}
