package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.evrotia.go.mini.launcher.data.AppInfo;
import com.evrotia.go.mini.launcher.data.AppWidgetInfo;
import com.evrotia.go.mini.launcher.data.AppItemInfo;
import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.ItemInfo;
import com.evrotia.go.mini.launcher.data.LauncherWidgetInfo;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;
import com.evrotia.go.mini.launcher.dock.Hotseat;
import com.evrotia.go.mini.launcher.drag.DragController;
import com.evrotia.go.mini.launcher.drag.DragLayer;
import com.evrotia.go.mini.launcher.drag.DragObject;
import com.evrotia.go.mini.launcher.drag.DragSource;
import com.evrotia.go.mini.launcher.drag.DragView;
import com.evrotia.go.mini.launcher.drag.DropTarget;
import com.evrotia.go.mini.launcher.folder.FolderRingRenderer;
import com.evrotia.go.mini.launcher.icon.IconEditor;
import com.evrotia.go.mini.widget.gowidget.QuickActionMenu;
import com.evrotia.go.mini.launcher.effect.EffectController;
import com.evrotia.go.mini.launcher.effect.EffectHost;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;
import com.evrotia.go.mini.launcher.setting.SettingsCallback;

/**
 * The home screen's pages: one CellLayout per screen, scrolled sideways. Items of the desktop
 * (container -100) are placed on its pages, dock items (-101) on the dock's pages. While the pages
 * move, the screen effect chosen in the settings draws them.
 */
public class Workspace extends SmoothPagedView implements EffectHost, SettingsCallback,
        DragSource, DropTarget {

    Launcher launcher;
    private final EffectController effectController;
    private boolean dockShown = true;
    private int cellCountX = 4;
    private int cellCountY = 4;

    public Workspace(Context context) {
        this(context, null);
    }

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        effectController = new EffectController(this, 0);
        if (context instanceof Launcher) {
            launcher = (Launcher) context;
        }
    }

    // ---- Pages ----

    /**
     * Makes the number of pages and their grid match the settings; items on removed pages go
     * with them.
     */
    public void setScreens(int count, int cellX, int cellY) {
        cellCountX = cellX;
        cellCountY = cellY;
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            addScreenView();
        }
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).setGridSize(cellX, cellY);
        }
        if (currentPage >= count) {
            setCurrentPage(count - 1);
        }
    }

    private CellLayout addScreenView() {
        CellLayout layout = new CellLayout(getContext());
        layout.setGridSize(cellCountX, cellCountY);
        int padding = (int) (getResources().getDisplayMetrics().density * 8);
        layout.setPadding(padding, padding, padding, padding);
        if (launcher != null) {
            layout.setOnClickListener(launcher);
        }
        addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * Inserts an empty page at the index (used after an import grew the screen count).
     */
    public void addScreen(int index) {
        CellLayout layout = addScreenView();
        if (index >= 0 && index < getChildCount() - 1) {
            removeView(layout);
            addView(layout, index);
        }
    }

    public void removeScreen(int index) {
        if (index >= 0 && index < getChildCount()) {
            removeViewAt(index);
            if (currentPage >= getChildCount()) {
                setCurrentPage(getChildCount() - 1);
            }
        }
    }

    public int getCurrentScreen() {
        return getCurrentPage();
    }

    public CellLayout getCurrentLayout() {
        return getScreen(getCurrentPage());
    }

    public CellLayout getScreen(int screen) {
        View page = getPageAt(screen);
        return page instanceof CellLayout ? (CellLayout) page : null;
    }

    /**
     * The size in pixels of one cell of the pages.
     */
    public int[] getCellSize() {
        CellLayout layout = getCurrentLayout();
        if (layout == null) {
            return new int[] {0, 0};
        }
        return new int[] {layout.getCellWidth(), layout.getCellHeight()};
    }

    // ---- Items ----

    /**
     * Places an item view in the page (desktop) or dock page (-101) at the cell and span. An item
     * whose area lies outside the grid is not added.
     */
    public void addInScreen(View child, long container, int screen, int x, int y, int spanX,
            int spanY) {
        CellLayout layout = launcher != null ? launcher.getCellLayout(container, screen)
                : getScreen(screen);
        if (layout == null) {
            return;
        }
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        if (launcher != null) {
            launcher.setItemLongClick(child);
        }
        layout.addViewToCellLayout(child, -1, -1, lp);
    }

    public void addItemToScreen(View child, long container, int screen, int x, int y, int spanX,
            int spanY) {
        addInScreen(child, container, screen, x, y, spanX, spanY);
    }

    /**
     * The view on a desktop page or in the dock whose tag is the item.
     */
    public View getViewForInfo(ItemInfo info) {
        for (CellLayout layout : getAllLayouts()) {
            CellLayoutChildren children = layout.getChildren();
            for (int i = 0; i < children.getChildCount(); i++) {
                View child = children.getChildAt(i);
                if (child.getTag() == info) {
                    return child;
                }
            }
        }
        return null;
    }

    public void removeItemView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Every item view is removed, from the desktop pages and the dock pages.
     */
    public void clearItems() {
        for (CellLayout layout : getAllLayouts()) {
            layout.removeAllItems();
        }
    }

    /**
     * The desktop pages, then the dock pages.
     */
    java.util.List<CellLayout> getAllLayouts() {
        java.util.List<CellLayout> layouts = new java.util.ArrayList<CellLayout>();
        for (int i = 0; i < getPageCount(); i++) {
            CellLayout layout = getScreen(i);
            if (layout != null) {
                layouts.add(layout);
            }
        }
        if (launcher != null && launcher.dock != null) {
            for (int i = 0; i < launcher.dock.getChildCount(); i++) {
                CellLayout layout = launcher.getCellLayout(-101, i);
                if (layout != null) {
                    layouts.add(layout);
                }
            }
        }
        return layouts;
    }

    /**
     * Redraws every label after the hide-label setting changed.
     */
    public void refreshLabels() {
        for (CellLayout layout : getAllLayouts()) {
            CellLayoutChildren children = layout.getChildren();
            for (int i = 0; i < children.getChildCount(); i++) {
                children.getChildAt(i).invalidate();
            }
        }
    }

    // ---- Idle and refresh ----

    /**
     * True while an idle pass is posted; WorkspaceIdleRunnable clears it.
     */
    boolean idlePending;
    private final WorkspaceIdleRunnable idleRunnable = new WorkspaceIdleRunnable(this);
    /**
     * False while the drawer covers the pages: they take no touches.
     */
    private boolean ready = true;

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ready && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return ready && super.onTouchEvent(ev);
    }

    /**
     * While the pages move they draw through their caches (the effect draws each page whole).
     */
    @Override
    protected void onStartScroll() {
        super.onStartScroll();
        setPagesCacheEnabled(true);
    }

    @Override
    protected void onEndScroll() {
        super.onEndScroll();
        if (!idlePending) {
            idlePending = true;
            post(idleRunnable);
        }
    }

    /**
     * The pages have settled: they draw live again and the page in view lays out its items anew.
     */
    void onIdle() {
        setPagesCacheEnabled(false);
        CellLayout layout = getCurrentLayout();
        if (layout != null) {
            updateChildrenAsync(layout, false);
        }
    }

    /**
     * Lays out and redraws the item views of the group (a page, or every page of the
     * workspace); animated, they fade in.
     */
    static void updateChildrenAsync(ViewGroup group, boolean animate) {
        if (group instanceof CellLayout) {
            group = ((CellLayout) group).getChildren();
        }
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            if (child instanceof CellLayout) {
                updateChildrenAsync((CellLayout) child, animate);
                continue;
            }
            child.requestLayout();
            child.invalidate();
            if (animate) {
                child.setAlpha(0f);
                child.animate().alpha(1f).setDuration(200).start();
            }
        }
    }

    /**
     * Lays out and redraws the items of every page (DeleteFolderDialog, after a drawer folder
     * went).
     */
    public void refresh() {
        updateChildrenAsync(this, false);
    }

    // ---- Settings ----

    @Override
    public void onSettingsAttached(LauncherSettings settings) {
        setEffectType(settings.screenEffectType);
        setIndicatorColor(settings.colorTheme);
    }

    /**
     * A changed page count or grid re-grids the pages; showAppName then makes SettingApplyTask
     * load the items again (as the dock does).
     */
    @Override
    public void onSettingsDetached(LauncherSettings settings) {
        setEffectType(settings.screenEffectType);
        if (getPageCount() != settings.screenCount || cellCountX != settings.screenCellCountX
                || cellCountY != settings.screenCellCountY) {
            Launcher.screenCount = settings.screenCount;
            LauncherModel.setCellCounts(settings.screenCellCountX, settings.screenCellCountY);
            setScreens(settings.screenCount, settings.screenCellCountX, settings.screenCellCountY);
            settings.showAppName = true;
        }
    }

    @Override
    public void onSettingsChanged(LauncherSettings settings) {
        if (settings.animationFlag) {
            setIndicatorColor(settings.colorTheme);
        }
    }

    // ---- Drag and drop ----

    /**
     * How long the item must hover over a cell before the drop outline or the folder ring shows.
     */
    private static final int HOVER_DELAY = 250;

    /**
     * Drag modes: 1 the item would make a folder with the icon under it (ring shown), 3 it would
     * drop on the outlined cells.
     */
    static final int DRAG_MODE_NONE = 0;
    static final int DRAG_MODE_FOLDER = 1;
    static final int DRAG_MODE_DROP = 3;

    /**
     * The item dragged from these pages and the cell it came from; kept after the drop while its
     * item menu is to open.
     */
    CellPosition dragInfo;
    /**
     * The view of the dragged item, hidden while it is dragged.
     */
    public View dragSourceView;
    boolean dragInProgress;
    /**
     * Armed when a drag starts; cleared as soon as the finger moves. Still armed at the drop, it
     * opens the item menu (PendingPageRunnable).
     */
    boolean menuOpenAllowed;
    /**
     * True while a hover is waiting for its delay (DragDropListener clears it).
     */
    boolean hoverPending;
    FolderRingRenderer folderOpenHelper;
    /**
     * The page (or dock page) under the drag, the cell the item would drop on, and the centre of
     * the dragged picture in that page's coordinates.
     */
    CellLayout dropLayout;
    int[] dropCell = new int[2];
    float[] dragPoint = new float[2];
    int lastHoverX = -1;
    int lastHoverY = -1;
    /**
     * The page beside whose edge the drag hovers, to turn to.
     */
    private CellLayout edgeLayout;

    private int dragMode;
    private DragView dragView;
    private final DelayedTrigger hoverTrigger = new DelayedTrigger();
    private boolean dragStartSet;
    private int dragStartX;
    private int dragStartY;
    private final int[] tmpXY = new int[2];
    private final Rect tmpRect = new Rect();

    /**
     * Long press on an item of a page or of the dock: the item is dragged from its cell.
     */
    public boolean startDrag(View child) {
        if (launcher == null || !(child.getTag() instanceof ItemInfo)) {
            return false;
        }
        DragController dragController = launcher.getDragController();
        if (dragController.isDragInProgress()) {
            return false;
        }
        ItemInfo item = (ItemInfo) child.getTag();
        dragInfo = new CellPosition(item.screen, item.cellX, item.cellY);
        dragInfo.item = item;
        dragSourceView = child;
        menuOpenAllowed = true;
        dragStartSet = false;
        dragInProgress = true;
        dragController.prepareDrag(child);
        dragController.startDrag(child, this, item, DragController.DRAG_ACTION_MOVE, 1.0f);
        if (!dragController.isDragInProgress()) {
            dragInProgress = false;
            return false;
        }
        child.setVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean success) {
        dragInProgress = false;
        if (dragSourceView != null) {
            if (success && target != this) {
                // Taken elsewhere: deleted, or moved into a folder.
                removeItemView(dragSourceView);
            } else {
                dragSourceView.setVisibility(View.VISIBLE);
            }
        }
        if (menuOpenAllowed) {
            post(new PendingPageRunnable(this));
        } else {
            dragInfo = null;
        }
    }

    /**
     * The item menu of an item on the pages: delete, open and uninstall (through the app's info)
     * for apps, edit for shortcuts and folders; IconEditor carries out the choice.
     */
    void openItemMenu(ItemInfo item) {
        View view = getViewForInfo(item);
        if (view == null || launcher == null || !view.isShown()) {
            return;
        }
        view.getLocationOnScreen(tmpXY);
        Rect anchor = new Rect(tmpXY[0], tmpXY[1], tmpXY[0] + view.getWidth(),
                tmpXY[1] + view.getHeight());
        IconEditor editor = new IconEditor(launcher);
        QuickActionMenu menu = new QuickActionMenu(launcher, view, anchor, view, editor);
        menu.addItem(103, android.R.drawable.ic_menu_delete, R.string.item_menu_delete);
        if (editor.getComponentName(item) != null) {
            menu.addItem(104, android.R.drawable.ic_menu_view, R.string.item_menu_launch);
            menu.addItem(111, android.R.drawable.ic_menu_close_clear_cancel,
                    R.string.item_menu_uninstall);
        }
        if (item instanceof ShortcutInfo || item instanceof FolderInfo) {
            menu.addItem(114, android.R.drawable.ic_menu_edit, R.string.item_menu_edit);
        }
        launcher.closePopupMenu();
        launcher.popupMenu = menu;
        menu.show();
    }

    /**
     * 1 shows the folder ring, 3 the drop outline; the dragged picture shows the mode.
     */
    void setDragMode(int mode) {
        dragMode = mode;
        if (dragView != null) {
            dragView.setDropMode(mode == DRAG_MODE_FOLDER ? DragView.DROP_MODE_FOLDER : 0);
        }
    }

    @Override
    public boolean isDropEnabled() {
        return ready && isShown();
    }

    @Override
    public DropTarget getDropTargetDelegate(DragObject d) {
        return null;
    }

    /**
     * Drags over the dock come here too: they drop into the dock's page.
     */
    @Override
    public void getHitRect(Rect outRect) {
        super.getHitRect(outRect);
        if (launcher != null && launcher.dock != null && launcher.dock.isShown()
                && launcher.dock.getParent() == getParent()) {
            launcher.dock.getHitRect(tmpRect);
            outRect.union(tmpRect);
        }
    }

    /**
     * The page under the drag shows it (the dock lights the edge of a neighbouring page).
     */
    void setHighlighted(DragObject d, boolean highlighted) {
        if (dropLayout != null) {
            dropLayout.setDragOverlapping(highlighted);
        }
    }

    @Override
    public void onDragEnter(DragObject d) {
        dragView = d.dragView;
        dropLayout = findDropLayout(d.x, d.y);
        lastHoverX = -1;
        lastHoverY = -1;
        setHighlighted(d, true);
    }

    @Override
    public void onDragOver(DragObject d, int x, int y, PointF velocity) {
        if (menuOpenAllowed && dragInProgress) {
            if (!dragStartSet) {
                dragStartSet = true;
                dragStartX = x;
                dragStartY = y;
            } else if (Math.hypot(x - dragStartX, y - dragStartY)
                    > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                menuOpenAllowed = false;
            }
        }
        CellLayout layout = findDropLayout(x, y);
        if (layout != dropLayout) {
            clearHover();
            setHighlighted(d, false);
            dropLayout = layout;
            setHighlighted(d, true);
        }
        scrollAtEdge(x);
        if (dropLayout == null || !(d.dragInfo instanceof ItemInfo)) {
            return;
        }
        ItemInfo item = (ItemInfo) d.dragInfo;
        int spanX = Math.max(1, item.spanX);
        int spanY = Math.max(1, item.spanY);
        updateDragPoint(d, dropLayout);
        int[] cell = dropLayout.findNearestCell((int) dragPoint[0], (int) dragPoint[1], spanX,
                spanY, null, true);
        if (cell[0] == lastHoverX && cell[1] == lastHoverY) {
            return;
        }
        clearHover();
        lastHoverX = cell[0];
        lastHoverY = cell[1];
        View over = spanX == 1 && spanY == 1 ? dropLayout.getChildAt(cell[0], cell[1]) : null;
        if (over != null && over != dragSourceView && canMakeFolder(item, over.getTag())) {
            hoverTrigger.setListener(new FolderCreateDropListener(this, dropLayout, cell[0],
                    cell[1]));
        } else {
            Bitmap outline = d.dragView.getBitmap();
            hoverTrigger.setListener(new DragDropListener(this, dragPoint, cell[0], cell[1], spanX,
                    spanY, d.dragSource == this ? dragSourceView : null,
                    new Point((int) dragPoint[0], (int) dragPoint[1]),
                    new Rect(0, 0, outline.getWidth(), outline.getHeight()), outline));
        }
        hoverPending = true;
        hoverTrigger.schedule(HOVER_DELAY);
    }

    @Override
    public void onDragExit(DragObject d) {
        hoverTrigger.cancel();
        hoverPending = false;
        if (launcher != null) {
            launcher.scrollScheduler.cancelPending();
        }
        setHighlighted(d, false);
        // On a drop the hover's outcome stays for acceptDrop and onDrop; leaving the pages is a
        // move, so no item menu follows.
        if (!d.dropped) {
            menuOpenAllowed = false;
            clearDropState();
        }
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        if (!(d.dragInfo instanceof ItemInfo)) {
            clearDropState();
            return false;
        }
        if (dropLayout == null) {
            dropLayout = findDropLayout(d.x, d.y);
        }
        ItemInfo item = (ItemInfo) d.dragInfo;
        if (dragMode == DRAG_MODE_FOLDER && folderOpenHelper != null && dropLayout != null) {
            View over = dropLayout.getChildAt(folderOpenHelper.cellX, folderOpenHelper.cellY);
            if (over != null && canMakeFolder(item, over.getTag())) {
                return true;
            }
        }
        setDragMode(DRAG_MODE_NONE);
        if (dropLayout != null) {
            int spanX = Math.max(1, item.spanX);
            int spanY = Math.max(1, item.spanY);
            updateDragPoint(d, dropLayout);
            int[] nearest = dropLayout.findNearestCell((int) dragPoint[0], (int) dragPoint[1],
                    spanX, spanY, null, true);
            dropCell = dropLayout.findDropCell((int) dragPoint[0], (int) dragPoint[1],
                    nearest[0], nearest[1], spanX, spanY,
                    d.dragSource == this ? dragSourceView : null, dropCell, null, 0);
            if (dropCell[0] >= 0 && dropCell[1] >= 0) {
                return true;
            }
        }
        // No room: the item goes back where it came from.
        clearDropState();
        launcher.showNoSpaceMessage();
        return false;
    }

    @Override
    public void onDrop(DragObject d) {
        ItemInfo item = (ItemInfo) d.dragInfo;
        CellLayout layout = dropLayout;
        boolean inDock = launcher.dock != null && layout != null
                && layout == launcher.dock.getCurrentLayout();
        long container = inDock ? -101L : -100L;
        int screen = inDock ? launcher.dock.getCurrentHotseat().getIndex() : indexOfChild(layout);
        if (dragMode == DRAG_MODE_FOLDER) {
            dropOnIcon(d, item, layout, container, screen, folderOpenHelper.cellX,
                    folderOpenHelper.cellY);
        } else {
            int cellX = dropCell[0];
            int cellY = dropCell[1];
            if (d.dragSource == this && dragSourceView != null) {
                LauncherModel.moveItemInDb(launcher, item, container, screen, cellX, cellY);
                addInScreen(dragSourceView, container, screen, cellX, cellY, item.spanX,
                        item.spanY);
                if (item instanceof AppWidgetInfo) {
                    launcher.showResizeFrame((AppWidgetInfo) item);
                }
            } else {
                addDroppedItem(item, container, screen, cellX, cellY);
            }
        }
        clearDropState();
    }

    /**
     * An item from elsewhere (drawer, folder) lands in the cell: apps and folders become items of
     * the page, a shortcut out of a folder moves, widgets and shortcut activities are added by
     * the launcher.
     */
    private void addDroppedItem(ItemInfo item, long container, int screen, int cellX, int cellY) {
        if (item instanceof LauncherWidgetInfo) {
            launcher.addWidget((LauncherWidgetInfo) item, container, screen,
                    new int[] {cellX, cellY}, null);
        } else if (item instanceof AppItemInfo) {
            launcher.addShortcut(((AppItemInfo) item).componentName, container, screen,
                    new int[] {cellX, cellY}, null);
        } else if (item instanceof FolderInfo) {
            FolderInfo copy = new FolderInfo();
            copy.title = ((FolderInfo) item).title;
            LauncherModel.addItemToDb(launcher, copy, container, screen, cellX, cellY, false);
            Launcher.folders.put(copy.id, copy);
            addInScreen(launcher.createFolderIcon(copy), container, screen, cellX, cellY, 1, 1);
            for (ShortcutInfo shortcut : ((FolderInfo) item).items) {
                ShortcutInfo copyItem = new ShortcutInfo(shortcut);
                // A new row: the drawer's folder keeps its own.
                copyItem.container = -1L;
                addToFolder(copy, copyItem);
            }
        } else {
            ShortcutInfo shortcut = toShortcut(item);
            if (shortcut == null) {
                return;
            }
            LauncherModel.addOrMoveItem(launcher, shortcut, container, screen, cellX, cellY);
            addInScreen(launcher.createShortcut(shortcut), container, screen, cellX, cellY, 1, 1);
        }
    }

    /**
     * The dragged app or shortcut joins the folder under it, or makes a new folder with the
     * shortcut under it.
     */
    private void dropOnIcon(DragObject d, ItemInfo item, CellLayout layout, long container,
            int screen, int cellX, int cellY) {
        View over = layout.getChildAt(cellX, cellY);
        ShortcutInfo dragged = toShortcut(item);
        if (over.getTag() instanceof FolderInfo) {
            addToFolder((FolderInfo) over.getTag(), dragged);
        } else {
            ShortcutInfo target = (ShortcutInfo) over.getTag();
            FolderInfo folder = new FolderInfo();
            folder.title = getResources().getString(R.string.default_folder_name);
            LauncherModel.addItemToDb(launcher, folder, container, screen, cellX, cellY, false);
            Launcher.folders.put(folder.id, folder);
            layout.removeItemView(over);
            addInScreen(launcher.createFolderIcon(folder), container, screen, cellX, cellY, 1, 1);
            addToFolder(folder, target);
            addToFolder(folder, dragged);
        }
        if (d.dragSource == this && dragSourceView != null) {
            removeItemView(dragSourceView);
            dragSourceView = null;
        }
    }

    private void addToFolder(FolderInfo folder, ShortcutInfo shortcut) {
        LauncherModel.addOrMoveItem(launcher, shortcut, folder.id, 0, folder.items.size(), 0);
        folder.addItem(shortcut);
    }

    /**
     * A shortcut stays itself; an app of the drawer becomes a new shortcut to it.
     */
    private static ShortcutInfo toShortcut(ItemInfo item) {
        if (item instanceof ShortcutInfo) {
            return (ShortcutInfo) item;
        }
        if (item instanceof AppInfo) {
            ShortcutInfo shortcut = new ShortcutInfo((AppInfo) item);
            // A new row of the page: the drawer keeps the app.
            shortcut.container = -1L;
            return shortcut;
        }
        return null;
    }

    /**
     * Apps and shortcuts make a folder with a shortcut, or join a folder.
     */
    private static boolean canMakeFolder(ItemInfo dragged, Object target) {
        if (!(dragged instanceof ShortcutInfo || dragged instanceof AppInfo) || target == dragged) {
            return false;
        }
        return target instanceof ShortcutInfo
                || (target instanceof FolderInfo && !((FolderInfo) target).isFull());
    }

    /**
     * The dock's page when the point (drag layer coordinates) is over the dock, else the page in
     * view.
     */
    private CellLayout findDropLayout(int x, int y) {
        if (launcher != null && launcher.dock != null && launcher.dock.isShown()) {
            launcher.getDragLayer().getRectInLayer(launcher.dock, tmpRect);
            if (tmpRect.contains(x, y)) {
                return launcher.dock.getCurrentLayout();
            }
        }
        return getCurrentLayout();
    }

    /**
     * The centre of the dragged picture in the layout's coordinates.
     */
    private void updateDragPoint(DragObject d, CellLayout layout) {
        launcher.getDragLayer().getLocationInDragLayer(layout, tmpXY);
        dragPoint[0] = d.x - d.xOffset + d.dragView.getMeasuredWidth() / 2f - tmpXY[0];
        dragPoint[1] = d.y - d.yOffset + d.dragView.getMeasuredHeight() / 2f - tmpXY[1];
    }

    /**
     * Hovering at the left or right edge of the pages, or of the dock, turns to the page beside;
     * the dock lights that page's edge meanwhile.
     */
    private void scrollAtEdge(int x) {
        if (launcher == null) {
            return;
        }
        CellLayout next = null;
        if (dropLayout != null) {
            boolean inDock = dropLayout.getParent() != this;
            PagedView pager = inDock ? launcher.dock : this;
            launcher.getDragLayer().getLocationInDragLayer(pager, tmpXY);
            int edge = (int) (20 * getResources().getDisplayMetrics().density);
            int page = pager.getCurrentPage();
            if (x < tmpXY[0] + edge) {
                page--;
            } else if (x > tmpXY[0] + pager.getWidth() - edge) {
                page++;
            }
            View beside = page != pager.getCurrentPage() ? pager.getPageAt(page) : null;
            next = beside instanceof Hotseat ? ((Hotseat) beside).getLayout()
                    : (CellLayout) beside;
        }
        if (edgeLayout != next) {
            if (edgeLayout != null) {
                edgeLayout.setDragOverlapping(false);
            }
            edgeLayout = next;
        }
        if (next != null) {
            next.setDragOverlapping(true);
            if (!launcher.scrollScheduler.timer.isPending()) {
                launcher.scrollScheduler.scheduleMoveTo(next);
            }
        } else {
            launcher.scrollScheduler.cancelPending();
        }
    }

    /**
     * The hover over the last cell ends: no waiting outline or ring, none shown.
     */
    private void clearHover() {
        hoverTrigger.cancel();
        hoverPending = false;
        if (dropLayout != null) {
            dropLayout.resetDropHighlight();
        }
        if (folderOpenHelper != null && dragMode == DRAG_MODE_FOLDER) {
            folderOpenHelper.animateHide();
        }
        setDragMode(DRAG_MODE_NONE);
        lastHoverX = -1;
        lastHoverY = -1;
    }

    private void clearDropState() {
        clearHover();
        if (edgeLayout != null) {
            edgeLayout.setDragOverlapping(false);
            edgeLayout = null;
        }
        if (dropLayout != null) {
            dropLayout.setDragOverlapping(false);
        }
        dropLayout = null;
        dragView = null;
    }

    // ---- Dock ----

    public void applyDockSetting(int useDock) {
        setDockShown(useDock > 0);
    }

    public void setDockShown(boolean shown) {
        dockShown = shown;
    }

    public boolean isDockShown() {
        return dockShown;
    }

    /**
     * No drag, scroll or edit going on.
     */
    public boolean isNormalState() {
        return !isScrolling() && (launcher == null || !launcher.isDragging());
    }

    // ---- Screen effect ----

    public void setEffectType(int type) {
        effectController.setEffectType(type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        effectController.onSizeChanged(w, h, 0);
    }

    /**
     * While the pages move between two pages, the effect draws them; otherwise they draw as they
     * lie.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (isScrolling() && getScrollX2() != 0 && getPageCount() > 0) {
            canvas.save();
            canvas.translate(getScrollX(), 0);
            effectController.draw(canvas);
            canvas.restore();
            drawIndicator(canvas);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void drawPage(Canvas canvas, int pageIndex) {
        View page = getPageAt(pageIndex);
        if (page != null) {
            canvas.save();
            canvas.translate(-page.getLeft() + getPaddingLeft(), 0);
            drawChild(canvas, page, getDrawingTime());
            canvas.restore();
        }
    }

    @Override
    public void drawPageScaled(Canvas canvas, int pageIndex, float scale) {
        canvas.save();
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        drawPage(canvas, pageIndex);
        canvas.restore();
    }

    @Override
    public void drawPageAlpha(Canvas canvas, int pageIndex, int alpha) {
        canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), alpha);
        drawPage(canvas, pageIndex);
        canvas.restore();
    }
}
