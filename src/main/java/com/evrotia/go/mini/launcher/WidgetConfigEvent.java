/*
 * Launcher event that adds a configured widget's extras and item id, along with the launcher it
 * belongs to.
 */
package com.evrotia.go.mini.launcher;

import android.os.Bundle;

/**
 * 小部件配置完成事件
 */
public class WidgetConfigEvent extends LauncherEvent {
    final Launcher launcher;

    public Bundle extras;

    public long itemId;

    public WidgetConfigEvent(final Launcher launcher) {
        this.launcher = launcher;
    }
}
