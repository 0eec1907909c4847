/*
 * Holds one widget theme's parsed data: name lists by key, the parallel item and extra lists, and
 * the XML stream to parse. The constructor creates empty collections and sets the widget bean
 * type. Callers fill the data through putItemsByKey or by changing the returned lists directly.
 * getItemsByKey returns null for a key never put.
 */
package com.evrotia.go.mini.widget.gowidget;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class WidgetTheme extends ThemeBean {
    private String themeName = null;

    private HashMap itemsByKey;
    private ArrayList itemList;
    private ArrayList extraList;
    private InputStream xmlStream = null;

    public WidgetTheme() {
        mBeanType = ThemeBean.THEMEBEAN_TYPE_WIDGET;
        itemsByKey = new HashMap();
        itemList = new ArrayList();
        extraList = new ArrayList();
    }

    public ArrayList getItemsByKey(String key) {
        return (ArrayList) itemsByKey.get(key);
    }

    public void putItemsByKey(String key, ArrayList array) {
        itemsByKey.put(key, array);
    }

    public ArrayList getItemList() {
        return itemList;
    }

    public String getThemeName() {
        return themeName;
    }

    public InputStream getXmlStream() {
        return xmlStream;
    }

    public void setXmlStream(InputStream xmlStream) {
        this.xmlStream = xmlStream;
    }

    public ArrayList getExtraList() {
        return extraList;
    }
}
