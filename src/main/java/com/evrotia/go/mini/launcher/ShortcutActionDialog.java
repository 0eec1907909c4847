/*
 * Shows a dialog of three built-in shortcut entries and, when one is clicked, places a one-cell
 * shortcut at the cell stored in the anchor view's tag. createShortcut checks that cell in both
 * the live layout and the stored model. It then calls buildShortcutInfo, which assembles the item
 * and merges in any saved favorites row with the same intent, adds the view to the workspace, and
 * writes the row through toContentValues. The useCustomIcon field carries state from
 * buildShortcutInfo to the next toContentValues call, so the two must run in that order for the
 * same item.
 */
package com.evrotia.go.mini.launcher;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.data.FavoritesContract;
import com.evrotia.go.mini.launcher.data.ItemInfo;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;
import com.evrotia.go.mini.launcher.util.BitmapUtils;

public class ShortcutActionDialog extends Dialog {
	/**
	 * Set in initViews; createShortcut and buildShortcutInfo cast it to Launcher, so the dialog
	 * must be built with a Launcher.
	 */
	Context context;

	public View settingsParent;
	public View themeManagerParent;
	public View appDrawerParent;
	
	/**
	 * Its tag must be a CellPosition; ShortcutMiniActionClickListener reassigns this field before
	 * showing the dialog.
	 */
	public View anchorView;

	// false while the stored shortcut has no icon blob, so no bitmap gets written
	boolean useCustomIcon = true;

	/**
	 * Display MiniAction dialog to user
	 * 
	 * @param context
	 * @param anchorView
	 *            view whose tag holds the cell the shortcut is created in
	 */
	public ShortcutActionDialog(Context context, View anchorView) {
		super(context, R.style.EditDialog);
		this.anchorView = anchorView;
		initViews(context);
	}

	public void initViews(Context context) {
		super.setContentView(R.layout.new_stortcut_mini_action_dialog_style);

		this.context = context;

		this.settingsParent = findViewById(R.id.new_shortcut_mini_settings_parent);
		this.themeManagerParent = findViewById(R.id.new_shortcut_theme_manager_parent);
		this.appDrawerParent = findViewById(R.id.new_shortcut_app_drawer_parent);
		
		// bind click listeners
		bindSettingsClick();
		bindAppDrawerClick();
		bindThemeClick();
	}

	public void bindSettingsClick() {
		if (settingsParent != null) {
			this.settingsParent.setOnClickListener(new ShortcutSettingsClickListener(this));
		}
	}
	
	public void bindAppDrawerClick() {
		if (appDrawerParent != null) {
			this.appDrawerParent.setOnClickListener(new ShortcutAppDrawerClickListener(this));
		}
	}

	public void bindThemeClick() {
		if (themeManagerParent != null) {
			this.themeManagerParent.setOnClickListener(new ShortcutThemeClickListener(this));
		}
	}

	/** Creates the shortcut **/
	public void createShortcut(String shortcutType, int titleId, int iconId) {

		CellPosition cellPosition = (CellPosition) anchorView.getTag();
		final Launcher launcher = (Launcher) this.context;
		// Looks up the screen's layout under container -100, the same value buildShortcutInfo puts
		// in info.container, so the occupancy check and the placement refer to the same layout.
		CellLayout targetLayout = launcher.getCellLayout(-100L, cellPosition.screen);
				
		// A cell counts as taken when either the layout or the stored model reports an item
		// there.
		boolean occupied = targetLayout.isOccupied(
				cellPosition.cellX, cellPosition.cellY) 
				|| LauncherModel.hasItemAt(context, cellPosition.screen,
						cellPosition.cellX, cellPosition.cellY);
		
		// An occupied cell only shows a toast; no item is built or stored.
		if (occupied) { 
			Toast.makeText(context, R.string.new_shortcut_fail_msg, Toast.LENGTH_LONG).show();
		} else {
			// If buildShortcutInfo throws, info stays null and nothing is added. If only the icon
			// cache call throws, info is already set, so the shortcut is still placed and saved.
			ShortcutInfo info = null;
			try {
				info = buildShortcutInfo(shortcutType, titleId, iconId, cellPosition);
				// store the info in the cache
				LauncherApplication.getInstance().getModel().getIconCache().addShortcut(info);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// only when the info was built
			if (info != null) {
				View view = launcher.createShortcutView(R.layout.application, targetLayout, info);
				
				launcher.getWorkspace().addInScreen(view, info.container, 
						info.screen, info.cellX, info.cellY, info.spanX, info.spanY);
				// insert db item
				LauncherModel.updateValuesAsync(this.context, info, toContentValues(info), false);
			}
		}
		// Reached from both branches, so the dialog closes whether or not a shortcut was made.
		this.dismiss();
	}

	/**
	 * Builds a shortcut item based on clicked position
	 * 
	 * @param shortcutType
	 *            mini action type
	 * @param titleId
	 *            title id
	 * @param iconId
	 *            icon id
	 * @param cellPosition
	 *            position that shortcut will take
	 * @return shortcut info
	 * @throws Exception
	 *             if the shortcut intent cannot be parsed
	 */
	public ShortcutInfo buildShortcutInfo(String shortcutType, int titleId, int iconId, CellPosition cellPosition)
			throws Exception {
		// define return item
		ShortcutInfo shortcutInfo = new ShortcutInfo();
		// fetch the shortcut info id
		long id = ((LauncherApplication) this.context.getApplicationContext()).getIdGenerator().generateNewId();
		// fetch a cursor based on the intent
		Intent intent = Intent.parseUri("minishortcut://com.evrotia.go.mini.launcher/"+shortcutType,
				0);
		// The flags are set before toUri(0) builds the query argument, and toContentValues stores
		// the same toUri(0) form. A row written here is therefore found by the next lookup of the
		// same shortcutType, which forms the path of the custom-scheme URI.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Cursor c = this.context.getContentResolver().query(
				FavoritesContract.notifyUri, null, "intent=?",
				new String[] { intent.toUri(0) }, null);

		// begin fill shortcutinfo
		shortcutInfo.useCustomIcon = false;
		// Title and icon start from the given resources; a matching favorites row below may
		// replace them.
		shortcutInfo.title = this.context.getString(titleId);
		shortcutInfo.icon = BitmapUtils.drawableToBitmap(this.context
				.getResources().getDrawable(iconId));
		shortcutInfo.cellX = cellPosition.cellX;
		shortcutInfo.cellY = cellPosition.cellY;
		shortcutInfo.screen = cellPosition.screen;
		shortcutInfo.intent = intent;
		shortcutInfo.iconResourceName = this.context.getResources()
				.getResourceName(iconId);
		shortcutInfo.spanX = 1;
		shortcutInfo.spanY = 1;
		shortcutInfo.id = id;
		shortcutInfo.title = context.getString(titleId);
		shortcutInfo.container = -100L;

		try {
			// With no matching row, the resource defaults are kept; only the first row is read.
			if (c.moveToFirst()) {
				final int titleIndex = c
						.getColumnIndexOrThrow("title");
				final int iconTypeIndex = c
						.getColumnIndexOrThrow("iconType");
				final int iconIndex = c
						.getColumnIndexOrThrow("icon");
				final int idIndex = c
						.getColumnIndexOrThrow("_id");

				shortcutInfo.title = c.getString(titleIndex);
				// A nonzero iconType marks a custom icon. For zero, neither branch below runs and
				// the useCustomIcon field keeps its previous value.
				shortcutInfo.useCustomIcon = c.getInt(iconTypeIndex) != 0;

				if (shortcutInfo.useCustomIcon) {
					byte[] offerIcons = c.getBlob(iconIndex);
					if (offerIcons != null) {
						useCustomIcon = true;
						Bitmap icon = null;
						// A decode or scaling failure is swallowed and a null result is ignored,
						// so the resource drawable icon stays.
						try {
							Bitmap largeIcon = BitmapFactory.decodeByteArray(
									offerIcons, 0, offerIcons.length);
							icon = IconUtils.createIconBitmap(largeIcon,
									this.context);
						} catch (Exception e) {

						}

						if (icon != null) {
							shortcutInfo.icon = icon;
						}

					} else {
						// Without a blob, it falls back to a bitmap the model holds under this
						// row's _id and keeps the resource icon if none is found.
						useCustomIcon = false;
						Bitmap bitmap = ((Launcher) this.context).getModel()
								.getBitmapById(Long.valueOf(c.getLong(idIndex)));
						if (bitmap != null) {
							shortcutInfo.icon = bitmap;
						}
					}
				}
			}
		} finally {
			// The cursor is closed even when reading throws, for example when
			// getColumnIndexOrThrow finds no such column.
			c.close();
		}
		return shortcutInfo;
	}

	/**
	 * Reads and then resets the useCustomIcon field. When it is true, the bitmap is written. When
	 * it is false, no bitmap is written and the field goes back to true. Example: a row with
	 * iconType 1 and no blob makes buildShortcutInfo clear the field, this call then skips the
	 * bitmap, and the next call writes one again unless a build clears it.
	 */
	public ContentValues toContentValues(ShortcutInfo shortcutInfo) {
		ContentValues values = new ContentValues();
		values.put("_id", shortcutInfo.id);
		values.put("title", shortcutInfo.title.toString());
		values.put("intent", shortcutInfo.intent.toUri(0));
		values.put("container", shortcutInfo.container);
		values.put("screen", shortcutInfo.screen);
		values.put("cellX", shortcutInfo.cellX);
		values.put("cellY", shortcutInfo.cellY);
		values.put("spanX", shortcutInfo.spanX);
		values.put("spanY", shortcutInfo.spanY);
		values.put("itemType", shortcutInfo.itemType);
		values.put("appWidgetId", -1);
		// iconType comes from the item, not the field, so a new shortcut with no prior row stores
		// 0 even when a bitmap is written.
		values.put("iconType",
				shortcutInfo.useCustomIcon ? 1 : 0);
		if (useCustomIcon) {
			ItemInfo.writeBitmap(values, shortcutInfo.icon);
		} else {
			useCustomIcon = true;
		}
		// Together with the resource name from buildShortcutInfo, this records where the icon
		// resource lives.
		values.put("iconPackage", context.getPackageName());
		values.put("iconResource", shortcutInfo.iconResourceName);
		return values;
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		
	}
}
