/*
 * Dialog for editing an app's icon and title. initialize inflates the layout, reads icon sizes
 * from resources and shows a one-time hint view. It also makes a tap on the icon open the icon
 * manager through OpenIconsManagerListener, passing the downscaled icon. Callers attach confirm
 * and menu handlers and push the current icon and title through setIcon, setIconIfChanged,
 * setEditTitle and setTitleText. Whether the hint has been seen is kept in a private
 * SharedPreferences flag, which markClingShown sets.
 */
package com.evrotia.go.mini.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.util.BitmapUtils;

public class EditIconDialog extends Dialog {

	public Context context;

	public ImageButton menuButton;
	public ImageButton confirmButton;
	public ImageView iconView;
	public EditText titleEdit;
	public TextView titleView;
	public View clingView;

	int iconSize;
	int maxIconWidth;
	int maxIconHeight;

	/**
	 * Last icon shown by setIcon or setIconIfChanged, after any downscaling.
	 */
	public Bitmap icon;
	/**
	 * Constructor icon after scaleIcon. It is null when no icon was given and is passed that way
	 * to the listener.
	 */
	public Bitmap scaledIcon;

	public String packageName;
	public String className;

	public boolean iconEdited = false;

	public EditIconDialog(Context context, String packageName, String className, Bitmap icon) {
		super(context, R.style.EditDialog);
		initialize(context, packageName, className, icon);
	}

	public void initialize(Context context, String packageName, String className, Bitmap icon) {
		super.setContentView(R.layout.new_edit_dialog_style);
		this.context = context;
		menuButton = (ImageButton) findViewById(R.id.edit_dialog_menu_btn);
		confirmButton = (ImageButton) findViewById(R.id.edit_dialog_confirm_btn);
		iconView = (ImageView) findViewById(R.id.edit_app_icon);
		titleEdit = (EditText) findViewById(R.id.edit_app_title);
		titleView = (TextView) findViewById(R.id.edit_dialog_title);
		clingView = findViewById(R.id.edit_app_cling);

		maxIconWidth = this.context.getResources()
				.getDimensionPixelSize(R.dimen.icons_max_width);
		maxIconHeight = this.context.getResources()
				.getDimensionPixelSize(R.dimen.icons_max_width);
		iconSize = this.context.getResources().getDimensionPixelSize(R.dimen.icons_width);

		// The hint shows until markClingShown has stored the flag.
		if (shouldShowCling()) {
			clingView.setVisibility(View.VISIBLE);
		} else {
			clingView.setVisibility(View.GONE);
		}

		if (icon != null) {
			scaledIcon = scaleIcon(icon);
		}
		this.packageName = packageName;
		this.className = className;

		// The listener keeps scaledIcon as it is now, so later setIcon calls do not change what it
		// sends.
		setIconListener(new OpenIconsManagerListener(this, this.context, packageName, className,
				scaledIcon));
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}

	public void setMenuListener(View.OnClickListener listener) {
		menuButton.setOnClickListener(listener);
	}

	public void setIconListener(View.OnClickListener listener) {
		iconView.setOnClickListener(listener);
	}

	public void setIcon(Bitmap icon) {
		if (icon != null) {
			// The bitmap is downscaled when either side exceeds iconSize. With iconSize 48, a
			// 96x64 bitmap goes to scaleBitmap with 48 by 48, while a 40x40 one is kept as is.
			if (icon.getWidth() > iconSize || icon.getHeight() > iconSize) {
				icon = BitmapUtils.scaleBitmap(icon, iconSize, iconSize);
			}
			iconView.setImageBitmap(icon);
			this.icon = icon;
		}

	}

	public void setIconIfChanged(Bitmap icon, boolean whether) {
		// Works like setIcon, but only when whether is true; a false flag or a null icon leaves
		// the current icon.
		if (icon != null && whether) {
			if (icon.getWidth() > iconSize || icon.getHeight() > iconSize) {
				icon = BitmapUtils.scaleBitmap(icon, iconSize, iconSize);
			}
			iconView.setImageBitmap(icon);
			this.icon = icon;
		}
	}

	public Bitmap scaleIcon(Bitmap icon) {
		if (icon != null) {
			if (icon.getWidth() > iconSize || icon.getHeight() > iconSize) {
				icon = BitmapUtils.scaleBitmap(icon, iconSize, iconSize);
			}
			return icon;
		} else {
			return icon;
		}
	}

	public void setEditTitle(CharSequence title) {
		// An empty or null title leaves the field as it is. Otherwise the cursor is placed at the
		// end of the text.
		if (title != null && title.length() != 0) {
			titleEdit.setText(title);
			titleEdit.setSelection(title.length());
		}
	}

	public void setTitleText(CharSequence title) {
		titleView.setText(title);
	}

	public boolean shouldShowCling() {
		SharedPreferences prefs = context.getSharedPreferences("com.ics.launcher.edit.dialog.prefs",
				Context.MODE_PRIVATE);
		// A missing key reads as false, so with no stored value the hint is shown.
		boolean neverSeen = prefs.getBoolean("ICON_EIDT_KEY", false) == false;
		return neverSeen;
	}

	public void markClingShown() {
		SharedPreferences prefs = context.getSharedPreferences("com.ics.launcher.edit.dialog.prefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("ICON_EIDT_KEY", true);
		// commit writes the flag synchronously.
		editor.commit();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		// context is cleared here, so shouldShowCling, markClingShown and initialize must not run
		// on this dialog after dismissal.
		context = null;
		super.dismiss();
	}

}
