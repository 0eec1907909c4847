/*
 * Callbacks for listeners of model data: a title change, a general data change, and an added or
 * updated shortcut.
 */
package com.evrotia.go.mini.launcher.data;

public interface ModelCallbacks {

    /**
     * 通知标题变化.
     */
    void onTitleChanged(CharSequence title);

    /**
     * 通知数据变化.
     */
    void onDataChanged();

    /**
     * 添加快捷方式.
     */
    void onShortcutAdded(ShortcutInfo shortcut);

    /**
     * 快捷方式更改.
     */
    void onShortcutUpdated(ShortcutInfo shortcut);
}
