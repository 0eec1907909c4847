/*
 * Handles clicks on the ok area: the okListener callback runs first, while the dialog is still
 * showing, and dismiss follows.
 */
package com.evrotia.golauncher.theme.themestore.dialog;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final BaseDialog dialog;

    PositiveClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        if (dialog.okListener != null) {
            dialog.okListener.onClick(v);
        }
        dialog.dismiss();
    }

}
