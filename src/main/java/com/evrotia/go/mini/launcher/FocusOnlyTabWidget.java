/*
 * Tab strip that passes focus straight to the selected tab when the strip itself gains focus.
 * getSelectedTab and getTabIndex scan the tabs in order and return null or -1 when nothing
 * matches.
 */
package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

public class FocusOnlyTabWidget extends TabWidget {

    public FocusOnlyTabWidget(Context context) {
        super(context);
    }

    public FocusOnlyTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusOnlyTabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public View getSelectedTab() {
        final int N = getTabCount();
        for (int i=0; i<N; i++) {
            View v = getChildTabViewAt(i);
            if (v.isSelected()) {
                return v;
            }
        }
        return null;
    }

    public int getTabIndex(View view) {
        final int N = getTabCount();
        for (int i=0; i<N; i++) {
            View v = getChildTabViewAt(i);
            if (v == view) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Reacts only when the focus event is for the strip itself and at least one tab exists.
        if (view == this && hasFocus && getTabCount() > 0) {
            getSelectedTab().requestFocus();
        }
    }
}
