package com.evrotia.go.mini.launcher.gestures.actions;

import android.content.Context;

/**
 * 手势动作
 */
public interface GestureAction {

    /**
     * 通过上下文来展开手势动作
     * 
     * @param context
     */
    public void perform(Context context);
}
