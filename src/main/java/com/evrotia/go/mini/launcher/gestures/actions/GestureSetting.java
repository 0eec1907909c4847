/*
 * Pairs a gesture id with the action it triggers, a type and an action name, and flattens them
 * into ContentValues for the gesture setting provider.
 */
package com.evrotia.go.mini.launcher.gestures.actions;

import android.content.ContentValues;

/**
 * 手势设置
 */
public class GestureSetting {

    /**
     * 手势Id
     */
    private int gestureId;

    /**
     * 设置类型
     */
    private int type;

    /**
     * 动作名称
     */
    private String actionName;

    /**
     * 手势动作
     */
    private BaseGestureAction action;

    public GestureSetting(int id, BaseGestureAction gestureAction) {
        gestureId = id;
        this.action = gestureAction;
    }

    /**
     * The concrete action is returned as the interface type.
     */
    public GestureAction getAction() {
        return action;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getId() {
        return gestureId;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // The gesture id is written both as the row id and as action_id.
        values.put(GestureSettingsContract._ID, gestureId);
        values.put("type", type);
        values.put("action_id", gestureId);
        values.put("action_name", actionName);

        // The stored content is the action's uri, so a setting built with a null action fails here
        // with a NullPointerException.
        values.put("content", action.getUri());

        return values;
    }

}
