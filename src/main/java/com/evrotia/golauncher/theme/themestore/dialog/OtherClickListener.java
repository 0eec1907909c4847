/*
 * Handles clicks on the other area: calls otherListener when it is non-null, then always dismisses
 * the dialog.
 */
package com.evrotia.golauncher.theme.themestore.dialog;

import android.view.View;

class OtherClickListener implements View.OnClickListener {
    final BaseDialog dialog;

    OtherClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        if (dialog.otherListener != null) {
            dialog.otherListener.onClick(v);
        }
        dialog.dismiss();
    }

}
