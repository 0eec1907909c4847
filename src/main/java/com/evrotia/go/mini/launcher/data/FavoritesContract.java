package com.evrotia.go.mini.launcher.data;

import android.net.Uri;

/**
 * Settings related with user favorites
 */
public final class FavoritesContract implements LauncherColumns {

    /**
     * The content:// style URL for user favorites
     */
    public static final Uri uri = Uri
            .parse("content://com.evrotia.go.mini.launcher.settings/favorites?notify=false");

    /**
     * The content:// style URL for user favorites for notify
     */
    public static final Uri notifyUri = Uri
            .parse("content://com.evrotia.go.mini.launcher.settings/favorites?notify=true");

    /**
     * The content:// style URL for a single user favorite
     */
    public static Uri favoriteUri(long id, boolean notify) {
        // The notify parameter is written as true or false, so favoriteUri(5, true) ends in
        // favorites/5?notify=true.
        return Uri.parse("content://com.evrotia.go.mini.launcher.settings/favorites/" + id + "?notify=" + notify);
    }
}
