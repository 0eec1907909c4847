package com.evrotia.go.mini.widget.gowidget;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Opens the XML files that theme and widget packages carry in their assets.
 */
public class ThemeAssetUtils {

    /**
     * The asset named fileName of the installed package, or null when the package or the file
     * is missing. The caller closes the stream.
     */
    public static InputStream getThemeXmlFileFromAppAssets(Context context, String packageName, String fileName) {
        try {
            return context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY).getAssets().open(fileName);
        } catch (Exception e) {
            return null;
        }
    }

    /** A pull parser on the stream, or null for a null stream or a parser that cannot start. */
    public static XmlPullParser createXmlParser(InputStream stream) {
        if (stream == null) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, null);
            return parser;
        } catch (Exception e) {
            return null;
        }
    }
}
