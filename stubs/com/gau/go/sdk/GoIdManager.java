// Stand-in for the GO SDK's GoIdManager (outside code): the per-install GO id, here a random
// id made on first use and kept in this app's preferences.
package com.gau.go.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GoIdManager {
    static final String PREFS = "gau_sdk_goid";

    public static synchronized String getGoId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("goid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("goid", id).commit();
        }
        return id;
    }
}
