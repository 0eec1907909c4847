/*
 * Holds the selection and expansion flags for one theme bean.
 */
package com.evrotia.go.mini.widget.gowidget;

public class ThemeSelectionState {
    public boolean selected;
    public boolean expanded;
    
    final ThemeInfoBean info;
    
    public ThemeSelectionState (ThemeInfoBean inInfo) {
        info = inInfo;
    }
}
