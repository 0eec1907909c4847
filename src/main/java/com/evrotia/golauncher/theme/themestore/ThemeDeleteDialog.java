/*
 * A confirmation dialog shown before a local theme is deleted, built on BaseDialog with a plain
 * TextView as its body. onCreate fills in the title and message from string resources. It wires OK
 * to DeleteThemeClickListener and cancel to CancelDeleteClickListener, and both listeners reach
 * back into the owning activity through the activity field.
 */
package com.evrotia.golauncher.theme.themestore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.golauncher.theme.themestore.dialog.BaseDialog;

class ThemeDeleteDialog extends BaseDialog {
    final ThemeLocalDetailActivity activity;
    private TextView messageView;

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
        setOkButton(R.string.rename_action, new DeleteThemeClickListener(this));
        setCancelButton(R.string.cancel_action, new CancelDeleteClickListener(this));
    }

    @Override
    public View createContentView() {
        messageView = new TextView(getContext());
        return messageView;
    }

    /**
     * Requires createContentView to have run first, because messageView is only assigned there.
     */
    public void setMessageText(String text) {
        messageView.setText(text);
    }
}
