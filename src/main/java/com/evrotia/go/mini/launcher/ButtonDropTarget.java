package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.data.AppInfo;
import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;
import com.evrotia.go.mini.launcher.drag.DragController;
import com.evrotia.go.mini.launcher.drag.DragObject;
import com.evrotia.go.mini.launcher.drag.DragSource;
import com.evrotia.go.mini.launcher.drag.DropTarget;
import com.evrotia.go.mini.launcher.folder.Folder;

/**
 * A labelled button of the drop target bar (delete, edit). It shows while a drag it can take runs,
 * lights up while the item is over it, and acts on the item dropped on it. Its left compound
 * drawable is a transition from the normal to the hover icon.
 */
public abstract class ButtonDropTarget extends TextView implements DropTarget,
        DragController.DragListener {

    protected final Launcher launcher;

    /**
     * The hover layer of the icon's transition; the subclass tints it.
     */
    protected Drawable hoverIcon;

    /**
     * Whether the running drag may be dropped here; decided by onDragStart.
     */
    protected boolean acceptingDrop;
    protected int transitionDuration;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        launcher = (Launcher) context;
        transitionDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Drawable icon = getCompoundDrawables()[0];
        if (icon instanceof TransitionDrawable) {
            // Mutated, so the tint stays on this button's icon.
            hoverIcon = ((TransitionDrawable) icon.mutate()).getDrawable(1);
        } else {
            hoverIcon = icon;
        }
    }

    /**
     * An app dragged out of the drawer.
     */
    protected boolean acceptsAppInfo(DragSource source, Object info) {
        return source instanceof AppsCustomizePagedView && info instanceof AppInfo;
    }

    /**
     * A folder dragged on the workspace.
     */
    protected boolean acceptsFolderItem(DragSource source, Object info) {
        return source instanceof Workspace && info instanceof FolderInfo;
    }

    /**
     * A shortcut dragged out of an open folder.
     */
    protected boolean acceptsShortcut(DragSource source, Object info) {
        return source instanceof Folder && info instanceof ShortcutInfo;
    }

    @Override
    public void onDragEnd() {
        setSelected(false);
    }

    @Override
    public boolean isDropEnabled() {
        return acceptingDrop && isShown();
    }

    @Override
    public DropTarget getDropTargetDelegate(DragObject d) {
        return null;
    }

    @Override
    public void onDragEnter(DragObject d) {
        setHighlighted(d, true);
    }

    @Override
    public void onDragExit(DragObject d) {
        setHighlighted(d, false);
    }

    /**
     * Over a button the item is drawn as it is.
     */
    @Override
    public void onDragOver(DragObject d, int x, int y, PointF velocity) {
        d.dragView.setDropMode(0);
    }

    /**
     * Lit while the item is over the button.
     */
    public void setHighlighted(DragObject d, boolean highlighted) {
        setSelected(highlighted);
    }

    @Override
    public void onDrop(DragObject d) {
        onDragStop(d);
    }

    /**
     * The item has been dropped here and taken.
     */
    public void onDragStop(DragObject d) {
        setHighlighted(d, false);
    }

    /**
     * Where a view of the given size lies, in drag layer coordinates, when its centre meets the
     * centre of this button's icon.
     */
    protected Rect computeCenteredRect(int viewWidth, int viewHeight, int iconWidth,
            int iconHeight) {
        Rect r = new Rect();
        launcher.getDragLayer().getRectInLayer(this, r);
        int left = r.left + getPaddingLeft();
        int top = r.top + (getMeasuredHeight() - iconHeight) / 2;
        r.set(left, top, left + iconWidth, top + iconHeight);
        r.offset(-(viewWidth - iconWidth) / 2, -(viewHeight - iconHeight) / 2);
        return r;
    }
}
