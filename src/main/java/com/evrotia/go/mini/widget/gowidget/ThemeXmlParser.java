package com.evrotia.go.mini.widget.gowidget;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * Reads a theme XML file into a theme bean. This base reads the widget theme files
 * (widget_*.xml): each element with a StyleType attribute is one widget style, and its
 * attributes named by the KEY_ constants give the names of its title string, preview drawables
 * and id. Subclasses read other files (desk.xml) into their own beans.
 */
public class ThemeXmlParser {
    public static final String KEY_DRAWABLE = "Drawable";
    public static final String KEY_SECOND_DRAWABLE = "LongDrawable";
    public static final String KEY_STRING = "Title";
    public static final String KEY_ID = "Id";
    static final String STYLE_TYPE = "StyleType";
    static final String[] KEYS = {KEY_DRAWABLE, KEY_SECOND_DRAWABLE, KEY_STRING, KEY_ID};

    /** Name of the file this parser reads inside a theme. */
    public String fileName;

    /** A new, empty bean of the kind parseXml fills, for the theme of the given package. */
    protected ThemeBean createBean(String packageName) {
        WidgetTheme theme = new WidgetTheme();
        theme.setPackageName(packageName);
        return theme;
    }

    public void parseXml(XmlPullParser parser, ThemeBean bean) {
        if (bean instanceof WidgetTheme) {
            parse(parser, (WidgetTheme) bean);
        }
    }

    /**
     * Appends one entry per style element to the theme's item list, its style type to the extra
     * list and its names to the key lists, so that index i of every list is the same style. A
     * missing name is stored as "", which resolves to no resource. A malformed file keeps what
     * was read before the fault.
     */
    public void parse(XmlPullParser parser, WidgetTheme theme) {
        if (parser == null || theme == null) {
            return;
        }
        for (String key : KEYS) {
            if (theme.getItemsByKey(key) == null) {
                theme.putItemsByKey(key, new ArrayList());
            }
        }
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String styleType = event == XmlPullParser.START_TAG ? parser.getAttributeValue(null, STYLE_TYPE) : null;
                if (styleType == null) {
                    continue;
                }
                Integer type = Integer.valueOf(styleType.trim());
                theme.getItemList().add(parser.getName());
                theme.getExtraList().add(type);
                for (String key : KEYS) {
                    String value = parser.getAttributeValue(null, key);
                    theme.getItemsByKey(key).add(value != null ? value : "");
                }
            }
        } catch (Exception e) {
            android.util.Log.i("ThemeXmlParser", "parse stopped: " + e);
        }
    }
}
