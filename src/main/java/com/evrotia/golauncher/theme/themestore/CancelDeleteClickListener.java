/*
 * Closes the theme delete confirmation dialog when its cancel button is tapped, and does nothing
 * else.
 */
package com.evrotia.golauncher.theme.themestore;

import android.view.View;

class CancelDeleteClickListener implements View.OnClickListener {
    final ThemeDeleteDialog dialog;

    CancelDeleteClickListener(ThemeDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	dialog.dismiss();
    }
}
