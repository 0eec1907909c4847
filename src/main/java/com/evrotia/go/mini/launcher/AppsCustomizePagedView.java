/*
 * Drives the launcher's app drawer as a horizontally paged view. The first appPageCount pages are
 * cell grids of folders and visible apps taken from allItems, and the pages after them are grids
 * of widget, GO widget and shortcut previews taken from widgetItems. updatePageCounts (through
 * reloadItems) rebuilds the item lists and page counts, createPages adds the page views, and
 * loadPage fills one page at a time, so counts must be current before pages are created or loaded.
 * Widget previews come from bitmapCache when present; otherwise they are drawn on the calling
 * thread or by PageLoadTask jobs in pendingLoads, and applyPreviews puts finished bitmaps on the
 * cells whose raw entry matches. The view is also the drag source for icons, folders and previews,
 * keeps the tab host's Applications or Widgets tab in step with the page, and hands drawing to an
 * EffectController or a grayscale pass when those modes are on.
 */
package com.evrotia.go.mini.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.cache.BitmapCache;
import com.evrotia.go.mini.launcher.cache.FixedIconCache;
import com.evrotia.go.mini.launcher.data.AppInfo;
import com.evrotia.go.mini.launcher.data.AppItemInfo;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.ItemInfo;
import com.evrotia.go.mini.launcher.data.LauncherWidgetInfo;
import com.evrotia.go.mini.launcher.drag.DragController;
import com.evrotia.go.mini.launcher.drag.DragObject;
import com.evrotia.go.mini.launcher.drag.DragSource;
import com.evrotia.go.mini.launcher.effect.EffectController;
import com.evrotia.go.mini.launcher.effect.EffectHost;
import com.evrotia.go.mini.launcher.mask.MaskFilterFactory;
import com.evrotia.go.mini.launcher.folder.Folder;
import com.evrotia.go.mini.launcher.folder.FolderIcon;
import com.evrotia.go.mini.launcher.searchdrag.DeleteDropTarget;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;
import com.evrotia.go.mini.launcher.setting.SettingsCallback;
import com.evrotia.go.mini.widget.gowidget.GoWidgetInfo;
import com.evrotia.go.mini.widget.gowidget.WidgetManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Pages are stored in reverse child order: getPageAt maps page p to child getChildCount()-1-p, and
 * createPages adds widget grids before app cells. With 2 widget pages and 3 app pages, page 0 is
 * child 4 (an app page) and page 3 is child 1 (a widget page). Everything that indexes pages by
 * number, including the appPageCount offset used for widget pages, depends on that pairing.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems
        implements View.OnClickListener, DragSource, EffectHost, SettingsCallback {

    /**
     * Selects which half of the pager setContentType scrolls to: Applications goes to page 0,
     * Widgets to page appPageCount, the first widget page.
     */
    public enum ContentType {
        Applications, Widgets
    }

    /**
     * Applied to the page being left, in updatePageTransform, with the scale computed there.
     */
    PageTransform pageTransform = new PageTransform(0.5f);
    /**
     * Smallest scale updatePageTransform reaches, once scroll progress is at or beyond 1;
     * pivotFraction, cameraDistanceScale and rotationDegrees below feed drawPageScaled.
     */
    private static float pageScaleFactor = 0.74f;
    private static float pivotFraction = 0.65f;
    private static float cameraDistanceScale = 6500.0f;
    private static float rotationDegrees = 22.0f;

    /**
     * Last effect type given to initEffect, which compares against it so the controller is not
     * reconfigured when the type is unchanged.
     */
    private int effectType;
    /**
     * Built with factor 0.9, so getInterpolation(t) returns t raised to the power 1.8; used by
     * updatePageTransform.
     */
    private AccelerateInterpolator accelerateInterpolator;

    /**
     * Raw entries for the widget pages; populateWidgetPage and generatePreviews handle
     * AppWidgetProviderInfo, ResolveInfo and GoWidgetInfo entries, sliced widgetColumns*widgetRows
     * per page, and getItemKey turns each into a cache key.
     */
    ArrayList widgetItems;
    /**
     * Backing list for the app pages: folders first (only in all-apps mode), then visible apps. It
     * is rebuilt from scratch on every reloadItems call, and item i sits on page i /
     * (cellCountX*cellCountY).
     */
    private ArrayList allItems;
    /**
     * Visible apps, usage-ordered or pending depending on allAppsMode; the insert helpers expect
     * it sorted by the comparator they search with.
     */
    private ArrayList appItems;
    /**
     * Kept sorted by LauncherModel.screenOrderComparator so insertFolder can binary-search it.
     */
    private ArrayList folderItems;

    private com.evrotia.go.mini.launcher.data.IconCache iconCache;
    /**
     * Widget preview bitmaps keyed by getItemKey; cleared on detach and when the drawer grid size
     * changes.
     */
    private BitmapCache bitmapCache;
    private WidgetPreviewOptions previewOptions;
    /**
     * Reused for shortcut drag bitmaps in startDragWidget; setBitmap retargets it each time.
     */
    private Canvas scratchCanvas;
    /**
     * PageLoadTask jobs started by loadWidgetPreviews that have not yet been cancelled and
     * removed.
     */
    ArrayList pendingLoads;

    private Drawable defaultPreview;

    private int iconSize;
    /**
     * Pane offsets read from the widget grid attributes and passed to cellLayout.getPaneOffset in
     * positionPane.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Multiplied over drag bitmaps with PorterDuff MULTIPLY to tint widget and shortcut previews
     * while they are dragged.
     */
    private int dragTintColor;
    /**
     * Spacing between widget cells; added only as a left or top margin on cells after the first
     * column or row.
     */
    private int gapX;
    private int gapY;
    /**
     * Widget grid size; their product is the number of widgetItems entries on each widget page.
     */
    private int widgetColumns;
    private int widgetRows;

    /**
     * Template page that positionPane measures but that is never added as a page; its measured
     * size and per-span cell sizes drive widget cell sizing and the fallback widget previews.
     */
    private PagedViewCellLayout cellLayout;
    /**
     * Side of the square shortcut drag bitmap, 1.5 times iconSize, so a 48 px icon gives 72 px.
     */
    private final int previewSize;

    /**
     * GO widget list from WidgetManager, cleared and fetched again by loadWidgetProviders.
     */
    private List widgetProviders;

    /**
     * True makes reloadItems load folders plus usage-ordered apps; false loads only the model's
     * pending apps and no folders.
     */
    private boolean allAppsMode = true;

    /**
     * Global index of the item in the middle of the current page, or -1 when it must be
     * recomputed; positionPane uses it to return to the same content after the grid changes.
     */
    private int cachedCenterItem = -1;

    /**
     * Page counts from updatePageCounts: app pages hold allItems, widget pages hold widgetItems,
     * and folderPageCount counts folders alone.
     */
    int appPageCount;
    private int widgetPageCount;
    private int folderPageCount;
    /**
     * Minimum width of the template cell layout, captured in positionPane and applied to every
     * page measured afterwards through getLayoutWidth.
     */
    private int minLayoutWidth;

    /**
     * Set once apps have been handed in, so hasContent can report content before allItems has been
     * filled.
     */
    private boolean hasPendingItems = false;
    Launcher launcher;
    private EffectController effectController;
    /**
     * Folder icon currently being dragged out of the drawer, set in onStartDrag.
     */
    public View draggedFolderIcon;

    private DragController dragController;

    Context context;
    /**
     * Built on the first grayscale draw and reused after that.
     */
    private Paint grayscalePaint;
    /**
     * When true, dispatchDraw paints the drawing cache through a desaturating filter instead of
     * drawing the children.
     */
    public boolean useGrayscale = false;
    final PackageManager packageManager;

    // Lock guarding loadingEnabled; notified when loading resumes
    byte[] pauseLock = new byte[0];
    /**
     * Cleared for the duration of a scroll by pauseLoading and set again by resumeLoading.
     */
    boolean loadingEnabled = true;

    /**
     * Padding per side in createWidgetPreview's fallback, as a fraction of iconSize: 0.25 of a 48
     * px icon is 12 px.
     */
    private final float iconPaddingRatio = 0.25f;


    /**
     * reloadItems runs here before setLauncher, so launcher is still null: the folder step throws
     * inside its try and is skipped, and the app step is skipped by its null check, leaving
     * allItems empty. The first styled-attribute array gives the app grid (default 6 by 4), the
     * second the widget gaps, the widget grid (default 2 by 2) and the pane offsets.
     */
    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        accelerateInterpolator = new AccelerateInterpolator(0.9f);
        bitmapCache = new FixedIconCache(-1);
        effectType = 2;

        // effectController is still null here, so initEffect creates it with type 2.
        initEffect(effectType);
        this.context = context;
        packageManager = context.getPackageManager();
        folderItems = new ArrayList();
        appItems = new ArrayList();
        reloadItems();
        widgetItems = new ArrayList();

        iconCache = ((LauncherApplication) context.getApplicationContext()).getIconCache();

        previewOptions = new WidgetPreviewOptions();

        scratchCanvas = new Canvas();

        pendingLoads = new ArrayList();

        Resources r = context.getResources();
        defaultPreview = r.getDrawable(R.drawable.default_widget_preview_holo);

        iconSize = r.getDimensionPixelSize(R.dimen.app_icon_size);
        dragTintColor = r.getColor(R.color.drag_view_multiply_color);

        TypedArray a = context
                .obtainStyledAttributes(attrs, StyleableAttrIds.cellCountAttrs, 0, 0);
        cellCountX = a.getInt(0, 6);
        cellCountY = a.getInt(1, 4);
        a.recycle();

        TypedArray a2 = context
                .obtainStyledAttributes(attrs, StyleableAttrIds.widgetGridAttrs, 0, 0);
        gapX = a2.getDimensionPixelSize(0, 0);
        gapY = a2.getDimensionPixelSize(1, 0);
        widgetColumns = a2.getInt(2, 2);
        widgetRows = a2.getInt(3, 2);
        offsetX = a2.getInt(4, 0);
        offsetY = a2.getInt(5, 0);
        a2.recycle();

        cellLayout = new PagedViewCellLayout(getContext());

        previewSize = (int) (this.iconSize * 1.5f);

        needsRelayout = false;


        // On API 16 and up the pager is marked important for accessibility, unless the layout
        // already set something other than auto.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (getImportantForAccessibility() == IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
                setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
    }

    /**
     * Picks one of three drawing paths: grayscale draws the cached drawing bitmap through a
     * zero-saturation colour filter; with an effect enabled and a controller present, the
     * controller draws the pages; otherwise children draw normally. The canvas arrives shifted by
     * the scroll, so both the cache bitmap and the controller's canvas are offset by getScrollX to
     * land in the visible area. Without a drawing cache the grayscale path falls back to normal
     * drawing.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (useGrayscale == false) {
            if (!isEffectEnabled()) {
                super.dispatchDraw(canvas);
            } else {
                if (effectController != null) {
                    canvas.save();
                    canvas.translate(getScrollX(), 0);
                    effectController.draw(canvas);
                    canvas.restore();
                } else {
                    super.dispatchDraw(canvas);
                }
            }
        } else {
            Bitmap cache = getDrawingCache();
            if (cache != null) {
                if (grayscalePaint == null) {
                    grayscalePaint = new Paint();
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0f);
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                    grayscalePaint.setColorFilter(filter);
                }
                canvas.drawBitmap(cache, getScrollX(), getScrollY(), grayscalePaint);
            } else {
                super.dispatchDraw(canvas);
            }
        }
    }

    /**
     * Clears dragEnabled on every reset; the slop is an integer percent resource divided by 100,
     * so a value of 50 gives a ratio of 0.5.
     */
    @Override
    protected void onResetDragState() {
        super.onResetDragState();
        dragEnabled = false;
        float slopeRatio = getContext().getResources().getInteger(
                R.integer.config_appsCustomizeDragSlopeThreshold) / 100f;
        setDragSlop(slopeRatio);
    }

    /**
     * Only when the feature flag is on does a touch mark the apps pane as shown on the launcher;
     * launcher must already be set.
     */
    @Override
    protected void onTouchDown(MotionEvent e) {
        if (LauncherApplication.isFeatureEnabled()) {
            launcher.setAppsShown(true);
        }
    }

    /**
     * Returns the global item index in the middle of the current page, or -1 when there are no
     * pages or the page is empty. App pages use page*cellsPerPage plus half the child count
     * (capped at allItems.size()); widget pages count on from the end of allItems. With a 6x4
     * grid, page 1 holding 10 icons gives 24 + 5 = 29; with 30 app items, a 2x2 widget grid,
     * appPageCount 2 and 3 widgets on page 3, it gives 30 + 4*1 + 1 = 35.
     */
    private int computeCenterItemIndex() {
        int idx = -1;
        if (getPageCount() > 0) {
            int page = getCurrentPage();
            if (page < appPageCount) {
                PagedViewCellLayout currentPage = (PagedViewCellLayout) getPageAt(page);
                PagedViewCellLayoutChildren currentLayout = currentPage.getChildrenContainer();
                int rowCount = cellCountX * cellCountY;
                int offset = (page * rowCount);
                int index = 0;

                int childCount = currentLayout.getChildCount();

                if (childCount > allItems.size()) {
                    index = allItems.size();
                } else {
                    index = childCount;
                }

                if (index > 0) {
                    idx = offset + index / 2;
                }
            } else {
                int widgetItemsSize = allItems.size();
                PagedViewGridLayout currentPage = (PagedViewGridLayout) getPageAt(page);
                int numItemsPerPage = widgetColumns * widgetRows;
                int oX = widgetItemsSize + numItemsPerPage * (page - appPageCount);

                int childCount = currentPage.getChildCount();
                if (childCount > 0) {
                    idx = oX + childCount / 2;
                }
            }
        }

        return idx;
    }

    /**
     * Computed lazily and kept until onEndScroll resets it to -1; while the result is still -1,
     * every call computes it again.
     */
    int getCenterItemIndex() {
        if (this.cachedCenterItem == -1) {
            this.cachedCenterItem = computeCenterItemIndex();
        }

        return this.cachedCenterItem;
    }

    /**
     * Inverse of computeCenterItemIndex: 29 with 24 cells per page maps to page 1, and 35 with 30
     * app items, four widgets per page and appPageCount 2 maps to 2 + 5/4 = page 3. Negative
     * indexes, including the -1 unknown value, map to page 0.
     */
    int getPageForItem(int index) {
        int page = 0;
        if (index < 0) {

            page = 0;
        } else if (index < allItems.size()) {
            int maxAppCellCount = (cellCountX * cellCountY);
            page = index / maxAppCellCount;
        } else {
            int maxCellCount = (widgetColumns * widgetRows);
            page = appPageCount + (index - allItems.size()) / maxCellCount;
        }

        return page;
    }

    /**
     * True only when widgetItems is non-empty and there are app items or apps have been handed in;
     * onMeasure and setAppsAndSort wait on it before laying out.
     */
    final boolean hasContent() {
        return (!allItems.isEmpty() || hasPendingItems) && !widgetItems.isEmpty();
    }

    /**
     * Negative values are ignored, so callers cannot clear the cached index this way; onEndScroll
     * does that.
     */
    void setCenterItemIndex(int newIndex) {
        if (newIndex < 0) {
            return;
        }

        cachedCenterItem = newIndex;

    }

    /**
     * Rebuilds allItems as folders followed by apps. In all-apps mode folders come from the
     * model's by-screen list sorted by screen order, and apps from the by-usage list; otherwise
     * only the model's pending apps are used. Hidden apps are dropped by filterVisibleApps, and
     * appItems itself is cleared and refilled from the model whenever launcher is set.
     */
    private void reloadItems() {
        if (allItems == null) {
            allItems = new ArrayList();
        }

        allItems.clear();
        if (allAppsMode) {
            // The catch covers launcher being null, as in the constructor, or the model failing;
            // folderItems has already been cleared by then, so allItems then holds only the apps.
            try {
                folderItems.clear();
                folderItems.addAll(launcher.getModel().getAppsByScreen());
                Collections.sort(folderItems, LauncherModel.screenOrderComparator);
                allItems.addAll(folderItems);
            } catch (Exception e) {

            }
        }

        if (appItems == null) {
            appItems = new ArrayList();
        }

        if (launcher != null) {
            appItems.clear();
            if (allAppsMode) {
                appItems.addAll(filterVisibleApps(launcher.getModel().getAppsByUsage()));
            } else {
                appItems.addAll(filterVisibleApps(launcher.getModel().getPendingApps()));
            }
        }
        allItems.addAll(appItems);
    }

    /**
     * Each page count is a ceiling division: 30 items on a 24-cell grid give 2 app pages, and 9
     * widgets on a 2x2 grid give 3 widget pages. currentPage is then clamped into 0..pageCount-1;
     * with no pages at all it first becomes -1 and then 0. Because it calls reloadItems, it also
     * refreshes allItems from the model.
     */
    final void updatePageCounts() {
        reloadItems();

        widgetPageCount = (int) Math
                .ceil((float) widgetItems.size() / (widgetColumns * widgetRows));

        appPageCount = (int) Math.ceil((float) allItems.size() / (cellCountX * cellCountY));
        folderPageCount = (int) Math
                .ceil((float) folderItems.size() / (cellCountX * cellCountY));

        int pageCount = appPageCount + widgetPageCount;

        if (currentPage >= pageCount - 1) {
            currentPage = pageCount - 1;
        }

        if (currentPage < 0) {
            currentPage = 0;
        }
    }

    /**
     * Takes effect on the next reloadItems, which updatePageCounts runs.
     */
    public void setAllAppsMode(boolean flag) {
        allAppsMode = flag;
    }

    /**
     * Measures the template cellLayout at the view's measured size with the current cell size,
     * padding and grid, refreshes page counts, records the minimum page width, and returns to the
     * page holding cachedCenterItem (page 0 when it is -1). It then reports to the launcher where
     * the centred pane sits in window coordinates. It needs launcher set and a measured size,
     * which onMeasure provides through setMeasuredDimension before calling it.
     */
    protected void positionPane(int specWidth, int specHeight) {
        final Resources res = getResources();
        final boolean isLandscape = res.getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        if (LauncherApplication.isFeatureEnabled()) {
            if (isLandscape) {
                LauncherModel.getCellCountX();
            } else {
                LauncherModel.getCellCountY();
            }

            if (isLandscape) {
                LauncherModel.getCellCountY();
            } else {
                LauncherModel.getCellCountX();
            }
        }

        cellLayout.setCellSize(cellWidth, cellHeight);
        cellLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        cellLayout.setCellCount(cellCountX, cellCountY);

        updatePageCounts();

        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);

        cellLayout.measure(widthSpec, heightSpec);

        minLayoutWidth = cellLayout.getMinimumLayoutWidth();
        setCurrentPage(Math.max(0, getPageForItem(cachedCenterItem)));

        // The window position is this view's location in the drag layer plus the workspace scroll,
        // and the template is then centred: a 720 px wide view with a 680 px wide template adds
        // (720-680)/2 = 20 px horizontally.
        int[] loc = new int[2];
        int[] paneOffset = cellLayout.getPaneOffset(offsetX, offsetY);
        launcher.getDragLayer().getLocationInWindow(this, loc);
        loc[0] = loc[0] + launcher.getWorkspace().getScrollX();
        paneOffset[0] += loc[0] + (getMeasuredWidth() - cellLayout.getMeasuredWidth()) / 2;
        paneOffset[1] += loc[1] + (getMeasuredHeight() - cellLayout.getMeasuredHeight()) / 2;

        launcher.setPanePosition(paneOffset);
    }

    /**
     * Only a measure pass that finds content while the layout is not yet ready rebuilds the cell
     * layouts and positions the pane; setMeasuredDimension comes first because positionPane reads
     * getMeasuredWidth and getMeasuredHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxSize = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (!isLayoutReady() && hasContent()) {
            reloadCellLayouts();
            setMeasuredDimension(maxSize, height);

            positionPane(maxSize, height);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Defers the widget reload by 500 ms through the view's message queue, using
     * WidgetLoadRunnable.
     */
    public void loadWidgetsDelayed() {
        final WidgetLoadRunnable runnable = new WidgetLoadRunnable(this);
        postDelayed(runnable, 500);
    }

    public List getWidgetItems() {
        return widgetItems;
    }

    /**
     * Gathers GO widgets, installed app widget providers with a positive minimum size, and
     * activities handling ACTION_CREATE_SHORTCUT into one list for AppSortTask, passing whether
     * widgetItems was empty before the reload. The ClockWidget and SearchWidgetProvider providers,
     * matched by class name, skip that list and go straight into widgetItems, clock first; every
     * other entry is left to the task.
     */
    public void loadWidgetProviders() {
        boolean wasEmpty = this.widgetItems.isEmpty();
        this.widgetItems.clear();
        if (widgetProviders != null) {
            widgetProviders.clear();
        }
        final List widgetsAndShortcuts = new ArrayList();

        WidgetManager widgetManager = WidgetManager.getInstance();
        widgetManager.init(context);
        widgetProviders = widgetManager.getWidgetItems();
        if (widgetProviders != null && widgetProviders.size() > 0) {
            widgetsAndShortcuts.addAll(widgetProviders);
        }

        List<AppWidgetProviderInfo> appWidgetProviders = AppWidgetManager
                .getInstance(launcher).getInstalledProviders();
        AppWidgetProviderInfo clockWidgetInfo = null;
        AppWidgetProviderInfo googleSearchWidgetInfo;

        googleSearchWidgetInfo = null;

        Intent shortcutsIntent;
        List<ResolveInfo> shortcuts;
        shortcutsIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        shortcuts = packageManager.queryIntentActivities(shortcutsIntent, 0);

        for (AppWidgetProviderInfo info : appWidgetProviders) {
            // Providers reporting a zero or negative minimum width or height are logged and left
            // out.
            if (info.minWidth <= 0 || info.minHeight <= 0) {
                Log.e("launcher_dev",
                        "Widget " + info.provider + " has invalid dimensions (" + info.minWidth
                                + ", " + info.minHeight + ")");
                continue;
            }
            if (info.provider != null && "com.evrotia.go.mini.widget.appwidget.clockwidget.ClockWidget"
                    .equals(info.provider.getClassName())) {
                clockWidgetInfo = info;
                continue;
            }
            if (info.provider != null && "com.evrotia.go.mini.widget.appwidget.googlesearchwidget.SearchWidgetProvider"
                    .equals(info.provider.getClassName())) {
                googleSearchWidgetInfo = info;
                continue;
            }
            widgetsAndShortcuts.add(info);
        }

        if (null != clockWidgetInfo) {
            widgetItems.add(clockWidgetInfo);
        }
        if (null != googleSearchWidgetInfo) {
            widgetItems.add(googleSearchWidgetInfo);
        }
        widgetsAndShortcuts.addAll(shortcuts);
        new AppSortTask(this, widgetsAndShortcuts, wasEmpty).execute();
    }

    /**
     * Clicks are ignored while the launcher is not ready for input or a drag is running. An app
     * icon hands its AppInfo to AppClickRunnable through runAfterPress; a widget preview cannot be
     * placed by tapping, so it shows the long-press hint and bounces its preview down by
     * dragViewOffsetY over 125 ms and back over 100 ms.
     */
    @Override
    public void onClick(View v) {
        if (!launcher.isReadyForInput() || launcher.getDragController().isDragInProgress()) {
            return;
        }

        if (v instanceof PagedViewIcon) {
            Object object = v.getTag();
            if (object == null || !(object instanceof AppInfo)) {
                return;
            }
            AppInfo appInfo = (AppInfo) object;
            runAfterPress(v, new AppClickRunnable(this, appInfo));
        } else if (v instanceof PagedViewWidget) {
            Resources res = getResources();
            Toast.makeText(getContext(), R.string.long_press_widget_to_add,
                    Toast.LENGTH_SHORT).show();
            float slop = res.getDimensionPixelSize(R.dimen.dragViewOffsetY);
            ImageView image = (ImageView) v.findViewById(R.id.widget_preview);
            AnimatorSet bounce = new AnimatorSet();
            ValueAnimator tyuAnim = ObjectAnimator.ofFloat(image, "translationY", slop)
                    .setDuration(125);
            ValueAnimator tyuRevertAnim = ObjectAnimator.ofFloat(image, "translationY", 0f)
                    .setDuration(100);
            bounce.play(tyuAnim).before(tyuRevertAnim);
            Interpolator interpolator = new AccelerateInterpolator();
            bounce.setInterpolator(interpolator);
            bounce.start();
        }
    }

    @Override
    protected void onTouchUp(MotionEvent e) {
    }

    /**
     * prepareDrag runs before startDrag, and this pane is passed as the drag source.
     */
    private void startDragItem(View v) {
        launcher.getDragController().prepareDrag(v);
        launcher.getDragController().startDrag(v, this);
    }

    /**
     * Builds the drag bitmap from the preview's drawable. The scale is the right edge of a unit
     * square mapped through the ImageView's matrix, so a matrix scaling by 0.5 turns a 200x100
     * preview into a 100x50 bitmap. App widgets take their cell span from the launcher, GO widgets
     * keep the span on their info, and shortcuts get a previewSize square and a 1x1 span. A widget
     * whose preview is missing adds a mask-filter paint, and the bitmap goes to the drag
     * controller and to animateBitmapToDrag.
     */
    private void startDragWidget(View v) {
        ImageView image = (ImageView) v.findViewById(R.id.widget_preview);

        AppItemInfo createItemInfo = (AppItemInfo) v.getTag();
        Bitmap b;
        Paint paint = null;
        Drawable drawable = image.getDrawable();
        RectF rectF = new RectF(0, 0, 1, 1);
        Matrix matrix = image.getImageMatrix();
        matrix.mapRect(rectF);
        final float scale = rectF.right;
        int measureWidth = (int) (drawable.getIntrinsicWidth() * scale);
        int measureHeight = (int) (drawable.getIntrinsicHeight() * scale);
        if (createItemInfo instanceof LauncherWidgetInfo) {
            LauncherWidgetInfo info = (LauncherWidgetInfo) createItemInfo;
            if (!info.isGoWidget) {
                final int[] spans = launcher.getWidgetSpan(info, null);
                createItemInfo.spanX = spans[0];
                createItemInfo.spanY = spans[1];
            }
            b = Bitmap.createBitmap(measureWidth, measureHeight, Bitmap.Config.ARGB_8888);
            drawIntoBitmapScaled(drawable, b, 0, 0, measureWidth, measureHeight, scale, dragTintColor);
        } else {
            // Shortcut path: the drawable is drawn at its existing bounds on the reusable scratch
            // canvas, then tinted by multiplying dragTintColor.
            b = Bitmap.createBitmap(previewSize, previewSize, Bitmap.Config.ARGB_8888);
            scratchCanvas.setBitmap(b);
            scratchCanvas.save();
            drawable.draw(scratchCanvas);
            scratchCanvas.restore();
            scratchCanvas.drawColor(dragTintColor, PorterDuff.Mode.MULTIPLY);
            createItemInfo.spanY = 1;
            createItemInfo.spanX = 1;
        }

        if (createItemInfo instanceof LauncherWidgetInfo && ((LauncherWidgetInfo) createItemInfo)
                .isPreviewMissing) {
            MaskFilter blurFilter = MaskFilterFactory.create(0, 255);
            paint = new Paint();
            paint.setMaskFilter(blurFilter);
        }

        launcher.prepareDragBitmap();
        launcher.getDragController().startDragBitmap(createItemInfo.spanX, createItemInfo.spanY, b,
                paint);
        dragController.animateBitmapToDrag(image, b, this, createItemInfo, 1, null, 1.0f);
        b.recycle();
    }

    /**
     * Refuses when the base class refuses or when a widget cell has no preview drawable yet. Any
     * other view type still returns true without starting a drag.
     */
    @Override
    protected boolean onStartDrag(View v) {
        if (!super.onStartDrag(v)) {
            return false;
        }

        if (isEmptyWidget(v)) {
            return false;
        }

        launcher.clearDragState();

        if (v instanceof PagedViewIcon) {
            startDragItem(v);
        } else if (v instanceof PagedViewWidget) {
            startDragWidget(v);
        } else if (v instanceof FolderIcon) {
            startDragItem(v);
            draggedFolderIcon = v;
        }
        return true;
    }

    private boolean isEmptyWidget(View v) {
        if (v instanceof PagedViewWidget) {
            Drawable drawable = ((ImageView)v.findViewById(R.id.widget_preview)).getDrawable();
            return null == drawable;
        } else{
            return false;
        }
    }

    /**
     * Leaves drag enabled only after a successful drop. The drag screen is restored after any
     * failed drop, and after a successful one unless the target is the delete drop target or the
     * drag controller object itself; onDragFinished always runs last.
     */
    private void finishDrag(View target, boolean success) {

        launcher.getDragController().setDragEnabled(success);
        if (!success || (target != launcher.getDragController() && !(target instanceof
                DeleteDropTarget))) {
            launcher.restoreDragScreen();
        }
        launcher.onDragFinished();
    }

    /**
     * On failure it hides the drop target and decides whether to signal a rejection: only for
     * workspace targets, not when the drop point lies inside the delete target's hit rectangle,
     * and only when the current screen has no free area of the item's span.
     */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean success) {
        finishDrag(target, success);

        if (!success) {
            launcher.hideDropTarget();
            boolean animationNeeded = false;

            if (target instanceof Workspace) {
                if (launcher.getDeleteDropTarget() != null) {
                    Rect rect = new Rect();
                    launcher.getDeleteDropTarget().getHitRect(rect);
                    if (rect.contains(d.x, d.y)) {
                        return;
                    }
                }

                Workspace workspace = (Workspace) target;
                int currentScreen = launcher.getCurrentScreen();
                // This local cellLayout is the workspace screen being dropped on, not the drawer's
                // template field.
                CellLayout cellLayout = (CellLayout) workspace.getChildAt(currentScreen);

                ItemInfo itemInfo = (ItemInfo) d.dragInfo;

                if (cellLayout != null) {
                    cellLayout.markDragItem(itemInfo);
                    animationNeeded = !cellLayout.isAreaAvailable(null, itemInfo.spanX,
                            itemInfo.spanY);
                }
            }

            if (animationNeeded) {
                launcher.notifyDropRejected();
            }
        }

    }

    public void onDragEnd(View view, DragObject dragObject, boolean dragIntoAnotherWindow, boolean dragSuccess) {

    }

    /**
     * Stops preview work, drops cached previews, and releases the shared ViewRecyclePool instance
     * that the populate methods obtain views from.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        cancelPendingLoads();
        if (bitmapCache != null) {
            bitmapCache.clear();
        }

        ViewRecyclePool.releaseInstance();
    }

    /**
     * Each task is cancelled without interrupting its thread and then removed by the loop's update
     * step, so pendingLoads ends up empty; generatePreviews checks for cancellation before each
     * entry when run by a task.
     */
    final void cancelPendingLoads() {
        Iterator iterator = this.pendingLoads.iterator();
        for (; iterator.hasNext(); iterator.remove()) {
            PageLoadTask pageLoadTask = (PageLoadTask) iterator.next();
            pageLoadTask.cancel(false);
        }
    }

    /**
     * Widgets scroll to page appPageCount and reset that page's alpha to 1, since drawPageAlpha
     * stores a lower alpha on the page view; Applications scroll to page 0.
     */
    public void setContentType(ContentType type, boolean animated) {
        if (type == ContentType.Widgets) {
            scrollToPage(appPageCount, false, animated);
            View widgets = getPageAt(appPageCount);
            if (widgets != null) {
                widgets.setAlpha(1.0f);
            }
        } else if (type == ContentType.Applications) {
            scrollToPage(0, false, animated);
        }
    }

    /**
     * Keeps the tab host's selected tab in step with scrolling through updateTabForPage.
     */
    @Override
    protected void onPageScrollChanged(int oldX, int oldY, int arg2) {
        super.onPageScrollChanged(oldX, oldY, arg2);
        updateTabForPage(oldX);
    }

    /**
     * Any page at or after appPageCount belongs to the Widgets tab, earlier ones to Applications;
     * a tab is selected only when the current tag differs, so scrolling within one half causes no
     * reselection. Nothing happens while the tab host has no current tag.
     */
    private void updateTabForPage(int page) {
        AppsCustomizeTabHost tabHost = getTabHost();
        String tag = tabHost.getCurrentTabTag();

        if (tag != null) {
            // Without braces, this if governs only the selectTabForType line below it.
            if (page >= appPageCount && !tag
                    .equals(tabHost.tagForContentType(ContentType.Widgets)))
            tabHost.selectTabForType(ContentType.Widgets);


            if (page < appPageCount && !tag
                    .equals(tabHost.tagForContentType(ContentType.Applications))) {
                tabHost.selectTabForType(ContentType.Applications);
            }
        }
    }

    private void setChildrenVisibility(ViewGroup view, int visibility) {
        View child;
        int count = view.getChildCount();
        int q = 0;
        while (q < count) {
            child = view.getChildAt(q);
            child.setVisibility(visibility);
            q++;
        }
    }

    /**
     * Applies the current grid, cell size and padding, then measures at the view's exact size with
     * all children GONE so existing icons are left out of the measurement, and shows them again.
     * getLayoutWidth is 0 until positionPane has run.
     */
    private void measureCellLayout(PagedViewCellLayout layout) {
        layout.setCellCount(cellCountX, cellCountY);
        layout.setCellSize(cellWidth, cellHeight);
        layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        setChildrenVisibility(layout, View.GONE);

        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        layout.setMinimumWidth(getLayoutWidth());
        layout.measure(widthSpec, heightSpec);
        setChildrenVisibility(layout, View.VISIBLE);
    }

    /**
     * Fills page p with allItems from p*cells up to the smaller of (p+1)*cells and the list size,
     * row-major: on a 6x4 grid, page 1 of 30 items holds items 24..29 in its first row, and the
     * item at offset 7 on a page goes to column 1, row 1. Views come from ViewRecyclePool; apps
     * get click, long-click and touch listeners, folders only long-click. The cast throws
     * ClassCastException when page p is a widget grid, which loadPage catches.
     */
    public void populateAppPage(int page, boolean immediate) throws ClassCastException {
        int numCells = cellCountX * cellCountY;
        int startIndex = page * numCells;
        int endIndex = Math.min(startIndex + numCells, allItems.size());
        PagedViewCellLayout layout = (PagedViewCellLayout) getPageAt(page);
        layout.removeAllViewsOnPage();

        ViewRecyclePool pool = ViewRecyclePool.getInstance(getContext().getApplicationContext());

        for (int i = startIndex; i < endIndex; i++) {
            ItemInfo info = (ItemInfo) allItems.get(i);
            View view;
            if (info instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) info;
                PagedViewIcon icon = pool.obtainIcon(layout);
                icon.applyFromAppInfo(appInfo, true, null);
                icon.setOnClickListener(this);
                icon.setOnLongClickListener(this);
                icon.setOnTouchListener(this);
                view = icon;
            } else if (info instanceof FolderInfo) {
                FolderInfo folderInfo = (FolderInfo) info;
                FolderIcon icon = pool.obtainFolderIcon(layout);
                icon.bind(launcher, folderInfo);
                icon.setOnLongClickListener(this);
                view = icon;
            } else {
                view = null;
            }

            int index = i - startIndex;
            int x = index % cellCountX;
            int y = index / cellCountX;
            // The global item index i is passed along with the cell position.
            layout.addViewToCellLayout(view, -1, i, new PagedViewCellLayout.LayoutParams(x, y, 1, 1));
        }
        layout.finishLayout();
    }

    /**
     * Scans only the current page's icons for a folder whose info is marked open; a widget page,
     * or any exception while scanning, yields null.
     */
    public Folder getOpenFolder() {
        try {
            View view = getCurrentPageView();
            if (view instanceof PagedViewCellLayout) {
                PagedViewCellLayoutChildren children =
                        ((PagedViewCellLayout) view).getChildrenContainer();
                int childCount = children.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = children.getChildAt(i);
                    if (child instanceof FolderIcon) {
                        Folder folder = ((FolderIcon) child).folder;
                        if (folder.getInfo().isOpened) {
                            return folder;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Yields -1 for the current page and 0 for every other page; loadWidgetPreviews passes it as a
     * task's thread priority setting.
     */
    private int getPageDirection(int page) {
        return Math.abs(page - currentPage) <= 0 ? -1 : 0;
    }

    /**
     * 200 ms for each page beyond the first between page and currentPage: an adjacent page gets 0,
     * a page three away gets 400.
     */
    final int getScrollDelay(int page) {
        int scrollDelay = Math.max(0, (Math.abs(page - currentPage) - 1) * 200);

        return scrollDelay;
    }

    /**
     * Called from onStartScroll; together with resumeLoading it switches loadingEnabled under
     * pauseLock.
     */
    public void pauseLoading() {
        synchronized (pauseLock) {
            loadingEnabled = false;
        }
    }

    /**
     * notifyAll wakes every thread waiting on pauseLock once loadingEnabled is true again.
     */
    public void resumeLoading() {
        synchronized (pauseLock) {
            loadingEnabled = true;
            pauseLock.notifyAll();
        }
    }

    /**
     * page here is a widget page index, like each task's pageIndex, so the window is taken around
     * currentPage - appPageCount: with currentPage 5 and appPageCount 2, tasks for widget pages
     * 1..5 (capped at the last child) other than the requested one are kept and reprioritised.
     * Tasks outside, and any earlier task for the same page, are cancelled with interruption and
     * dropped. The new task runs on the shared thread pool, so loads for several pages can
     * overlap.
     */
    private void loadWidgetPreviews(int page, ArrayList items, int maxWidth,
                                    int maxHeight, int cellSpan) {
        Iterator iterator = this.pendingLoads.iterator();

        // Keep other tasks still near the current page, cancel the rest
        while (iterator.hasNext()) {
            PageLoadTask loadTask = (PageLoadTask) iterator.next();
            int position = loadTask.pageIndex;

            if (position != page
                    && position >= getLeftBound(currentPage - appPageCount)
                    && position <= getRightBound(currentPage - appPageCount)) {
                loadTask.setThreadPriority(getPageDirection(position + appPageCount));
                continue;
            }

            loadTask.cancel(true);
            iterator.remove();
        }

        AsyncTaskPageData data = new AsyncTaskPageData(page, items, maxWidth, maxHeight,
                cellSpan,
                new PreviewLoadedCallback(this), new PageLoadCompletionListener(this));

        PageLoadTask task = new PageLoadTask(page, AsyncTaskPageData.Type.LoadWidgetPreviewData);
        task.setThreadPriority(getPageDirection(page + appPageCount));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        this.pendingLoads.add(task);
    }

    /**
     * Unlike app pages, widget grids are measured with AT_MOST specs, so they may come out smaller
     * than the view.
     */
    private void measureGridLayout(PagedViewGridLayout layout) {
        layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        layout.setMinimumWidth(getLayoutWidth());
        layout.measure(widthSpec, heightSpec);
    }

    /**
     * Unscaled, untinted variant: a colour of -1 switches the tint off in drawIntoBitmapScaled.
     */
    private void drawIntoBitmap(Drawable drawable, Bitmap bitmap, int offsetX, int offsetY,
                                int w, int h) {
        drawIntoBitmapScaled(drawable, bitmap, offsetX, offsetY, w, h, 1.0f, -1);
    }

    /**
     * Draws on a new canvas over the bitmap, scaled by scale, with the drawable's bounds set to
     * the target rectangle and restored afterwards, because the drawable may still be shown
     * elsewhere, such as the preview ImageView in startDragWidget. Any colour other than -1
     * triggers a MULTIPLY tint, and the tint used is always dragTintColor. A null bitmap makes it
     * do nothing.
     */
    private void drawIntoBitmapScaled(Drawable drawable, Bitmap bitmap, int offsetX, int offsetY,
                                      int w, int h, float scale, int color) {
        if (bitmap != null) {
            Canvas c = new Canvas(bitmap);
            c.scale(scale, scale);
            Rect old = drawable.copyBounds();
            drawable.setBounds(offsetX, offsetY, offsetX + w, offsetY + h);
            drawable.draw(c);
            drawable.setBounds(old);
            if (color != -1) {
                c.drawColor(dragTintColor, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Prefers the GO widget's icon resource, then its preview resource, then the default
     * application icon. Wide images are capped at pWidth and keep their aspect ratio (300x200 with
     * pWidth 150 becomes 150x100); others are capped at 33/47 of pHeight (100x200 with pHeight 235
     * becomes 82x165). A Resources.NotFoundException is printed and null is returned.
     */
    private Bitmap createGoWidgetPreview(GoWidgetInfo goInfo, int pWidth, int pHeight) {
        Drawable previewDraw;
        Bitmap bitmap = null;

        String packageName = goInfo.packageName;

        if (bitmap == null) {
            Resources r = getResources();

            try {
                previewDraw = null;
                if (goInfo.iconResId > 0) {
                    previewDraw = packageManager.getDrawable(packageName, goInfo.iconResId, null);
                }
                if (previewDraw == null && goInfo.previewId > 0) {
                    previewDraw = packageManager
                            .getDrawable(packageName, goInfo.previewId, null);
                }
                if (previewDraw == null) {
                    previewDraw = r.getDrawable(R.drawable.ic_launcher_application);
                }

                int cWidth = previewDraw.getIntrinsicWidth();
                int cHeight = previewDraw.getIntrinsicHeight();
                if (cWidth > cHeight) {
                    cWidth = Math.min(cWidth, pWidth);
                    cHeight = (int) (((float) cWidth / previewDraw.getIntrinsicWidth()) * cHeight);
                } else {
                    cHeight = Math.min(cHeight, (int) (pHeight * 33 / 47f));
                    cWidth = (int) (((float) cHeight / previewDraw.getIntrinsicHeight())
                            * previewDraw.getIntrinsicWidth());
                }

                bitmap = Bitmap.createBitmap(cWidth, cHeight, Bitmap.Config.ARGB_8888);

                drawIntoBitmap(previewDraw, bitmap, 0, 0, cWidth, cHeight);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Shortcut previews are the activity's icon from the icon cache drawn into an iconSize square;
     * the preview bounds passed in do not change the size.
     */
    private Bitmap createAppPreview(ResolveInfo info, int pWidth, int pHeight) {

        Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Drawable drawable = iconCache.getActivityIcon(info, packageManager);

        drawIntoBitmap(drawable, bitmap, 0, 0, iconSize, iconSize);
        return bitmap;
    }

    /**
     * Uses the provider's preview image when it has one with a known size: a wide image takes
     * exactly pWidth (400x200 with pWidth 160 becomes 160x80), any other takes 33/47 of pHeight
     * with proportional width. Otherwise it draws the provider icon, or the default application
     * icon, centred on a canvas sized from the template cell layout for the widget's span.
     */
    private Bitmap createWidgetPreview(AppWidgetProviderInfo info, int spanX, int spanY,
                                       int pWidth, int pHeight) {
        String packageName = info.provider.getPackageName();

        Bitmap bitmap = null;
        Drawable drawable = null;
        if (info.previewImage != 0) {
            drawable = packageManager.getDrawable(packageName, info.previewImage, null);
            if (drawable == null) {
                Log.w("launcher_dev", "Can't load icon drawable 0x" + Integer.toHexString(
                        info.icon) + " for provider: " + info.provider);
            } else {
                int cWidth = drawable.getIntrinsicWidth();
                int cHeight = drawable.getIntrinsicHeight();
                // An intrinsic size of -1 means the drawable has none, so it cannot be scaled and
                // the fallback below is used.
                if (cWidth == -1 || cHeight == -1) {
                    drawable = null;
                } else {
                    if (cWidth > cHeight) {
                        cHeight = (int) (((float) pWidth / cWidth) * cHeight);
                        cWidth = pWidth;
                    } else {
                        cHeight = (int) (pHeight * 33.0f / 47f);
                        cWidth = (int) (cWidth * ((float) cHeight / drawable.getIntrinsicHeight()));
                    }

                    bitmap = Bitmap.createBitmap(cWidth, cHeight, Bitmap.Config.ARGB_8888);
                    drawIntoBitmap(drawable, bitmap, 0, 0, cWidth, cHeight);

                }
            }
        }

        // Reached when there is no preview image, it failed to load, or it has no intrinsic size.
        if (drawable == null) {
            Resources res = launcher.getResources();

            int bWidth = cellLayout.getCellWidth(spanX);
            int bHeight = cellLayout.getCellHeight(spanY);

            float scale = 1f;
            // With a 48 px icon the padding is 12 px, so a 1x1 widget gets a 72 px square canvas
            // and any larger square span gets 96 px.
            int padding = (int) (iconSize * iconPaddingRatio);
            int previewWidth;
            int previewHeight;

            if (spanX == spanY) {
                if (spanX <= 1) {
                    previewWidth = iconSize + padding * 2;
                    previewHeight = previewWidth;
                } else {
                    previewWidth = iconSize + padding * 4;
                    previewHeight = previewWidth;
                }
            } else if (bWidth > bHeight) {
                previewWidth = Math.min(bWidth, pWidth);
                previewHeight = (int) (bHeight * ((float) previewWidth / bWidth));
                scale = Math.min((float) previewHeight / (iconSize + padding * 2), 1f);
            } else {
                previewHeight = Math.min(bHeight, pHeight);
                previewWidth = (int) (bWidth * ((float) previewHeight / bHeight));
                scale = Math.min((float) previewWidth / (iconSize + padding * 2), 1f);
            }


            bitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
            // A missing icon resource leaves the canvas blank, but it is still returned.
            try {
                int x = (int) (previewWidth / 2 - scale * iconSize / 2);
                int y = (int) (previewHeight / 2 - scale * iconSize / 2);
                drawable = info.icon > 0 ? packageManager.getDrawable(packageName, info.icon,
                        null) : null;

                if (drawable == null) {
                    drawable = res.getDrawable(R.drawable.ic_launcher_application);
                }

                drawIntoBitmap(drawable, bitmap, x, y, (int) (scale * iconSize),
                        (int) (scale * iconSize));
            } catch (Resources.NotFoundException e) {
            }
        }
        return bitmap;
    }

    /**
     * Lays out widget page p (a widget page index, shown at page appPageCount + p) as a
     * widgetColumns by widgetRows grid of equal cells. Cell width is the template pane's measured
     * width minus padding and inner gaps, divided by the column count: 720 px, 20 px padding each
     * side, 2 columns and a 16 px gap give (720-40-16)/2 = 332 px. Each cell carries two tags: the
     * default one is the item info used for dragging, and apps_customize_pane_content holds the
     * raw entry that applyPreviews matches by identity.
     */
    public void populateWidgetPage(int page, boolean immediate) {
        int offset = page * (widgetColumns * widgetRows);

        int paneWidth = cellLayout.getMeasuredWidth();
        int paneHeight = cellLayout.getMeasuredHeight();
        int widgetWidth = (paneWidth - paddingLeft - paddingRight - ((widgetColumns - 1) * gapX))
                / widgetColumns;
        int widgetHeight = (paneHeight - paddingTop - paddingBottom - ((widgetRows - 1) * gapY))
                / widgetRows;
        final int numItemsPerPage = widgetColumns * widgetRows;
        ArrayList items = new ArrayList();
        for (int i = offset; i < Math.min(offset + numItemsPerPage, widgetItems.size()); ++i) {
            items.add(widgetItems.get(i));
        }
        PagedViewGridLayout layout = (PagedViewGridLayout) getPageAt(appPageCount + page);
        layout.setColumnCount(layout.computeColumnCount());
        int itemSize = items.size();
        final ArrayList cachedWidgetValue = new ArrayList();

        ViewRecyclePool pool = ViewRecyclePool.getInstance(getContext().getApplicationContext());

        for (int i = 0; i < itemSize; ++i) {
            Object rawInfo = items.get(i);
            PagedViewWidget widget = pool.obtainWidget(layout);

            int row = i / widgetColumns;
            int col = i % widgetColumns;
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    GridLayout.spec(row, GridLayout.LEFT),
                    GridLayout.spec(col, GridLayout.TOP));
            lp.width = widgetWidth;
            lp.height = widgetHeight;
            lp.setGravity(Gravity.TOP | Gravity.LEFT);
            if (col > 0) {
                lp.leftMargin = gapX;
            }
            if (row > 0) {
                lp.topMargin = gapY;
            }
            layout.addView(widget, lp);

            if (rawInfo instanceof AppWidgetProviderInfo) {
                AppWidgetProviderInfo info = (AppWidgetProviderInfo) rawInfo;
                LauncherWidgetInfo createItemInfo = new LauncherWidgetInfo(info, null, null);
                int[] cellSpans = launcher.getWidgetSpan(info, null);

                widget.applyPreview(info, -1, cellSpans, previewOptions);
                widget.setTag(createItemInfo);
                widget.setTag(R.id.apps_customize_pane_content, rawInfo);

            } else if (rawInfo instanceof ResolveInfo) {
                ResolveInfo info = (ResolveInfo) rawInfo;
                AppItemInfo createItemInfo = new AppItemInfo();
                createItemInfo.itemType = 1;
                createItemInfo.componentName =
                        new ComponentName(info.activityInfo.packageName, info.activityInfo.name);

                widget.applyPreview(packageManager, info, previewOptions);
                widget.setTag(createItemInfo);
                widget.setTag(R.id.apps_customize_pane_content, rawInfo);
            } else if (rawInfo instanceof GoWidgetInfo) {
                GoWidgetInfo goInfo = (GoWidgetInfo) rawInfo;
                LauncherWidgetInfo createItemInfo = new LauncherWidgetInfo(goInfo, null, null);

                widget.applyPreview(packageManager, goInfo, previewOptions);
                widget.setTag(createItemInfo);
                widget.setTag(R.id.apps_customize_pane_content, rawInfo);
            }

            widget.setOnClickListener(this);
            widget.setOnLongClickListener(this);
            widget.setOnTouchListener(this);
            widget.setVisibility(VISIBLE);
            // An unrecycled cached preview is shown at once and its entry recorded so it is not
            // generated again; it counts as full-size when at least as wide or at least as tall as
            // the cell, and that flag goes to setPreviewBitmap with the cell index.
            if (bitmapCache != null) {
                String key = getItemKey(rawInfo);
                if (key != null && !TextUtils.isEmpty(key)) {
                    Bitmap bitmap = bitmapCache.getBitmap(key);
                    boolean matched = bitmap != null && !bitmap.isRecycled();
                    if (matched) {
                        boolean visible = bitmap.getWidth() >= widgetWidth || bitmap
                                .getHeight() >= widgetHeight;
                        widget.setPreviewBitmap(new PreviewDrawable(bitmap), i, visible);
                        cachedWidgetValue.add(rawInfo);
                    }
                }
            }
        }

        // Only entries still lacking a preview remain; if none do, the page is finished without
        // any generation.
        items.removeAll(cachedWidgetValue);
        if ((items == null) || items.isEmpty()) {
            layout.finishLayout();
        } else {
            // The immediate path generates and applies previews on the calling thread with no
            // task, so generatePreviews skips its cancellation and priority checks; the other path
            // queues them through loadWidgetPreviews.
            if (immediate) {
                AsyncTaskPageData data = new AsyncTaskPageData(page, items, widgetWidth,
                        widgetHeight, widgetColumns, null, null);
                generatePreviews(null, data);

                applyPreviews(data);
            } else{
                loadWidgetPreviews(page, items, widgetWidth, widgetHeight, widgetColumns);
            }
        }
    }

    /**
     * Creates one preview per entry by type and appends each to data.bitmaps in entry order, null
     * included, so applyPreviews can pair bitmaps[i] with items[i]. When run from a task, priority
     * is reapplied and cancellation checked before each entry, stopping early on cancel. Non-null
     * previews are stored in bitmapCache under getItemKey, so a later populateWidgetPage finds
     * them.
     */
    void generatePreviews(PageLoadTask pageLoadTask, AsyncTaskPageData data) {
        if (pageLoadTask != null) {
            pageLoadTask.applyThreadPriority();
        }
        ArrayList items = data.items;
        ArrayList previews = data.bitmaps;
        int size = items.size();
        int width = data.previewWidth;
        int height = data.previewHeight;
        Object obj;
        Bitmap preview = null;
        String key;
        int[] cellSpans;

        for (int i = 0; i < size; ++i) {
            if (pageLoadTask != null) {
                if (pageLoadTask.isCancelled()) {
                    break;
                }

                pageLoadTask.applyThreadPriority();
            }
            obj = items.get(i);
            key = getItemKey(obj);

            if (obj instanceof AppWidgetProviderInfo) {
                AppWidgetProviderInfo info = (AppWidgetProviderInfo) obj;
                cellSpans = launcher.getWidgetSpan(info, null);
                preview = createWidgetPreview(info, cellSpans[0], cellSpans[1], width, height);
                previews.add(preview);
            } else if (obj instanceof ResolveInfo) {
                ResolveInfo info = (ResolveInfo) obj;
                preview = createAppPreview(info, width, height);
                previews.add(preview);
            } else if (obj instanceof GoWidgetInfo) {
                GoWidgetInfo goInfo = (GoWidgetInfo) obj;
                preview = createGoWidgetPreview(goInfo, width, height);
                previews.add(preview);
            } else{
                preview = null;
            }

            if (bitmapCache != null && key != null && !TextUtils.isEmpty(key) && preview != null) {
                bitmapCache.put(key, preview);
            }
        }
    }

    /**
     * Results are applied only if the widget page is still within two pages of currentPage, in
     * absolute page numbers: current page 4 accepts pages 2..6, capped at the last child.
     * Otherwise they are dropped, though generatePreviews has already cached them. Each bitmap
     * goes to every child whose raw entry is the same object as items[i], using the same full-size
     * rule as the cache path, then the page is finished and redrawn.
     */
    void applyPreviews(AsyncTaskPageData data) {
        int page = data.page;
        int bound = page + this.appPageCount;

        int leftBound = this.getLeftBound(this.currentPage);
        if ((bound >= leftBound) && (bound <= this.getRightBound(this.currentPage))) {

            PagedViewGridLayout layout =
                    (PagedViewGridLayout) this.getPageAt(page + this.appPageCount);
            ArrayList items = data.items;
            int itemSize = items.size();
            int childCount = layout.getChildCount();

            for (int i = 0; i < itemSize; i++) {
                Object obj = items.get(i);
                for (int j = 0; j < childCount; j++) {
                    PagedViewWidget child = (PagedViewWidget) layout.getChildAt(j);
                    if (null != child) {
                        Object cacheObj = child.getTag(R.id.apps_customize_pane_content);
                        if (cacheObj == obj && data.bitmaps.get(i) != null) {

                            Bitmap bitmap = (Bitmap) data.bitmaps.get(i);
                            boolean matched = bitmap.getWidth() >= data.previewWidth || bitmap
                                    .getHeight() >= data.previewHeight;
                            child.setPreviewBitmap(new PreviewDrawable(bitmap), i, matched);
                        }
                    }
                }

            }

            layout.finishLayout();
            invalidate();
        }

    }

    /**
     * Removes every page and pending load, then adds widget grids first and app cells after, which
     * getPageAt's reverse order turns into app pages 0..appPageCount-1 followed by widget pages.
     * Widget grids are created only on API 16 and up or when Launcher.forceWidgetPages is set, and
     * that case also sets Launcher.widgetPagesEnabled. The counts used are those from the last
     * updatePageCounts.
     */
    @Override
    public void createPages() {
        removeAllViews();
        cancelPendingLoads();
        Context context = getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                || Launcher.forceWidgetPages) {
            Launcher.widgetPagesEnabled = true;
            for (int i = 0; i < widgetPageCount; i++) {
                PagedViewGridLayout layout =
                        new PagedViewGridLayout(context, widgetColumns, widgetRows);
                measureGridLayout(layout);
                addView(layout, new ViewGroup.LayoutParams(-1, -1));
            }
        }

        for (int i = 0; i < appPageCount; i++) {
            PagedViewCellLayout layout = new PagedViewCellLayout(context);
            measureCellLayout(layout);
            addView(layout, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    /**
     * Refreshes counts, then fills the page by index: below appPageCount as an app page, otherwise
     * as widget page page - appPageCount. If an app page turns out to be a widget grid, the inner
     * catch recounts and loads it as a widget page with the index floored at 0; if a widget load
     * hits a cell layout, the outer catch chooses by the view type actually found at that page.
     */
    @Override
    public void loadPage(int page, boolean immediate) {
        updatePageCounts();

        try {

            if (page < appPageCount) {

                try {
                    populateAppPage(page, immediate);

                } catch (ClassCastException e) {
                    updatePageCounts();
                    page = page - appPageCount;
                    populateWidgetPage(page < 0 ? 0 : page, immediate);
                }
            } else {
                populateWidgetPage(page - appPageCount, immediate);
            }
        } catch (ClassCastException e) {
            if (getPageAt(page) instanceof PagedViewCellLayout) {
                populateAppPage(page, immediate);
            } else {
                populateWidgetPage(page - appPageCount, immediate);
            }

        }
    }

    /**
     * Reverse mapping shared with getChildIndexForPage; the two must stay in step.
     */
    @Override
    public View getPageAt(int index) {
        return getChildAt(getChildCount() - index - 1);
    }

    public View getCurrentPageView() {
        return getPageAt(getCurrentPage());
    }

    @Override
    protected int getChildIndexForPage(int page) {
        return getChildCount() - page - 1;
    }

    /**
     * 0 until positionPane has measured the template.
     */
    public int getLayoutWidth() {
        return minLayoutWidth;
    }

    /**
     * Preview loading is paused while the pager scrolls and resumed in onEndScroll.
     */
    @Override
    protected void onStartScroll() {
        super.onStartScroll();
        pauseLoading();
    }

    /**
     * Resetting cachedCenterItem makes the next getCenterItemIndex recompute from the page the
     * scroll ended on.
     */
    @Override
    protected void onEndScroll() {
        super.onEndScroll();
        this.cachedCenterItem = -1;
        resumeLoading();
    }

    /**
     * Needs to run before content arrives: reloadItems' app step, positionPane, onClick, the drag
     * paths and getTabHost all dereference launcher.
     */
    public void setLauncher(Launcher launcher, DragController dragController) {
        this.launcher = launcher;
        this.dragController = dragController;
    }

    /**
     * Marks apps as pending, refreshes counts (which refills appItems from the model once launcher
     * is set), sorts appItems by name or by position as the launcher chooses, and requests layout
     * only once hasContent holds, so onMeasure can build the pages.
     */
    public void setAppsAndSort(ArrayList apps) {
        this.appItems = filterVisibleApps(apps);
        hasPendingItems = true;
        updatePageCounts();
        Collections.sort(this.appItems,
                launcher.isSortByName() ? LauncherModel.nameComparator : LauncherModel.positionComparator);
        if (hasContent()) {
            requestLayout();
        }
    }

    /**
     * Returns a new list of the non-null, non-hidden entries; a null or empty source gives an
     * empty list. Every entry must be an AppInfo or the cast throws.
     */
    public ArrayList filterVisibleApps(ArrayList sourceList) {
        ArrayList targetList = new ArrayList();
        if (sourceList != null && sourceList.size() > 0) {
            AppInfo appInfo;

            for (Iterator iterator1 = sourceList.iterator(); iterator1.hasNext(); ) {
                appInfo = (AppInfo) iterator1.next();
                if (appInfo != null && !appInfo.hidden) {
                    targetList.add(appInfo);
                }
            }
        }
        return targetList;
    }

    /**
     * Inserts each app at its binary-search position under nameComparator, so appItems must
     * already be name-sorted; an app comparing equal to an existing one is skipped, and a return
     * of -3 inserts at index 2. It also switches to all-apps mode, which decides what the next
     * reloadItems loads.
     */
    private void insertByName(ArrayList list) {
        allAppsMode = true;
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            AppInfo info = (AppInfo) list.get(i);
            int index = Collections.binarySearch(appItems, info,
                    LauncherModel.nameComparator);
            if (index < 0) {
                appItems.add(-index - 1, info);
            }
        }
    }

    /**
     * Same insertion under positionComparator, but it switches allAppsMode off, so the next
     * reloadItems loads pending apps only.
     */
    private void insertByPosition(ArrayList list) {

        allAppsMode = false;

        int size = list.size();
        for (int i = 0; i < size; ++i) {
            AppInfo info = (AppInfo) list.get(i);
            int index = Collections.binarySearch(appItems, info,
                    LauncherModel.positionComparator);
            if (index < 0)
                appItems.add(-index - 1, info);

        }

    }

    /**
     * Replaces a folder with the same id in place, keeping its position, or inserts a new one in
     * screen order; a null list does nothing.
     */
    private void updateFolders(ArrayList list) {
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                FolderInfo info = (FolderInfo) list.get(i);
                int idx = findFolderIndex(info.id);
                if (idx != -1) {
                    folderItems.set(idx, info);
                } else {
                    insertFolder(info);
                }
            }
        }
    }

    /**
     * Linear search by id; -1 when absent or when the list is empty.
     */
    private int findFolderIndex(long id) {
        if ((folderItems != null) && !folderItems.isEmpty()) {
            for (int i = 0; i < folderItems.size(); ++i) {
                if (id == ((FolderInfo) folderItems.get(i)).id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A folder comparing equal under screenOrderComparator to one already present is not added.
     */
    private void insertFolder(FolderInfo info) {
        int index = Collections.binarySearch(folderItems, info,
                LauncherModel.screenOrderComparator);
        if (index < 0)
            folderItems.add(-index - 1, info);

    }

    public void addAppsByName(ArrayList apps) {
        ArrayList appList = filterVisibleApps(apps);
        this.hasPendingItems = true;
        this.insertByName(appList);
    }

    public void addAppsAndRefresh(ArrayList apps) {
        addAppsByName(apps);
        updatePageCounts();
        notifyPagesChanged();
    }

    /**
     * With no app pages but some widget pages, page 0 is the first widget page, so it snaps there.
     */
    public void setAppsAndPage(ArrayList apps, int page) {
        ArrayList appList = filterVisibleApps(apps);
        this.hasPendingItems = true;
        this.insertByName(appList);
        updatePageCounts();
        notifyPagesChanged();
        setCurrentPage(page);

        if (appPageCount <= 0 && widgetPageCount > 0 && Launcher.widgetPagesEnabled) {
            snapToPage(0);
        }
    }

    /**
     * Acts only once the layout is ready with content and a tab host is given. It takes all-apps
     * mode from the tab host; in pending mode with no visible pending apps, the tab host is reset
     * to all apps. After recounting, the APPS tab clamps currentPage to the last app page and the
     * WIDGETS tab moves it to the first widget page; keepTab false returns to page 0.
     */
    public void onAppsChanged(ArrayList allApps, boolean keepTab, AppsCustomizeTabHost tabHost) {
        if (tabHost != null && isLayoutReady() && hasContent()) {
            boolean animatedIn = tabHost.isAllAppsMode();
            tabHost.switchAllAppsMode(animatedIn);

            allAppsMode = animatedIn;

            if (animatedIn) {
                filterVisibleApps(allApps);
            } else {
                allAppsMode = false;
                ArrayList appList = filterVisibleApps(launcher.getModel().getPendingApps());
                if (appList == null || appList.isEmpty()) {
                    filterVisibleApps(allApps);
                    if (tabHost != null) {
                        tabHost.resetToAllApps();
                    }
                }
            }

            this.hasPendingItems = true;
            updatePageCounts();

            String tag = tabHost.getCurrentTabTag();

            if ("APPS".equals(tag) && currentPage > appPageCount - 1) {
                currentPage = appPageCount - 1;
            } else if ("WIDGETS".equals(tag)) {
                currentPage = appPageCount;
            }

            notifyPagesChanged();
            setCurrentPage(keepTab ? currentPage : 0);
            if (appPageCount <= 0 && widgetPageCount > 0 && Launcher.widgetPagesEnabled) {
                snapToPage(0);
            }
        }
    }

    public void setAppsByPosition(ArrayList apps, int page) {
        ArrayList appList = filterVisibleApps(apps);
        this.hasPendingItems = true;
        this.insertByPosition(appList);
        updatePageCounts();
        notifyPagesChanged();
        setCurrentPage(page);

        if (appPageCount <= 0 && widgetPageCount > 0 && Launcher.widgetPagesEnabled) {
            snapToPage(0);
        }
    }

    public void addAppsByPositionAndRefresh(ArrayList apps) {
        ArrayList appList = filterVisibleApps(apps);
        this.hasPendingItems = true;
        this.insertByPosition(appList);
        updatePageCounts();
        notifyPagesChanged();
    }

    public void updateFoldersOnly(ArrayList folders) {
        this.updateFolders(folders);
    }

    public void addFolder(FolderInfo info) {
        insertFolder(info);
        resetScroll(0);
        updatePageCounts();
        notifyPagesChanged();
    }

    /**
     * First index whose intent component equals the target's, or -1; every app involved needs an
     * intent with a component.
     */
    private int indexOfComponent(List originList, AppInfo targetApp) {
        ComponentName component = targetApp.intent.getComponent();

        AppInfo appInfo;
        int index = -1;
        int size = originList.size();

        for (int i = 0; i < size; i++) {
            appInfo = (AppInfo) originList.get(i);
            if (appInfo.intent.getComponent().equals(component)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Removes at most one entry per app, matched by component.
     */
    private void removeApps(ArrayList apps) {
        int size = apps.size();

        for (int i = 0; i < size; ++i) {
            AppInfo info = (AppInfo) apps.get(i);
            int index = indexOfComponent(appItems, info);
            if (index > -1) {
                appItems.remove(index);
            }
        }
    }

    private void clearLists() {
        this.appItems.clear();
        this.allItems.clear();
    }

    /**
     * The recount reloads items from the model whenever launcher is set, so the lists stay empty
     * only without a launcher.
     */
    public void reset() {
        this.clearLists();
        updatePageCounts();
    }

    /**
     * If no apps remain, the WIDGETS tab is selected and the pager scrolls there animated before
     * the pages are rebuilt.
     */
    public void removeAppsAndCheckTab(ArrayList apps) {
        removeApps(apps);
        updatePageCounts();
        if (appItems.isEmpty()) {
            launcher.getAppsTabHost().setCurrentTabByTag("WIDGETS");
            setContentType(launcher.getAppsTabHost().contentTypeForTag("WIDGETS"), true);
        }
        notifyPagesChanged();
    }

    /**
     * Removing before inserting lets an updated app replace the entry with its component, instead
     * of being skipped as a duplicate by the binary-search insert.
     */
    public void replaceAppsByName(ArrayList apps) {
        ArrayList list = filterVisibleApps(apps);
        hasPendingItems = true;
        removeApps(list);
        insertByName(list);
        updatePageCounts();
        notifyPagesChanged();
    }

    public void replaceAppsByPosition(ArrayList apps) {
        ArrayList list = filterVisibleApps(apps);
        hasPendingItems = true;
        removeApps(list);
        insertByPosition(list);
        updatePageCounts();
        notifyPagesChanged();
    }

    public void refreshPages() {
        updatePageCounts();
        notifyPagesChanged();
    }

    /**
     * Selects the Applications tab if another tab is current, then moves to page 0 if not already
     * there.
     */
    public void resetToAppsPage() {
        AppsCustomizeTabHost tabHost = getTabHost();
        String tag = tabHost.getCurrentTabTag();
        if (tag != null) {
            if (!tag.equals(tabHost
                    .tagForContentType(ContentType.Applications))) {
                tabHost.selectTabForType(ContentType.Applications);
            }
        }
        if (currentPage != 0) {
            setCurrentPage(0);
        }
    }

    /**
     * Looked up through the launcher by view id on each call, so launcher must be set.
     */
    private AppsCustomizeTabHost getTabHost() {
        return (AppsCustomizeTabHost) launcher.findViewById(R.id.apps_customize_pane);
    }

    public void cancelWidgetLoads() {
        cancelPendingLoads();
    }

    /**
     * Preview window of two pages either side: page 1 gives 0..3, and page 5 gives 3..7 capped at
     * the last child.
     */
    @Override
    protected int getLeftBound(int startPage) {
        return Math.max(0, startPage - 2);
    }

    @Override
    protected int getRightBound(int startPage) {
        return Math.min(startPage + 2, getChildCount() - 1);
    }

    // 滑动提示
    @Override
    protected String getPageDescription() {
        // A pending page from an unfinished snap takes precedence. Widget pages are numbered from
        // 1 within their own group: with 2 app pages, page 3 reads as widget page 2 of
        // widgetPageCount.
        int page = ((pendingPage != -1) ? pendingPage : currentPage);
        int stringId;
        int totalCount;
        if (page < appPageCount) {
            stringId = R.string.apps_customize_apps_scroll_format;
            totalCount = appPageCount;
        } else {
            stringId = R.string.apps_customize_widgets_scroll_format;
            page -= appPageCount;
            totalCount = widgetPageCount;
        }
        return String.format(getContext().getString(stringId), page + 1, totalCount);
    }

    // 获取每个icon的key
    public String getItemKey(Object info) {
        // Keys start with a type digit (4 for app widgets, 0 for shortcut activities or services,
        // 5 for GO widgets) so entries of the three handled types never share a key. Other objects
        // use toString, and null yields null, which callers skip.
        String key = null;
        if (null != info) {
            if (info instanceof AppWidgetProviderInfo) {
                AppWidgetProviderInfo appWidgetProviderInfo = (AppWidgetProviderInfo) info;
                key = "4" + appWidgetProviderInfo.provider.toString() + appWidgetProviderInfo.initialLayout + appWidgetProviderInfo.label;
            } else if (info instanceof ResolveInfo) {
                ResolveInfo resolveInfo = (ResolveInfo) info;
                ComponentInfo componentInfo =
                        resolveInfo.activityInfo != null ? resolveInfo.activityInfo :
                                resolveInfo.serviceInfo;
                key = "0"
                        + componentInfo.packageName + componentInfo.name;
            } else if (info instanceof GoWidgetInfo) {
                GoWidgetInfo goWidgetInfo = (GoWidgetInfo) info;
                key = "5" + goWidgetInfo.packageName + goWidgetInfo.widgetType + goWidgetInfo.widgetId;
            } else {
                key = info.toString();
            }
        }
        return key;
    }

    /**
     * Adopts the drawer grid size from settings and applies the scroll effect; unlike
     * onSettingsDetached it neither clears previews nor repositions the pane.
     */
    @Override
    public void onSettingsAttached(LauncherSettings settings) {
        if (settings.animationFlag) {
            resetPageLayouts();
        }
        if (settings.drawerCellCountX != cellCountX
                || settings.drawerCellCountY != cellCountY) {
            cellCountX = settings.drawerCellCountX;
            cellCountY = settings.drawerCellCountY;
        }

        initEffect(settings.drawerScrollEffect);

    }

    /**
     * When the grid size changed, cached previews are dropped because widget cells are sized from
     * the template re-measured by positionPane, then pages are rebuilt. The zero-length
     * startScroll at scrollOrigin then settles the scroller there before a redraw.
     */
    @Override
    public void onSettingsDetached(LauncherSettings settings) {
        if (settings.animationFlag) {
            resetPageLayouts();
        }

        if (settings.drawerCellCountX != cellCountX
                || settings.drawerCellCountY != cellCountY) {
            cellCountX = settings.drawerCellCountX;
            cellCountY = settings.drawerCellCountY;

            if (bitmapCache != null) {
                bitmapCache.clear();
            }

            positionPane(getMeasuredWidth(), getMeasuredHeight());
            notifyPagesChanged();
        }

        initEffect(settings.drawerScrollEffect);
        scroller.startScroll(scrollOrigin, 0, 0, 0, 0);
        invalidate();
    }

    /**
     * Only settings with animationFlag set recolour the page indicator.
     */
    @Override
    public void onSettingsChanged(LauncherSettings setting) {
        if (setting.animationFlag) {
            applyTransitionEffect(setting.colorTheme);
        }
    }

    public int getAppPageCount() {
        return appPageCount;
    }

    /**
     * Runs on the settings worker thread: the page dots take the colour (setIndicatorColor
     * redraws through the UI thread).
     */
    void applyTransitionEffect(int color) {
        setIndicatorColor(color);
    }

    /**
     * Goes to the page, keeping the given item as the one in the middle.
     */
    void selectPage(int page, int index) {
        setCenterItemIndex(index);
        setCurrentPage(page);
    }

    /**
     * Only real size changes act: the effect controller gets the new size, a ready layout is
     * redone later through LayoutRunnable posted to the queue rather than inside the current pass,
     * and the current page's cells are refreshed and finished at once.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh) {
            if (effectController != null) {
                effectController.onSizeChanged(w, h, 0);
            }

            if (isLayoutReady()) {
                post(new LayoutRunnable(this, w, h));
            }

            View v = this.getCurrentPageView();
            if (v instanceof PagedViewCellLayout) {
                ((PagedViewCellLayout) v).refreshCells();
                ((PagedViewCellLayout) v).finishLayout();
            } else if (v instanceof PagedViewGridLayout) {
                ((PagedViewGridLayout) v).refreshCells();
                ((PagedViewGridLayout) v).finishLayout();
            }
        }
    }

    /**
     * The first call creates the controller with filter level 2; later calls reconfigure it only
     * when the type differs from effectType, which is updated either way.
     */
    private void initEffect(int type) {
        if (effectController == null) {
            effectController = new EffectController(this, 0);
            effectController.setFilterLevel(2);
            effectController.setEffectType(type);
            effectController.setOffsetX(getPaddingTop());
        } else {
            if (type != effectType) {
                effectController.setFilterLevel(2);
                effectController.setEffectType(type);
            }
        }

        effectType = type;
    }

    /**
     * Shifts the canvas left by page * getPageWidth() and down by the vertical scroll before
     * drawing the page, and restores full alpha in case drawPageAlpha faded it. Nothing draws
     * unless an effect is enabled.
     */
    @Override
    public void drawPage(Canvas canvas, int page) {
        View pageView = getPageAt(page);
        if (pageView != null && isEffectEnabled()) {
            if (pageView.getAlpha() < 1.0f) {
                pageView.setAlpha(1.0f);
            }

            canvas.translate(-getPageWidth() * page, getScrollY());
            drawChild(canvas, pageView, getDrawingTime());
        }
    }

    /**
     * alpha runs 0..255 and is stored on the page view itself, so 128 gives about 0.5 and stays
     * until drawPage or setContentType resets it.
     */
    @Override
    public void drawPageAlpha(Canvas canvas, int page, int alpha) {
        float alphaRatio = alpha / 255.0f;

        View pageView = getPageAt(page);
        if (pageView != null && isEffectEnabled()) {
            pageView.setAlpha(alphaRatio);

            canvas.translate(-getPageWidth() * page, getScrollY());
            drawChild(canvas, pageView, getDrawingTime());
        }
    }

    /**
     * Rotates the page about the Y axis by scrollProgress * 22 degrees (0.5 gives 11), pivoting at
     * 65% of its width for positive progress and 35% otherwise, with a camera distance of 6500
     * times the display density.
     */
    @Override
    public void drawPageScaled(Canvas canvas, int page, float scrollProgress) {
        View pageView = getPageAt(page);
        if (pageView != null && isEffectEnabled()) {

            float pivotRatio = scrollProgress > 0 ? pivotFraction : 1 - pivotFraction;
            float rotateRatio = scrollProgress * rotationDegrees;
            pageView.setCameraDistance(cameraDistanceScale * density);
            pageView.setPivotX(pivotRatio * pageView.getMeasuredWidth());
            pageView.setRotationY(rotateRatio);
            drawChild(canvas, pageView, getDrawingTime());
        }
    }

    @Override
    protected void applyScrollEffect(float arg) {
        updatePageTransform(arg);
    }

    /**
     * The page being left shrinks towards pageScaleFactor as it moves away, faster near the end.
     */
    private void updatePageTransform(float progress) {
        View page = getPageAt(currentPage);
        if (page != null) {
            float amount = accelerateInterpolator.getInterpolation(
                    Math.min(1f, Math.abs(progress)));
            pageTransform.apply(page, 1f - (1f - pageScaleFactor) * amount);
        }
    }

    @Override
    public boolean isPagingAllowed() {
        return true;
    }

    @Override
    public void onPageScrollEnd() {

    }
}
