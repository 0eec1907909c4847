/*
 * Holds one pickable gesture action: a type, display data given either as resource ids or as a
 * drawable and label, and an action string.
 */
package com.evrotia.go.mini.launcher.gestures;

import android.graphics.drawable.Drawable;

public class GestureAction {

    private String label = "";
    private int titleRes = 0;
    private Drawable icon = null;
    private int iconRes = 0;
    /**
     * The fragments set 1 for a built-in action, 2 for an application and 3 for a shortcut.
     * ActionAdapter renders type 1 from resource ids.
     */
    private int type = 0;
    /**
     * Holds a numeric code as text for built-in actions, and an intent URI for apps and shortcuts.
     */
    private String action = "";

    public GestureAction(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public int getTitleRes() {
        return this.titleRes;
    }

    public void setTitleRes(int res) {
        this.titleRes = res;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public void setIconRes(int res) {
        this.iconRes = res;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setIcon(Drawable drawable) {
        this.icon = drawable;
    }

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
