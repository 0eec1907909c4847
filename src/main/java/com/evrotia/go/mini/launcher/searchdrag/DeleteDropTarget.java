/*
 * Turns a drag-bar button into a delete or uninstall target for launcher items. onDragStart looks
 * at the drag source and item to set uninstallMode, acceptingDrop, the container visibility and a
 * left padding that centres icon and label. onDragEnter, setHighlighted and onDragOver swap the
 * icon and text color and run a hover animation over the target. On release, onDragStop flies the
 * drag view into the trash icon with a DropAnimationEnd. completeDelete then removes the item from
 * the model or database, uninstalls its app, or opens a confirmation dialog. uninstallMode, chosen
 * per drag, picks trash-can or remove drawables in every styling step.
 */
package com.evrotia.go.mini.launcher.searchdrag;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.evrotia.go.mini.launcher.AppsCustomizePagedView;
import com.evrotia.go.mini.launcher.ButtonDropTarget;
import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.LauncherAppWidgetHost;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.WidgetDeleteThread;
import com.evrotia.go.mini.launcher.Workspace;
import com.evrotia.go.mini.launcher.data.AppInfo;
import com.evrotia.go.mini.launcher.data.AppItemInfo;
import com.evrotia.go.mini.launcher.data.AppWidgetInfo;
import com.evrotia.go.mini.launcher.data.FolderInfo;
import com.evrotia.go.mini.launcher.data.ItemInfo;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.data.LauncherWidgetInfo;
import com.evrotia.go.mini.launcher.data.WorkspaceGoWidgetInfo;
import com.evrotia.go.mini.launcher.data.ShortcutInfo;
import com.evrotia.go.mini.launcher.dialog.DeleteFolderDialog;
import com.evrotia.go.mini.launcher.drag.DragLayer;
import com.evrotia.go.mini.launcher.drag.DragObject;
import com.evrotia.go.mini.launcher.drag.DragSource;
import com.evrotia.go.mini.launcher.folder.Folder;
import com.evrotia.go.mini.launcher.screenedit.SenseWorkspace;
import com.evrotia.go.mini.launcher.util.IntentUtils;

/**
 * Handles deleting apps/widgets from the LauncherModel.
 */
public class DeleteDropTarget extends ButtonDropTarget {

    /**
     * Milliseconds for the fly-into-trash animation started by animateToTrash.
     */
    private static int trashAnimDuration = 285;
    /**
     * Milliseconds for each hover animation that onDragOver starts; also passed to
     * DragAnimationEnd as its duration.
     */
    private static int hoverDuration = 350;
    /**
     * Scale amount handed to TrashUpdateListener for the hover effect.
     */
    private static float hoverScale = 0.035f;

    /**
     * Selectors for onDragOver: modeNone uses a fling listener and clears pending drop animations,
     * modeAnimate uses the trash hover listener.
     */
    private static int modeNone = 0;
    private static int modeAnimate = 1;

    private TransitionDrawable compoundIcon;
    private ColorStateList normalTextColors;
    private TransitionDrawable transitionIcon;
    /**
     * Fixed at modeAnimate, so onDragOver always takes the trash-listener branch.
     */
    private final int animationMode = modeAnimate;

    /**
     * Default until onFinishInflate loads the hover color resource; used to tint hoverIcon and as
     * the text color on drag enter.
     */
    private int hoverTint = 0xffff0000;
    /**
     * Placeholder until the constructor reads the display width in pixels; every centring padding
     * is derived from it.
     */
    private int screenWidth = 480;

    /**
     * 只与短文本有关的属性: 1.垃圾箱图标宽度, 2.垃圾箱图标和文字间的间距, 3.文字宽度缓存
     */
    private int iconWidth = 12;
    private int iconPadding = 15;
    /**
     * Zero means not yet measured; see getTextWidth.
     */
    private int textWidthCache = 0;

    /**
     * Chosen anew in each onDragStart: true when the dragged app or folder shortcut maps to an app
     * whose flags have the low bit set. Every icon swap then uses the trash-can drawables, and the
     * label switches to the uninstall text.
     */
    private boolean uninstallMode = false;

    /**
     * Set true in onDragOver before the hover animation starts, so onDragEnter skips its hover
     * styling while that animation runs.
     */
    boolean dragAnimating = false;

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initScreenWidth();
    }

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initScreenWidth();
    }

    /**
     * Reads the default display's metrics through WindowManager; it runs in the constructor,
     * before inflation finishes, so onFinishInflate already has the real width.
     */
    private void initScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    /**
     * The layout must give the button a TransitionDrawable as its left compound drawable; the
     * casts below throw ClassCastException otherwise.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        normalTextColors = getTextColors();
        hoverTint = getResources().getColor(R.color.delete_target_hover_tint);
        // The inherited hoverIcon is tinted with SRC_ATOP, so only its opaque pixels take the
        // hover color.
        hoverIcon.setColorFilter(new PorterDuffColorFilter(hoverTint, PorterDuff.Mode.SRC_ATOP));
        transitionIcon = (TransitionDrawable) getCompoundDrawables()[0];
        transitionIcon.setCrossFadeEnabled(true);

        // The trash drawable's width and the drawable padding enter the centring formula below,
        // together with the label width.
        iconWidth = getResources().getDrawable(R.drawable.ic_launcher_trashcan_normal_holo_drag)
                .getMinimumWidth();
        iconPadding = (int) getResources().getDimension(R.dimen.del_drawablepadding_left);

        // First non-null compound drawable; createFlingListener reads its intrinsic size as the
        // icon size.
        compoundIcon = (TransitionDrawable) getFirstCompoundDrawable();

        // 隐藏横屏下的删除target文字
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!LauncherApplication.isTablet()) {
                setText("");
            }
        }

        // Example: screen 480, icon 12, gap 15, text 93 gives (480-12-15-93)/2 = 180.
        setPadding((screenWidth - iconWidth - iconPadding - getTextWidth()) / 2, 0, 0, 0);
    }

    /**
     * Measures the current label once with a fresh Paint at the view's text size and caches it. An
     * empty label measures 0, so it is measured again on every call until it has width. A nonzero
     * result is kept even after later setText calls.
     */
    public int getTextWidth() {
        if (textWidthCache == 0) {
            Paint paint = new Paint();
            paint.setTextSize(getTextSize());
            textWidthCache = (int) paint.measureText(getText().toString());
        }
        return textWidthCache;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The left padding centres icon and label; animateToTrash reads it back through
        // getPaddingLeft() to find the icon.
        super.setPadding(left, top, right, bottom);
    }

    /**
     * True for the five listed info types dragged from the apps-customize view. onDragStart starts
     * acceptDrop as the negation of this and later steps only turn it off, so such drags always
     * leave the target refused.
     */
    private boolean acceptsAppsItem(DragSource source, Object info) {
        return source instanceof AppsCustomizePagedView && (info instanceof LauncherWidgetInfo
                || info instanceof AppItemInfo || info instanceof WorkspaceGoWidgetInfo
                || info instanceof AppWidgetInfo || info instanceof ShortcutInfo);
    }

    /**
     * Like acceptsAppsItem but for drags from the workspace or an open folder, and it also admits
     * FolderInfo; onDragStart uses it only to choose the full-width centring padding.
     */
    private boolean acceptsWorkspaceItem(DragSource source, Object info) {
        return (source instanceof Workspace || source instanceof Folder) && (info instanceof LauncherWidgetInfo
                || info instanceof AppItemInfo || info instanceof WorkspaceGoWidgetInfo
                || info instanceof AppWidgetInfo || info instanceof ShortcutInfo || info instanceof FolderInfo);
    }

    /**
     * The predicates from here down classify a finished drag by its source and info type for
     * completeDelete.
     */
    private boolean isFromWorkspaceOrFolder(DragObject dragObject) {
        return dragObject.dragSource instanceof Workspace || dragObject.dragSource instanceof Folder;
    }

    private boolean isShortcutFromWorkspaceOrFolder(DragObject dragObject) {
        return isFromWorkspaceOrFolder(dragObject) && dragObject.dragInfo instanceof ShortcutInfo;
    }

    /**
     * Matches AppWidgetInfo and WorkspaceGoWidgetInfo dragged from the workspace or a folder;
     * completeDelete sends these to its widget branch.
     */
    private boolean isAppFromWorkspaceOrFolder(DragObject dragObject) {
        return isFromWorkspaceOrFolder(dragObject)
               && (dragObject.dragInfo instanceof AppWidgetInfo || dragObject.dragInfo instanceof WorkspaceGoWidgetInfo);
    }

    private boolean isWorkspaceFolderItem(DragObject dragObject) {
        return dragObject.dragSource instanceof Workspace && dragObject.dragInfo instanceof FolderInfo;
    }

    private boolean isAppsCustomizeFolderItem(DragObject dragObject) {
        return dragObject.dragSource instanceof AppsCustomizePagedView && dragObject.dragInfo instanceof FolderInfo;
    }

    /**
     * Only shortcuts marked isInstalled and dragged out of an open folder; completeDelete
     * uninstalls the app behind them.
     */
    private boolean isFolderShortcut(DragObject dragObject) {
        return dragObject.dragSource instanceof Folder && dragObject.dragInfo instanceof ShortcutInfo
               && ((ShortcutInfo) dragObject.dragInfo).isInstalled;
    }

    private boolean isSenseWorkspace(DragSource source) {
        return source instanceof SenseWorkspace;
    }

    /**
     * isSupported and isFolderSupported both return true, so every drop is accepted and neither
     * toast appears. If a check failed, it would show its own short toast and refuse the drop.
     */
    @Override
    public boolean acceptDrop(DragObject d) {
        boolean accept = isSupported(d);
        if (!accept) {
            Toast.makeText(getContext(), R.string.delete_not_support_tips, Toast.LENGTH_SHORT).show();
        } else {
            accept = isFolderSupported(d);
            if (!accept) {
                Toast.makeText(getContext(), R.string.delete_folder_not_support_tips, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        return accept;
    }

    /**
     * Static, so it works without a target instance: true only for an ItemInfo whose itemType is
     * 0, 1, 2, 4 or 5. null and any other object give false.
     */
    public static boolean isDeletable(Object info) {
        boolean result = false;

        if (info instanceof ItemInfo) {
            ItemInfo item = (ItemInfo) info;
            if (item.itemType == 4
                || item.itemType == 1
                || item.itemType == 0
                || item.itemType == 2
                || item.itemType == 5) {
                result = true;
            }
        }
        return result;
    }

    private boolean isSupported(DragObject d) {
        return true;
    }

    private boolean isFolderSupported(DragObject dragObject) {
        return true;
    }

    /**
     * Runs at the start of each drag and resets all per-drag state: uninstallMode, acceptingDrop,
     * the icon transition, text color, padding, visibility and label.
     */
    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {

        uninstallMode = false;

        // Each flag is computed once from source and info; the blocks below can only turn
        // acceptDrop off or switch on uninstallMode.
        boolean actsAsWorkspaceDrop = acceptsWorkspaceItem(source, info);
        boolean acceptDrop = !acceptsAppsItem(source, info);
        boolean actsAsSenseWorkspaceDrop = isSenseWorkspace(source);
        boolean actsAsFolderItemDrop = acceptsFolderItem(source, info);
        boolean actsAsFolderShortcutDrop = acceptsShortcut(source, info);
        // Here info is cast to ShortcutInfo and its intent's component is looked up in the model.
        // If no app matches, or the app's low flag bit is clear, the drop is refused.
        if (actsAsFolderShortcutDrop) {
            // 拖出的快捷方式对应已下载的应用时，删除target进入uninstall模式
            ShortcutInfo folderShortcut = (ShortcutInfo) info;
            ComponentName cName = folderShortcut.intent.getComponent();
            AppInfo folderShortcutAInfo = launcher.getModel().findAppByComponent(cName);
            if (folderShortcutAInfo == null || (folderShortcutAInfo.flags & 1) == 0) {
                // 文件夹里的shortcut不是应用类的时，或者不是安装时，
                acceptDrop = false;
            } else { // 应用回收站模式
                uninstallMode = true;
            }
        }

        // 单个拖入一个应用
        if (acceptsAppInfo(source, info)) {
            // A single app drag applies the same flag test to the AppInfo itself: a clear bit
            // refuses the drop, a set bit switches to uninstall mode.
            AppInfo appInfo = (AppInfo) info;
            if ((appInfo.flags & 1) == 0) {
                acceptDrop = false;
            } else { // 应用回收站模式
                uninstallMode = true;
            }
        }

        // enabled only matters when acceptDrop is true, where it picks VISIBLE or INVISIBLE for
        // the button. dragAction 1 always enables it. Otherwise an item in container -100 on
        // screen 0 or below disables it, and so does an open folder placed that way. Example: an
        // item in container -100 on screen 2, dragged from the workspace, stays enabled.
        boolean enabled = true;
        if (acceptDrop) {
            if (dragAction == 1) {
                enabled = true;
            } else {
                // info must be an ItemInfo on this path, or the cast throws.
                if (((ItemInfo) info).container == -100L
                    && ((ItemInfo) info).screen <= 0) {
                    // 当前item是在屏0or-1即拖拽区上，禁用delete target
                    enabled = false;
                } else if (((ItemInfo) info).container == -101L) {
                    enabled = true;
                } else { // 当前item是在非拖拽区上
                    if (source instanceof Folder) { // 文件夹打开时
                        FolderInfo finfo = ((Folder) source).info;
                        if (finfo.container == -100L
                            && finfo.screen <= 0) {
                            enabled = false;
                        }
                    }
                }
            }
        } else {
            enabled = true;
        }

        // acceptingDrop is the inherited flag; onDragEnd clears it again.
        acceptingDrop = acceptDrop;
        // Restores the idle icon and text color left over from a previous drag's hover.
        transitionIcon.resetTransition();
        setTextColor(normalTextColors);

        // Example for a folder-item drag with screen 480, icon 12, gap 15 and text 93: (240 - 12 -
        // 15 - 93) / 2 = 60, centring within half the screen width. Folder shortcuts and other
        // accepted items get just iconPadding and sit at the left. Refused drags keep the previous
        // padding.
        if ((actsAsFolderItemDrop) && acceptDrop) {
            setPadding((screenWidth / 2 - iconWidth - iconPadding - getTextWidth()) / 2, 0, 0, 0);
        } else if (actsAsFolderShortcutDrop && acceptDrop) {
            setPadding(iconPadding, 0, 0, 0);
        } else if ((actsAsWorkspaceDrop || actsAsSenseWorkspaceDrop) && acceptDrop) {
            setPadding((screenWidth - iconWidth - iconPadding - getTextWidth()) / 2, 0, 0, 0);
        } else if (acceptDrop) { // 左边对齐
            setPadding(iconPadding, 0, 0, 0);
        }

        ((ViewGroup) getParent()).setVisibility(acceptDrop ? View.VISIBLE : View.GONE);
        // With the parent set just above, a refused drag hides the whole container (GONE). An
        // accepted but disabled drag only hides this button (INVISIBLE), so the container keeps
        // its layout space.
        setVisibility(acceptDrop && enabled ? View.VISIBLE : View.INVISIBLE);

        // Skipped while the label is empty, as in the landscape phone case set in onFinishInflate,
        // so neither label nor icon is swapped there.
        if (getText().length() > 0) {
            setText(uninstallMode ? R.string.delete_target_uninstall_label : R.string.delete_target_label);
            setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                    uninstallMode ? R.drawable.ic_launcher_trashcan_normal_holo_drag
                    : R.drawable.ic_launcher_remove_normal_holo), null, null, null);
        }
    }

    /**
     * Clears acceptingDrop after the drag; onDragStart sets it again for the next one.
     */
    @Override
    public void onDragEnd() {
        super.onDragEnd();
        acceptingDrop = false;
    }

    @Override
    public void onDragEnter(DragObject d) {
        // Skips the enter styling while a hover animation from onDragOver is running.
        if (!dragAnimating) {
            super.onDragEnter(d);
            // Starts the cross-fade on transitionIcon, then installs the active drawable that
            // matches uninstallMode and the hover text color.
            transitionIcon.startTransition(transitionDuration);
            setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                    uninstallMode ? R.drawable.ic_launcher_trashcan_active_holo
                    : R.drawable.ic_launcher_remove_active_holo), null, null, null);
            setTextColor(hoverTint);
        }
    }

    @Override
    public void setHighlighted(DragObject dragObject, boolean highlighted) {
        super.setHighlighted(dragObject, highlighted);
        // A dropped item keeps the active styling while it animates into the trash; otherwise the
        // idle drawable and normal colors return.
        if (!dragObject.dropped) {
            transitionIcon.resetTransition();
            setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                    uninstallMode ? R.drawable.ic_launcher_trashcan_normal_holo_drag
                    : R.drawable.ic_launcher_remove_normal_holo), null, null, null);
            setTextColor(normalTextColors);
        }
    }

    /**
     * Builds the hover listener from the drag layer, fling velocity, the animation start time and
     * hoverScale, with a fresh empty Rect as its target.
     */
    private ValueAnimator.AnimatorUpdateListener createTrashListener(DragLayer dragLayer,
                                                                     DragObject d, PointF vel, long startTime, int duration,
                                                                     ViewConfiguration config) {
        Rect to = new Rect();
        return new TrashUpdateListener(dragLayer, vel, to, startTime, hoverScale);
    }

    /**
     * Each drag-over callback hands the drag view to DragLayer.animateDragView for hoverDuration
     * ms. It pairs a DragAnimationEnd with a DragFinishRunnable that is told whether the item came
     * from the apps-customize view.
     */
    @Override
    public void onDragOver(DragObject d, int x, int y, PointF vel) {

        boolean fromAppsCustomized = d.dragSource instanceof AppsCustomizePagedView;

        // Resets the drag view to drop mode 0 before each hover pass. When the apps-customize view
        // is the source or is on screen, the idle icon style is forced instead of the hover look.
        d.dragView.setDropMode(0);
        if (fromAppsCustomized || launcher.isAppsCustomizeVisible()) {
            resetIconStyle();
        }

        if (animationMode == modeNone) {
            DropAnimationEnd.clearPending();
        }

        ViewConfiguration config = ViewConfiguration.get(launcher);
        ValueAnimator.AnimatorUpdateListener listener = null;
        DragLayer dl = launcher.getDragLayer();
        final int duration;

        duration = hoverDuration;

        // A single start time feeds both DragAnimationEnd and the trash listener, so the end
        // handler and the listener share one clock.
        long startTime = AnimationUtils.currentAnimationTimeMillis();
        DragAnimationEnd dropAnimationEnd = new DragAnimationEnd(this, startTime, duration);
        if (animationMode == modeNone) {
            listener = createFlingListener(dl, d, vel, config);
        } else if (animationMode == modeAnimate) {
            listener = createTrashListener(dl, d, vel, startTime, duration, config);
        }
        DragFinishRunnable finishRunnable =
                new DragFinishRunnable(this, fromAppsCustomized, d);
        dragAnimating = true;
        dl.animateDragView(d.dragView,
                listener,
                duration,
                dropAnimationEnd,
                finishRunnable,
                0,
                null);
    }

    // 直接设置图标样式
    void resetIconStyle() {
        // Applies the idle drawable for the current mode and the normal text colors at once,
        // without the cross-fade.
        setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                uninstallMode ? R.drawable.ic_launcher_trashcan_normal_holo_drag
                : R.drawable.ic_launcher_remove_normal_holo), null, null, null);
        setTextColor(normalTextColors);
    }

    /**
     * Performs the actual removal. A null drag object does nothing, and a SenseWorkspace source
     * removes its current card whatever dragInfo holds. Otherwise dragInfo must be an ItemInfo or
     * null, or the cast throws. Branch order matters: an installed shortcut from an open folder
     * also matches isShortcutFromWorkspaceOrFolder, so it is tested first and uninstalls its app
     * instead of only deleting its row.
     */
    final void completeDelete(DragObject d) {
        if (d != null) {
            if (d.dragSource instanceof SenseWorkspace) {
                SenseWorkspace workspace = (SenseWorkspace) d.dragSource;
                workspace.removeCard(workspace.getCurrentCard());
            } else {
                ItemInfo item = (ItemInfo) d.dragInfo;

                if (item != null) {
                    // AppInfo items go to launcher.removeAppItem, with no database call here.
                    if (acceptsAppInfo(d.dragSource, item)) {
                        AppInfo aInfo = (AppInfo) item;
                        launcher.removeAppItem(aInfo);
                    } else if (isFolderShortcut(d)) {
                        // 如果从文件夹拖出来shortcut到删除target，则卸载对应的应用
                        ShortcutInfo sInfo = (ShortcutInfo) item;
                        Intent intent = sInfo.intent;
                        ComponentName cName = intent.getComponent(); // 获得该上快捷键对应的应用

                        // Starts the uninstall through IntentUtils for the shortcut's component;
                        // this branch does not delete the shortcut row itself.
                        IntentUtils.uninstallApp(launcher, cName);
                    } else if (isShortcutFromWorkspaceOrFolder(d)) {
                        ItemInfo dItem = (ItemInfo) d.dragInfo;
                        LauncherModel.deleteItemFromDb(launcher, dItem);
                    } else if (isWorkspaceFolderItem(d)) {
                        // A workspace folder is removed from the launcher first and then from the
                        // database.
                        FolderInfo fInfo = (FolderInfo) item;
                        launcher.removeFolder(fInfo);
                        LauncherModel.deleteDbItem(launcher, fInfo);
                    } else if (isAppsCustomizeFolderItem(d)) {
                        // A folder from the apps-customize view is not deleted here: the open
                        // folder is closed and DeleteFolderDialog takes over.
                        launcher.closeFolder();
                        DeleteFolderDialog dialog = new DeleteFolderDialog(launcher, item);
                        dialog.show();
                    } else if (isAppFromWorkspaceOrFolder(d)) {
                        // Only AppWidgetInfo has a host widget id to release;
                        // WorkspaceGoWidgetInfo goes straight to the database delete below.
                        if (item instanceof AppWidgetInfo) {
                            // Remove the widget from the workspace
                            launcher.removeAppWidget((AppWidgetInfo) item);
                            final AppWidgetInfo launcherInfo = (AppWidgetInfo) item;
                            final LauncherAppWidgetHost widgetHost = launcher.getAppWidgetHost();
                            // With a widget host present, the id is deleted on a
                            // WidgetDeleteThread off the UI thread; without one, only the view and
                            // the row are removed.
                            if (widgetHost != null) {
                                // Remove it from the AppWidgetHost on a separate thread
                                WidgetDeleteThread task = new WidgetDeleteThread(launcher, "deleteAppWidgetId", launcherInfo.appWidgetId);
                                task.start();
                            }
                        }
                        // Remove it from the DB
                        LauncherModel.deleteItemFromDb(launcher, item);
                    }
                }
            }
        }
    }

    /**
     * Scans in getCompoundDrawables order (left, top, right, bottom) and returns the first
     * non-null drawable, or null when none is set.
     */
    protected Drawable getFirstCompoundDrawable() {
        Drawable draw = null;
        Drawable[] drawables = getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                draw = drawables[i];
                break;
            }
        }
        return draw;
    }

    /**
     * Every drop-stop animates the drag view into the trash icon; the DropAnimationEnd built there
     * receives this target and the drag object.
     */
    @Override
    public void onDragStop(DragObject d) {
        animateToTrash(d);
    }

    /**
     * Flies the drag view from its current rect to the trash icon over trashAnimDuration ms, using
     * decelerating interpolators.
     */
    private void animateToTrash(DragObject d) {
        DragLayer dragLayer = launcher.getDragLayer();

        Rect from = new Rect();
        Rect to = new Rect();

        // Both rects are taken in drag-layer coordinates so they can be combined directly.
        dragLayer.getRectInLayer(d.dragView, from);
        dragLayer.getRectInLayer(this, to);

        // 目标位置为垃圾箱图标所在区域
        int iconWidth = transitionIcon.getIntrinsicWidth();
        // The iconWidth above comes from transitionIcon's intrinsic size and shadows the field
        // measured in onFinishInflate.
        int iconHeight = transitionIcon.getIntrinsicHeight();

        // The target shrinks to the icon strip: it starts at the left padding, where onDragStart's
        // centring placed the icon, spans one icon width and keeps the full height.
        to.set(to.left + getPaddingLeft(), to.top + getPaddingTop(), to.left
                + getPaddingLeft() + iconWidth, to.bottom);
        // Shifts the rect so the drag view's centre meets the icon's centre. Example: a 96x96 drag
        // view over a 32x32 icon moves by -(96 - 32) / 2 = -32 on each axis.
        to.offset(-(d.dragView.getMeasuredWidth() - iconWidth) / 2,
                -(d.dragView.getMeasuredHeight() - iconHeight) / 2);

        // Clears any earlier pending DropAnimationEnd before this one is created.
        DropAnimationEnd.clearPending();
        DropAnimationEnd deleteEnd = new DropAnimationEnd(this, d);

        dragLayer.animateViewTo(d.dragView, from, to, 0.1f, 0.1f,
                trashAnimDuration, new DecelerateInterpolator(2),
                new DecelerateInterpolator(1.5f), deleteEnd, false);
    }

    /**
     * Computes the modeNone fling path. The view moves up by a share of its distance to the layer
     * top, and that share is its speed over half the maximum fling velocity, capped at 1. It keeps
     * the velocity's direction and ends at the centred icon rect.
     */
    private ValueAnimator.AnimatorUpdateListener createFlingListener(DragLayer dragLayer,
                                                       DragObject d, PointF vel, ViewConfiguration config) {
        Rect to = computeCenteredRect(d.dragView.getMeasuredWidth(),
                d.dragView.getMeasuredHeight(),
                compoundIcon.getIntrinsicWidth(),
                compoundIcon.getIntrinsicHeight());

        Rect from = new Rect();
        dragLayer.getRectInLayer(d.dragView, from);
        float velocityPct = Math.min(1f, vel.length()
                / (config.getScaledMaximumFlingVelocity() / 2f));
        // Example: from.top 400, max fling 8000, vel (-1000, -3000): the length is about 3162, so
        // the share is 3162 / 4000 = 0.79. The distance is (int)(0.79 * -400) = -316, and vel.y /
        // vel.x = 3 gives finalDx = -105, so the path ends 84 px from the top and 105 px to the
        // left.
        int flingDistance = (int) (velocityPct * -from.top);

        // A zero vel.x makes the ratio infinite, so finalDx is 0. Zero on both axes gives NaN,
        // which also casts to 0.
        int finalDx = (int) (flingDistance / (vel.y / vel.x));

        float finalY = flingDistance + from.top;
        float finalX = from.left + finalDx;
        float originXF = from.left;
        float originYF = from.top;
        float finalXF = to.left;
        float finalYF = to.top;

        FlingInterpolator interpolator = new FlingInterpolator(this);

        return new FlingUpdateListener(this, dragLayer, interpolator, originXF, finalX, finalXF, originYF,
                finalY, finalYF);
    }
}
