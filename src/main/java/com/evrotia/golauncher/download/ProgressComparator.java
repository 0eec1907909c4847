/*
 * Orders download beans by createTime, oldest first, for sorting untyped lists; equal times
 * compare as 0.
 */
package com.evrotia.golauncher.download;

import java.util.Comparator;

final class ProgressComparator implements Comparator {
    ProgressComparator() {}

    public int compareProgress(UtilsDownloadBean lhs, UtilsDownloadBean rhs) {
        // Compares the values directly rather than subtracting them, so a large gap between long
        // times cannot overflow the int result.
        return lhs.createTime < rhs.createTime ? -1 : (lhs.createTime == rhs.createTime ? 0 : 1);
    }

    @Override
    public int compare(Object p0, Object p1) {
        return compareProgress((UtilsDownloadBean) p0, (UtilsDownloadBean) p1);
    }
}
