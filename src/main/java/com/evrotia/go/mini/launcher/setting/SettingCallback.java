/*
 * Contract with two calls: notifyChanged reports a change, and setChangeListener receives an
 * UpdateInfo.
 */
package com.evrotia.go.mini.launcher.setting;

import com.evrotia.go.mini.launcher.update.UpdateInfo;

public abstract interface SettingCallback {
    public abstract void notifyChanged();

    public abstract void setChangeListener(UpdateInfo updateInfo);
}
