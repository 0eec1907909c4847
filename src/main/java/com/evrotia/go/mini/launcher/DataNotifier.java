package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.net.Uri;

/**
 * Tells the observers of a launcher URI (e.g. the Launcher's settings observer) that its data
 * changed in memory and in the database.
 */
public class DataNotifier {
    private final Context context;

    public DataNotifier(Context context) {
        this.context = context;
    }

    public void notifyChange(Uri uri) {
        context.getContentResolver().notifyChange(uri, null);
    }
}
