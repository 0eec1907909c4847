/*
 * Forwards sidebar slide state changes to the sidebar view by calling onDisplay through reflection
 * when it becomes VISIBLE and onDisappear for any other state.
 */
package com.evrotia.go.mini.launcher;

import android.view.View;

import com.evrotia.go.mini.launcher.slide.SlideListener;
import com.evrotia.go.mini.launcher.util.ReflectUtils;

/**
 * 侧边栏显示状态变化监听者
 */
class SidebarVisibilityListener implements SlideListener {
    final Launcher launcher;

    SidebarVisibilityListener(final Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onSlideStateChanged(int visibility) {
        // 通过反射通知侧边栏视图显示或消失
        if (launcher.sidebarView != null) {
            // Any value other than VISIBLE, including INVISIBLE and GONE, counts as disappearing.
            if (visibility == View.VISIBLE) {
                ReflectUtils.invokeMethod(launcher.sidebarView, "onDisplay");
            } else {
                ReflectUtils.invokeMethod(launcher.sidebarView, "onDisappear");
            }
        }
    }
}
