/*
 * Handles clicks on the cancel area: runs the dialog's cancelListener if one is set, then
 * dismisses the dialog whether or not one was set.
 */
package com.evrotia.golauncher.theme.themestore.dialog;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final BaseDialog dialog;

    NegativeClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onClick(v);
        }
        dialog.dismiss();
    }

}
