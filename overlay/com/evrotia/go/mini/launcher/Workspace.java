package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.go.mini.launcher.data.ItemInfo;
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
public class Workspace extends SmoothPagedView implements EffectHost, SettingsCallback {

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

    private java.util.List<CellLayout> getAllLayouts() {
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
