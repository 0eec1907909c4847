/*
 * Item data that adds two ComponentName fields to ItemInfo.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ComponentName;

public class AppItemInfo extends ItemInfo {
    public ComponentName componentName;

    public ComponentName providerComponent;
}
