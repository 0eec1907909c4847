/*
 * Click listener for the icon-editing list: any non-null view is accepted, and onSelected copies
 * the clicked view's keyed tags into the shared bean before the base class broadcasts it.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.Context;
import android.view.View;

import com.evrotia.go.mini.launcher.R;

class ManageClickListener extends IconBaseClickListener {

    final IconManageAdapter owner;

    ManageClickListener(IconManageAdapter owner, Context context) {
        super(owner, context);
        this.owner = owner;
    }

    @Override
    public boolean isSelectable(View view) {
        return view != null;
    }

    @Override
    public void onSelected(View view) {
        // Each tag is copied only when present, so a tag the view lacks leaves the bean's earlier
        // value in place; the type tag must be an Integer.
        Object obj = view.getTag(R.string.CLS_NAME_KEY);
        if (obj != null) {
            getBean().setClassName((String) obj);
        }
        obj = view.getTag(R.string.SELECTED_TYPE_KEY);
        if (obj != null) {
            getBean().setIconCount(((Integer) obj).intValue());
        }
        obj = view.getTag(R.string.PKG_NAME_KEY);
        if (obj != null) {
            getBean().setPackageName((String) obj);
        }
        obj = view.getTag(R.string.SELECTED_ICON_KEY);
        if (obj != null) {
            getBean().setThemeName((String) obj);
        }
        obj = view.getTag(R.string.SELECTED_IMG_NAME_KEY);
        if (obj != null) {
            getBean().setThemeAuthor((String) obj);
        }
    }
}
