package com.evrotia.go.mini.launcher.folder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.FolderListener;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;
import com.evrotia.go.mini.launcher.drag.DragController;
import com.evrotia.go.mini.launcher.drag.DragObject;
import com.evrotia.go.mini.launcher.drag.DragSource;
import com.evrotia.go.mini.launcher.util.IntentUtils;

/**
 * An open folder: its editable title, its items (a tap launches one, a long press drags it out)
 * and a button that edits its contents in FolderEditActivity. It follows the folder's changes as
 * one of its listeners; its FolderIcon makes it when it binds.
 */
public class Folder extends LinearLayout implements FolderListener, DragSource,
        View.OnClickListener, View.OnLongClickListener {

    public FolderInfo info;

    public FolderIcon folderIcon;

    private Launcher launcher;

    private FolderEditText titleEdit;

    private View editButton;

    private GridLayout content;

    /**
     * The view behind the folder when it opened from one that greys out (the drawer), else null.
     */
    private FolderTabListener tabListener;

    /**
     * The icon's preview while the folder opens (its items grow and fade into the folder) and,
     * reversed, while it closes.
     */
    private ValueAnimator iconAnimator;

    public Folder(Context context) {
        super(context);
    }

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Folder fromXml(Launcher launcher) {
        return (Folder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleEdit = (FolderEditText) findViewById(R.id.folder_name_edit);
        titleEdit.setFolder(this);
        titleEdit.setOnLongClickListener(this);
        editButton = findViewById(R.id.folder_edit_contents);
        editButton.setOnClickListener(this);
        content = (GridLayout) findViewById(R.id.folder_content);
        // A tap outside the panel closes the folder.
        setOnClickListener(this);
    }

    public void bind(Launcher launcher, FolderInfo info, FolderIcon icon) {
        this.launcher = launcher;
        this.info = info;
        folderIcon = icon;
        info.addListener(this);
        onTitleChanged(info.title);
        onDataChanged();
    }

    public FolderInfo getInfo() {
        return info;
    }

    /**
     * Shows the folder opened over the given view (null when nothing behind it greys out).
     */
    public void open(FolderTabListener behind) {
        tabListener = behind;
        info.isOpened = true;
        if (tabListener != null) {
            tabListener.applyGrayscaleMode();
        }
        setAlpha(0f);
        animate().alpha(1f).setDuration(launcher.folderAnimDuration).start();
        if (folderIcon != null) {
            iconAnimator = ValueAnimator.ofFloat(0f, 1f);
            iconAnimator.setDuration(launcher.folderAnimDuration);
            iconAnimator.addUpdateListener(new FolderIconScaleListener(folderIcon, 0f,
                    new PreviewItemParams(0f, 0f, 1.5f, 0f), 1f));
            iconAnimator.addListener(new FolderIconAnimationListener(folderIcon));
            iconAnimator.start();
        }
    }

    /**
     * Ends editing the title, restores the view behind and takes the folder off the screen.
     */
    public void close() {
        finishEditing(true);
        info.isOpened = false;
        if (iconAnimator != null) {
            iconAnimator.reverse();
            iconAnimator = null;
        }
        if (tabListener != null) {
            tabListener.restoreColorMode();
            tabListener = null;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Leaves the title field; with save, a changed, non-blank title becomes the folder's title and
     * is stored.
     */
    public void finishEditing(boolean save) {
        if (save) {
            String title = titleEdit.getText().toString().trim();
            if (title.length() > 0 && (info.title == null || !title.equals(info.title.toString()))) {
                info.setTitle(title);
                LauncherModel.updateItemInDb(launcher, info);
            }
        } else {
            titleEdit.setText(info.title);
        }
        if (titleEdit.hasFocus()) {
            titleEdit.clearFocus();
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
        }
    }

    /**
     * Edits the folder's contents; the result comes back to the launcher under request code 13.
     */
    private void editContents() {
        Intent intent = new Intent(launcher, FolderEditActivity.class);
        intent.putExtra("key_folderinfo_id", info.id);
        intent.putExtra("key_folderinfo_CONTAINER", info.container);
        intent.putStringArrayListExtra("key_folderinfo_content", info.getItemUris());
        IntentUtils.startActivityForResultSafely(launcher, intent, 13);
    }

    @Override
    public void onClick(View v) {
        if (v == editButton) {
            editContents();
        } else if (v == this) {
            close();
        }
    }

    /**
     * A long press on an item drags it out of the folder; on the title, it asks for a new name.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v == titleEdit) {
            launcher.showRenameFolderDialog(info);
            return true;
        }
        if (!(v.getTag() instanceof ShortcutInfo) || !v.isInTouchMode()) {
            return false;
        }
        launcher.getDragController().startDrag(v, this, v.getTag(),
                DragController.DRAG_ACTION_MOVE, 1.0f);
        close();
        return true;
    }

    /**
     * An item dropped elsewhere leaves the folder; an empty folder goes, one left with a single
     * item is replaced by it.
     */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean success) {
        if (!success || target == this || !(d.dragInfo instanceof ShortcutInfo)) {
            return;
        }
        info.removeItem((ShortcutInfo) d.dragInfo);
        if (info.items.isEmpty()) {
            launcher.removeFolder(info);
            LauncherModel.deleteDbItem(launcher, info);
        } else {
            info.notifySingleItem();
        }
    }

    /**
     * Told (from any thread) that the folder holds one item: the item takes the folder's place.
     */
    public void onSingleItem() {
        launcher.runOnUiThread(new Runnable() {
            public void run() {
                if (info.items.size() == 1) {
                    launcher.replaceFolderWithItem(info);
                }
            }
        });
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        if (!titleEdit.hasFocus()) {
            titleEdit.setText(title);
        }
    }

    /**
     * Rebuilds the item views, in the folder's order.
     */
    @Override
    public void onDataChanged() {
        content.removeAllViews();
        for (ShortcutInfo item : info.items) {
            View view = launcher.createShortcut(R.layout.application, content, item);
            view.setOnLongClickListener(this);
            content.addView(view);
        }
    }

    @Override
    public void onShortcutAdded(ShortcutInfo shortcut) {
        onDataChanged();
    }

    @Override
    public void onShortcutUpdated(ShortcutInfo shortcut) {
        onDataChanged();
    }
}
