/*
 * Offers a dragged app, shortcut or folder for editing: a drop opens an EditIconDialog filled with
 * the item's icon and title, and the drop itself is always refused. onDragStart decides whether
 * the target's container is shown for the current drag. onDragEnter and setHighlighted drive the
 * cross-fade icon and text color. The dialog and the listener objects built with this target share
 * its state: editDialog, pendingComponent, and the lazily built more menu that showMoreMenu
 * anchors under the dialog's menu button and dismissMoreMenu discards.
 */
package com.evrotia.go.mini.launcher.searchdrag;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.go.mini.launcher.ButtonDropTarget;
import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.data.AppInfo;
import com.evrotia.go.mini.launcher.data.AppItemInfo;
import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.ItemInfo;
import com.evrotia.go.mini.launcher.data.LauncherWidgetInfo;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;
import com.evrotia.go.mini.launcher.dialog.EditIconDialog;
import com.evrotia.go.mini.launcher.drag.DragObject;
import com.evrotia.go.mini.launcher.drag.DragSource;
import com.evrotia.go.mini.launcher.folder.FolderIcon;
import com.evrotia.go.mini.launcher.icon.IconMoreMenu;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenu;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuEntry;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuListener;

import java.util.ArrayList;

/**
 * Drop target that opens an edit dialog for the dropped item.
 */
public class EditDropTarget extends ButtonDropTarget {

    /**
     * Placeholder until onFinishInflate loads the edit hover tint; used for hoverIcon and the
     * hover text color.
     */
    private int hoverColor = 0xff99da00;
    private ColorStateList normalColors;
    private TransitionDrawable transitionIcon;

    /**
     * Created by initMenuCallback when the more menu is first built.
     */
    private DiyContextMenuListener menuCallback;
    /**
     * Cached popup: null until showMoreMenu first builds it, and null again after dismissMoreMenu.
     */
    private DiyContextMenu moreMenu;
    IconMoreMenu iconCallback;
    /**
     * Component of the last AppInfo dropped here, set in acceptDrop.
     */
    ComponentName pendingComponent;
    /**
     * Dialog from the most recent drop, also stored on the launcher; showMoreMenu anchors to its
     * menuButton.
     */
    EditIconDialog editDialog;

    /**
     * Reset to false in each onDragStart; when true, showMoreMenu leaves out the Google Play
     * entry. It is read only while the menu is being built.
     */
    private boolean hideGooglePlay = false;

    public EditDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must give the button a TransitionDrawable as its left compound drawable; the cast
     * throws otherwise.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        normalColors = getTextColors();
        hoverColor = getResources().getColor(R.color.edit_target_hover_tint);
        hoverIcon.setColorFilter(new PorterDuffColorFilter(hoverColor, PorterDuff.Mode.SRC_ATOP));
        transitionIcon = (TransitionDrawable) getCompoundDrawables()[0];
        transitionIcon.setCrossFadeEnabled(true);

        // 隐藏横屏下的target文字
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!LauncherApplication.isTablet()) {
                setText("");
            }
        }
    }

    /**
     * True for an AppInfo accepted by acceptsAppInfo whose flags have the low bit clear.
     */
    private boolean isEditableItem(DragSource source, Object info) {
        return acceptsAppInfo(source, info) && (((AppInfo) info).flags & 1) == 0;
    }

    /**
     * Resets per-drag state. The target accepts app, folder and shortcut items as judged by the
     * inherited checks, and a refused drag hides the whole container with GONE.
     */
    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {

        hideGooglePlay = false;

        boolean acceptDrop = acceptsAppInfo(source, info) || acceptsFolderItem(source, info) || acceptsShortcut(source, info);

        if (!acceptDrop) {
            hideGooglePlay = isEditableItem(source, info);
        }

        acceptingDrop = acceptDrop;
        transitionIcon.resetTransition();
        setTextColor(normalColors);

        ((ViewGroup) getParent()).setVisibility(acceptDrop ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears acceptingDrop; onDragStart sets it again on the next drag.
     */
    @Override
    public void onDragEnd() {
        super.onDragEnd();
        acceptingDrop = false;
    }

    /**
     * No animation guard here: every enter starts the cross-fade and sets the hover text color.
     */
    @Override
    public void onDragEnter(DragObject d) {
        super.onDragEnter(d);
        transitionIcon.startTransition(transitionDuration);
        setTextColor(hoverColor);
    }

    @Override
    public void setHighlighted(DragObject dragObject, boolean highlighted) {
        super.setHighlighted(dragObject, highlighted);
        // A dropped item keeps the hover look; otherwise the transition and text color reset.
        if (!dragObject.dropped) {
            transitionIcon.resetTransition();
            setTextColor(normalColors);
        }
    }

    /**
     * Closes any open folder, then opens the edit dialog that matches dragInfo: folder, shortcut
     * or app; other types get no dialog. It always returns false, so editing happens only through
     * the dialog's listeners.
     */
    @Override
    public boolean acceptDrop(DragObject d) {
        launcher.closeFolder();
        // For folders, the workspace's dragSourceView must be the dragged FolderIcon; the cast
        // below throws otherwise.
        View dragView = launcher.getWorkspace().dragSourceView;

        Bitmap bitmap = null;
        String iconResName = null;
        String iconSrcPackage = null;

        ItemInfo item = (ItemInfo) d.dragInfo;
        // Non-folder items take their icon source from their component's package and class.
        // getComponentOf returns null for unknown types, and the resulting exception is caught. A
        // shortcut then falls back to its iconResourceName as the package, and any other item gets
        // no icon source.
        try {
            if (item instanceof FolderInfo) {
                FolderIcon folderIcon = (FolderIcon) dragView;
                bitmap = folderIcon.getPreviewBitmap();
                iconSrcPackage = null;
                iconResName = null;

            } else {
                iconSrcPackage = getComponentOf(item).getPackageName();
                iconResName = getComponentOf(item).getClassName();
                bitmap = null;
            }
        } catch (Exception e) {
            if (item instanceof ShortcutInfo) {
                iconSrcPackage = ((ShortcutInfo) item).iconResourceName;
                bitmap = null;
                iconResName = null;
            } else {
                bitmap = null;
                iconResName = null;
                iconSrcPackage = null;
            }
        }

        // Folder edits show the folder's background bitmap, scaled by the dialog, and hide the
        // menu button. FolderEditListener receives the folder info, its icon view and that scaled
        // bitmap.
        if (d.dragInfo instanceof FolderInfo) {
            editDialog = new EditIconDialog(launcher, iconSrcPackage, iconResName,
                    bitmap);
            launcher.editIconDialog = editDialog;
            FolderIcon dragViewF = (FolderIcon) dragView;
            Bitmap folderBgDefaultScale = dragViewF.getBackgroundBitmap();
            Bitmap folderBgBitmap = editDialog.scaleIcon(folderBgDefaultScale);
            editDialog.setTitleText(launcher.getResources().getString(R.string.edit_dialog_title_folder));
            editDialog.menuButton.setVisibility(View.GONE);

            FolderInfo fInfo = (FolderInfo) item;
            CharSequence title = fInfo.title;
            editDialog.setIconIfChanged(folderBgBitmap, true);
            editDialog.setEditTitle(title);
            editDialog.setConfirmListener(new FolderEditListener(this, fInfo, dragViewF, folderBgBitmap));
            editDialog.show();
        } else if (d.dragInfo instanceof ShortcutInfo) {
            // Shortcuts use their icon from the model's icon provider, and mini shortcuts lose the
            // menu button; refreshShortcut runs after the dialog is shown.
            editDialog = new EditIconDialog(launcher, iconSrcPackage, iconResName,
                    bitmap);
            launcher.editIconDialog = editDialog;
            editDialog.setTitleText(launcher.getResources()
                    .getString(R.string.edit_dialog_title_shortcut));
            ShortcutInfo sinfo = (ShortcutInfo) d.dragInfo;
            // 迷你快捷方式不显示菜单按钮
            if (sinfo.isMiniShortcut()) {
                editDialog.menuButton.setVisibility(View.GONE);
            }
            CharSequence title = sinfo.title;
            Bitmap shortcutBitmap = sinfo.getIcon(launcher.getModel().getIconProvider());
            editDialog.setIconIfChanged(shortcutBitmap, true);

            editDialog.setEditTitle(title);
            editDialog.setMenuListener(new ShortcutMenuListener(this, item));
            editDialog.setConfirmListener(new ShortcutConfirmListener(this, sinfo, shortcutBitmap));
            editDialog.show();
            launcher.refreshShortcut();
        } else if (d.dragInfo instanceof AppInfo){
            // Apps pass package and class to the dialog with no bitmap, then set the app's own
            // icon; the component is kept in pendingComponent.
            AppInfo app = (AppInfo) d.dragInfo;
            pendingComponent = app.componentName;

            CharSequence title = app.title;
            Bitmap b = app.icon;
            editDialog = new EditIconDialog(launcher, pendingComponent.getPackageName(),
                    pendingComponent.getClassName(), null);
            launcher.editIconDialog = editDialog;
            editDialog.setIconIfChanged(b, true);
            editDialog.setEditTitle(title);
            editDialog.setMenuListener(new AppMenuListener(this));
            editDialog.setConfirmListener(new AppConfirmListener(this, app));
            editDialog.show();
        }

        return false;
    }

    /**
     * Does nothing while the menu is showing. The first call builds the entries: app info always,
     * and Google Play unless hideGooglePlay is set. The menu is then reused until dismissMoreMenu,
     * so a later hideGooglePlay value only takes effect after that. editDialog must already exist,
     * since the menu drops down under its menuButton.
     */
    final void showMoreMenu() {
        if (moreMenu == null || !moreMenu.isShowing()) {
            Context context = getContext();
            Resources res = context.getResources();
            if (moreMenu == null) {
                moreMenu = new DiyContextMenu(context);
                moreMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                moreMenu.setWidth(res.getDimensionPixelSize(R.dimen.apps_customize_more_menu_width));
                ArrayList<DiyContextMenuEntry> items = new ArrayList<DiyContextMenuEntry>();

                DiyContextMenuEntry entry = new DiyContextMenuEntry();
                entry.setId(1002);
                entry.setText(getResources().getString(R.string.edit_dialog_menu_appinfo));
                items.add(entry);

                if (!hideGooglePlay) {
                    entry = new DiyContextMenuEntry();
                    entry.setId(1000);
                    entry.setText(res.getString(R.string.edit_dialog_menu_google_play));
                    items.add(entry);
                }

                moreMenu.setItems(items);
                initMenuCallback();
                moreMenu.setActionListener(menuCallback);
                // ColorDrawable(0) is a fully transparent background for the popup.
                ColorDrawable dw = new ColorDrawable(0);
                moreMenu.setBackgroundDrawable(dw);
                moreMenu.setFocusable(true);
                moreMenu.setTouchable(true);
                moreMenu.setOutsideTouchable(true);
            }
            int xOff = res.getDimensionPixelSize(R.dimen.apps_customize_more_menu_x_offset);
            moreMenu.showAsDropDown(editDialog.menuButton, xOff, 0);
        }
    }

    private void initMenuCallback() {
        menuCallback = new EditMenuCallback(this);
    }

    /**
     * Returns the component for the four handled info types, and null for anything else, including
     * null input.
     */
    public ComponentName getComponentOf(ItemInfo mInfo) {
        ComponentName result = null;
        if (mInfo instanceof AppInfo) {
            result = ((AppInfo) mInfo).componentName;
        } else if (mInfo instanceof ShortcutInfo) {
            result = ((ShortcutInfo) mInfo).intent.getComponent();
        } else if (mInfo instanceof LauncherWidgetInfo) {
            result = ((LauncherWidgetInfo) mInfo).componentName;
        } else if (mInfo instanceof AppItemInfo) {
            result = ((AppItemInfo) mInfo).componentName;
        }
        return result;
    }

    /**
     * Dismisses and drops the cached menu so the next showMoreMenu builds it again.
     */
    final void dismissMoreMenu() {
        if (moreMenu != null) {
            moreMenu.dismiss();
            moreMenu = null;
        }
    }
}
