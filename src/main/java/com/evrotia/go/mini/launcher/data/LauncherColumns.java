/*
 * Marker interface that gives launcher contracts the BaseColumns _ID and _COUNT names.
 */
package com.evrotia.go.mini.launcher.data;

import android.provider.BaseColumns;

public interface LauncherColumns extends BaseColumns {
}
