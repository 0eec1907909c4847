// Stand-in for the GO display helper (outside code): the launcher's own dp to px conversion.
package com.gau.go.util.ui;

import com.evrotia.go.mini.launcher.util.DimensUtils;

public class DisplayUtil {
    public static int dipToPx(float dip) {
        return DimensUtils.dpToPx(dip);
    }
}
