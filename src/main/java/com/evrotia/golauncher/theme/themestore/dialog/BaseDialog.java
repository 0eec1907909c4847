/*
 * Base for themed dialogs with a title, ok, cancel and other buttons, a tip check box and a
 * content area that subclasses fill. onCreate inflates the shared layout, looks up the views,
 * inserts the view from createContentView, wires the three button layouts to the listener classes
 * and sets vertical margins. Those listener classes read okListener, cancelListener and
 * otherListener only when a click happens, and then dismiss the dialog. The view fields stay null
 * until onCreate runs, so calls to the title and button setters before then do nothing.
 */
package com.evrotia.golauncher.theme.themestore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.utils.ScreenUtils;

public abstract class BaseDialog extends Dialog {
    protected Context context = null;
    protected LinearLayout okLayout = null;
    protected LinearLayout cancelLayout = null;
    protected LinearLayout otherLayout = null;
    protected LinearLayout dialogLayout = null;
    protected LinearLayout tipLayout = null;

    protected Button okButton = null;
    protected Button cancelButton = null;
    protected Button otherButton = null;
    protected TextView titleView = null;
    protected CheckBox tipCheckBox = null;
    protected TextView tipText = null;
    protected ColorStateList textColors = null;

    protected View.OnClickListener okListener = null;
    protected View.OnClickListener cancelListener = null;
    View.OnClickListener otherListener = null;

    /**
     * Uses the R.style.Dialog theme; the context assignment repeats what the two-argument
     * constructor already does.
     */
    public BaseDialog(Context context) {
        this(context, R.style.Dialog);
        this.context = context;
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_layout);
        titleView = (TextView) findViewById(R.id.dialog_title);
        okLayout = (LinearLayout) findViewById(R.id.dialog_ok);
        okButton = (Button) findViewById(R.id.child_button_dialog_ok);
        cancelButton = (Button) findViewById(R.id.child_button_dialog_cancel);
        otherButton = (Button) findViewById(R.id.child_button_dialog_other);
        // Records the ok button's text colours as inflated, before any caller changes them.
        textColors = okButton.getTextColors();
        otherLayout = (LinearLayout) findViewById(R.id.dialog_other);
        cancelLayout = (LinearLayout) findViewById(R.id.dialog_cancel);
        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
        tipCheckBox = (CheckBox) findViewById(R.id.tip_check_box);
        tipText = (TextView) findViewById(R.id.tip_text);
        LinearLayout contentLayout =
                (LinearLayout) findViewById(R.id.base_dialog_content_layout);
        View contentView = createContentView();
        // Subclasses must return a view; null stops creation with a RuntimeException instead of
        // showing an empty body.
        if (contentView == null) {
            throw new RuntimeException("Dialog content view must not null!");
        }
        contentLayout.addView(contentView);
        // The listener classes read the callback fields only on click, so setOkButton and
        // setCancelButton take effect whether they are called before or after this binding.
        bindClickListeners();
        // Vertical margin: a tenth of the screen width in portrait, of the height otherwise, split top and bottom
        int dialogMargin;
        if (DisplayUtils.isPortrait()) {
            dialogMargin = (int) (ScreenUtils.getScreenWidth(LauncherApplication.getInstance()) * 0.1f);
        } else {
            dialogMargin = (int) (ScreenUtils.getScreenHeight(LauncherApplication.getInstance()) * 0.1f);
        }
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) dialogLayout.getLayoutParams();
        // For example, a portrait screen 1080 pixels wide gives 108, so 54 pixels above and 54
        // below; the shift halves the value and rounds odd values down.
        param.bottomMargin = dialogMargin >> 1;
        param.topMargin = dialogMargin >> 1;
    }

    public abstract View createContentView();

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int res) {
        if (titleView != null) {
            titleView.setText(res);
        }
    }

    /**
     * The text comes from a string resource, and the listener runs before the dialog dismisses;
     * the call is ignored before onCreate because okButton is still null.
     */
    public void setOkButton(int id, View.OnClickListener listener) {
        if (okButton != null) {
            okButton.setText(getContext().getText(id));
            okListener = listener;
        }

    }

    public void setCancelButton(int id, View.OnClickListener listener) {
        if (cancelButton != null) {
            cancelButton.setText(getContext().getText(id));
            cancelListener = listener;
        }
    }

    /**
     * Public and can be called again; each call replaces the layouts' listeners with new wrappers
     * around this dialog.
     */
    public void bindClickListeners() {
        if (okLayout != null) {
            okLayout.setOnClickListener(new PositiveClickListener(this));
        }
        if (cancelLayout != null) {
            cancelLayout.setOnClickListener(new NegativeClickListener(this));
        }
        if (otherLayout != null) {
            otherLayout.setOnClickListener(new OtherClickListener(this));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the dialog if its window is detached while it is still showing; any exception
        // from dismiss is dropped.
        if (isShowing()) {
            try {
                this.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

}
