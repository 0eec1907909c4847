/*
 * Shows the add menu and wires each of its six entries, when the layout has it, to a listener that
 * gets this dialog as owner. The listeners read context, anchorView, container and
 * miniActionDialog straight from its fields. countEmptyCells fills container, and dismiss clears
 * container and miniActionDialog, so a listener that needs either must read it before dismissing.
 */
package com.evrotia.go.mini.launcher;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evrotia.go.mini.launcher.data.LauncherModel;

public class ShortcutMenuDialog extends Dialog {
	public Dialog getMiniActionDialog() {
		return miniActionDialog;
	}

	Context context;

	// View
	public View menuButton;
	public View miniActionParent;
	public View appsParent;
	public View addedParent;
	public View widgetParent;
	public View wallPapersParent;
	
	// Other
	public View anchorView;
	public ShortcutActionDialog miniActionDialog;
	/**
	 * Free-cell count from countEmptyCells; it is 0 until that runs and again after dismiss.
	 */
	public int container = 0;
	

	public ShortcutMenuDialog(Context context, View anchorView) {
		super(context, R.style.EditDialog);
		this.anchorView = anchorView;
		initViews(context);
	}

	public void initViews(Context context) {
		super.setContentView(R.layout.new_stortcut_dialog_style);
		this.context = context;
		this.menuButton = findViewById(R.id.new_shortcut_menu_btn);
		this.miniActionParent = findViewById(R.id.new_shortcut_mini_action_parent);
		this.appsParent = findViewById(R.id.new_shortcut_apps_parent);
		this.addedParent = findViewById(R.id.new_shortcut_added_parent);
		this.widgetParent = findViewById(R.id.new_shortcut_widget_parent);
		this.wallPapersParent = findViewById(R.id.new_shortcut_wall_papers_parent);

		bindMenuButtonClick();
		bindMiniActionClick();
		bindAppsClick();
		bindAddedClick();
		bindWidgetClick();
		bindWallPapersClick();
	}

	public void bindMenuButtonClick() {
		if (this.menuButton != null) {
			this.menuButton.setOnClickListener(new ShortcutMenuButtonClickListener(
					this));
		}
		
	}

	public void bindMiniActionClick() {
		if (this.miniActionParent != null) {
			this.miniActionParent.setOnClickListener(new ShortcutMiniActionClickListener(this));
		}
	}

	public void bindAppsClick() {
		if (this.appsParent != null) {
			this.appsParent.setOnClickListener(new ShortcutAppsClickListener(this));
		}
		
	}

	public void bindAddedClick() {
		if (this.addedParent != null) {
			this.addedParent.setOnClickListener(new ShortcutAddedClickListener(this));
		}
	}

	public void bindWidgetClick() {
		if (this.widgetParent != null) {
			this.widgetParent.setOnClickListener(new ShortcutWidgetClickListener(this));
		}
	}
	
	public void bindWallPapersClick() {
		if (this.wallPapersParent != null) {
			this.wallPapersParent.setOnClickListener(new ShortcutWallPapersClickListener(this));
		}
	}

	/**
	 * Scans every column and row of the current screen's layout and counts unoccupied cells;
	 * despite their names, screen holds the column count and DataLine the row count. Example: a 4
	 * by 4 grid with 3 occupied cells gives 13. The count is also kept in container.
	 */
	public int countEmptyCells() {
		container = 0;
		final int screen = LauncherModel.getCellCountX();
		final int DataLine = LauncherModel.getCellCountY();
		final Launcher launcher = (Launcher) context;
		// Uses container -100, the same value ShortcutActionDialog uses for workspace cells.
		CellLayout cl = launcher.getCellLayout(-100L, launcher.getWorkspace().getCurrentScreen());
		for (int a = 0; a < screen; a++) {
			for (int i = 0; i < DataLine; i++) {
				boolean find_occupied = cl.isOccupied(a, i);
				if (!find_occupied) {
					container++;
				}
			}
		}
		return container;
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Clearing miniActionDialog here means ShortcutMiniActionClickListener, which dismisses first,
	 * builds a new action dialog on every click.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		miniActionDialog = null;
		container = 0;
	}
}
