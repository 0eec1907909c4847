package com.evrotia.go.mini.widget.gowidget;

/**
 * Base of the theme beans: the kind of bean and the package of the theme it was read from.
 */
public class ThemeBean {
    public static final int THEMEBEAN_TYPE_DESK = 1;
    public static final int THEMEBEAN_TYPE_WIDGET = 2;
    public static final int THEMEBEAN_TYPE_APPDATA = 3;
    public static final int THEMEBEAN_TYPE_DRAWRESOURCE = 4;

    protected int mBeanType;
    protected String mPackageName;

    public ThemeBean() {
    }

    public ThemeBean(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }
}
