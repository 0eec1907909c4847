// Stand-in for the GO common network helper (outside code): the launcher's own connectivity
// check on the application context.
package com.gau.go.common.net;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.util.DeviceUtils;

public class NetworkUtil {
    public static boolean isNetworkAvailable() {
        return DeviceUtils.isNetworkAvailable(LauncherApplication.getInstance());
    }
}
