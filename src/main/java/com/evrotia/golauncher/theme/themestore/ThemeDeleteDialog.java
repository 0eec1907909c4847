package com.evrotia.golauncher.theme.themestore;

import android.content.Context;
import android.os.Bundle;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.golauncher.theme.themestore.dialog.BaseDialog;

/**
 * Confirmation dialog for deleting the theme shown by the owning detail activity; both button
 * listeners reach that activity through this instance.
 */
class ThemeDeleteDialog extends BaseDialog {
    final ThemeLocalDetailActivity activity;

    ThemeDeleteDialog(ThemeLocalDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = activity.getApplicationContext().getResources()
        		.getString(R.string.theme_delete_tip_title);
        String bodyText = activity.getApplicationContext().getResources()
        		.getString(R.string.theme_delete_tip_content);
        setTitleText(title);
        setMessageText(bodyText);
        // The positive button performs the deletion; the negative one only dismisses.
        setPositiveButton(R.string.rename_action, new DeleteThemeClickListener(this));
        setNegativeButton(R.string.cancel_action, new CancelDeleteClickListener(this));
    }
}
