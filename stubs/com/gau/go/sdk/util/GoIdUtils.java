// Stand-in for the GO SDK's GoIdUtils (outside code): the same id as GoIdManager.
package com.gau.go.sdk.util;

import android.content.Context;

import com.gau.go.sdk.GoIdManager;

public class GoIdUtils {
    public static String getGoId(Context context) {
        return GoIdManager.getGoId(context);
    }
}
