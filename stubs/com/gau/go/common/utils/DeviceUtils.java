// Stand-in for the GO common device helpers (outside code): the tablet check of the
// launcher's own ScreenUtils.
package com.gau.go.common.utils;

import android.content.Context;

import com.evrotia.go.mini.widget.gowidget.ScreenUtils;

public class DeviceUtils {
    public static boolean isTablet(Context context) {
        return ScreenUtils.isPad(context);
    }
}
