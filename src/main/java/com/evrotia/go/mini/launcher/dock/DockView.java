/*
 * Horizontally paged dock holding one Hotseat page per configured dock page and reacting to
 * launcher settings. setHotseatCount inflates the pages; bindHotseats then gives each page a
 * logical index from computeHotseatOrder and records the page with index 0 as currentPage, which
 * snapToDefaultPage returns to. When settings change, the page count is rebuilt, every Hotseat
 * grid is resized through LauncherModel's shared minimum cells, and the edge hover strips are
 * retinted. dispatchDraw paints those strips while a drag overlaps a neighbouring page.
 */
package com.evrotia.go.mini.launcher.dock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.evrotia.go.mini.launcher.CellLayout;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.LauncherApplication;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.SmoothPagedView;
import com.evrotia.go.mini.launcher.StyleableAttrIds;
import com.evrotia.go.mini.launcher.data.LauncherModel;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;
import com.evrotia.go.mini.launcher.setting.SettingsCallback;
import com.evrotia.go.mini.launcher.util.DrawableTintUtils;

import java.util.ArrayList;

/**
 * dock bar
 *
 */
public class DockView extends SmoothPagedView implements SettingsCallback {

	/**
	 * show hover image or not.
	 */
	private boolean hoverEnabled = false;

	/**
	 * This tint is used for the hover drawables until onSettingsChanged replaces it with
	 * settings.colorTheme.
	 */
	private int hoverColor = 0xFF33B5E5;

	/**
	 * image on the left of point
	 */
	private Drawable leftHoverDrawable = null;

	/**
	 * image on the right of point
	 */

	private Drawable rightHoverDrawable = null;

	public DockView(Context context) {
		this(context, null);
	}

	public DockView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrIds.dockViewAttrs, defStyle,
				0);
		// Index 0 of dockViewAttrs gives the starting page (default 0); bindHotseats later
		// overwrites it with the page holding logical index 0.
		currentPage = array.getInt(0, 0);
		array.recycle();
		contentRefreshable = false;

		initView();

		setWillNotDraw(false);
		setChildrenDrawnWithCacheEnabled(true);
	}

	@Override
	protected boolean isScrollable() {
		return true;
	}

	/**
	 * Pairs page position i with logical index axe[i] and attaches the launcher. With 3 pages, axe
	 * is {1,0,2}, so page 1 gets index 0 and becomes currentPage. Run this after setHotseatCount,
	 * since it reads the current children.
	 */
	public void bindHotseats() {
		Launcher launcher = (Launcher) getContext();

		int pages = getPageCount();
		Integer[] axe = computeHotseatOrder(pages);
		for (int i = 0; i < pages; ++i) {
			Hotseat hotseat = (Hotseat) getChildAt(i);
			if (hotseat != null) {
				hotseat.attachLauncher(launcher);
				hotseat.setIndex(axe[i]);
			}
			if (axe[i] == 0) {
				currentPage = i;
			}
		}
	}

	/**
	 * Animates or jumps to the page that bindHotseats chose as the default.
	 */
	public void snapToDefaultPage(boolean animate) {
		if (animate) {
			snapToPage(currentPage);
		} else {
			setCurrentPage(currentPage);
		}
	}

	/**
	 * Finds a page by its logical index, not its position. bindHotseats assigns each index from 0
	 * to childCount-1, so values outside that range return null at once.
	 */
	public Hotseat getHotseatByIndex(int index) {
		int count = getChildCount();
		if (index < 0 || index >= count) {
			return null;
		}
		for (int i = 0; i < count; ++i) {
			Hotseat hotseat = (Hotseat) getChildAt(i);
			if (hotseat.getIndex() == index) {
				return hotseat;
			}
		}
		return null;
	}

	/**
	 * get current cell layout in hot seat.
	 * @return CellLayout
	 */
	public CellLayout getCurrentLayout() {
		// current is null when no child sits at the current page, and then so is the result.
		Hotseat current = getCurrentHotseat();
		return ((current != null) ? current.getLayout() : null);
	}

	/**
	 * Rebuilds only when the count differs. All existing pages and their contents are discarded,
	 * and settings.dockPage fresh Hotseats are inflated with index -1 until bindHotseats runs.
	 */
	public void setHotseatCount(LauncherSettings settings) {
		int count = settings.dockPage;
		if (getPageCount() != count) {
			removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			for (int i = 0; i < settings.dockPage; ++i) {
				Hotseat hotseat = (Hotseat) inflater.inflate(R.layout.hotseat, null);
				addView(hotseat);
			}
		}
	}

	/**
	 * Gives, for each page position, the logical index it gets, keeping index 0 (the default page)
	 * near the middle. Counts of zero or less return null. Above three, each new index alternates
	 * between front and back: for 5 the list grows {1,0,2} → {3,1,0,2} → {3,1,0,2,4}.
	 */
	public static Integer[] computeHotseatOrder(int count) {
		Integer[] axe = null;
		if (count <= 0) {
		} else if (count == 1) {
			axe = new Integer[] {
				0
			};
		} else if (count == 2) {
			axe = new Integer[] {
					1, 0
			};
		} else if (count == 3) {
			axe = new Integer[] {
					1, 0, 2
			};
		} else {
			ArrayList<Integer> l = new ArrayList<Integer>();
			l.add(1);
			l.add(0);
			l.add(2);
			boolean insertFirst = true;
			for (int i = 3; i < count; ++i) {
				if (insertFirst) {
					l.add(0, i);
					insertFirst = false;
				} else {
					l.add(i);
					insertFirst = true;
				}
			}
			axe = new Integer[l.size()];
			l.toArray(axe);
		}
		return axe;
	}

	/**
	 * hot seat
	 * @return Hotseat
	 */
	public Hotseat getCurrentHotseat() {
		return (Hotseat) getChildAt(getCurrentPage());
	}

	@Override
	public void onPageScrolled(int page, boolean toLeft) {

	}

	@Override
	public void onScreenReset() {
	}

	/**
	 * setting show hover image or not.
	 * 
	 * @param hoverEnabled
	 *            if true,show hover image ;else show nothing.
	 */
	public void setHoverEnabled(boolean hoverEnabled) {
		this.hoverEnabled = hoverEnabled;
	}

	@Override
	protected void onStartScroll() {
		// The pages' cache is off before super.onStartScroll and back on only after
		// super.onEndScroll, so it stays off for the whole scroll.
		setPagesCacheEnabled(false);
		super.onStartScroll();
	}

	@Override
	protected void onEndScroll() {
		super.onEndScroll();
		setPagesCacheEnabled(true);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Pages are drawn first so the hover strip paints over them.
		super.dispatchDraw(canvas);

		// The canvas is in scrolled coordinates, so offsetting by scrollX pins the strips to the
		// visible edges.
		final int scrollX = getScrollX();
		int paddingTop = this.getPaddingTop();
		int paddingBottom = this.getPaddingBottom();

		if (hoverEnabled && !LauncherApplication.isLargeScreen()) {
			int height = getHeight();
			int width = getWidth();

			int childHeight = getChildAt(0).getHeight();
			// The strip is centred on the page's height. For example, height 120, child 80 and
			// paddings 10/10 give paddingSpace 10, so the strip spans y 20 to 100.
			int paddingSpace = (height - childHeight - paddingTop - paddingBottom) / 2;
			paddingTop = paddingTop + paddingSpace;
			paddingBottom = paddingBottom + paddingSpace;

			// These are the neighbours on either side of currentPage; the null checks cover sides
			// with no page.
			Hotseat left = (Hotseat) getPageAt(currentPage - 1);
			Hotseat right = (Hotseat) getPageAt(currentPage + 1);
			CellLayout leftLayout = (left == null) ? null : left.getLayout();
			CellLayout righLayout = (right == null) ? null : right.getLayout();

			// At most one strip is drawn: the left one wins when both neighbours report a drag
			// overlap.
			if (leftLayout != null && leftLayout.isDragOverlapping()) {
				// 此处设置了点的背景
				if (leftHoverDrawable == null) {
					// The tinted drawable is created once and cached; onSettingsChanged replaces
					// it with the theme colour.
					leftHoverDrawable = DrawableTintUtils.getTintedDrawable(getResources(),
							R.drawable.page_hover_left_holo, hoverColor);
				}
				leftHoverDrawable.setBounds(scrollX, paddingTop, scrollX
						+ leftHoverDrawable.getIntrinsicWidth(), height - paddingBottom);
				leftHoverDrawable.draw(canvas);
			} else if (righLayout != null && righLayout.isDragOverlapping()) {
				if (rightHoverDrawable == null) {
					rightHoverDrawable = DrawableTintUtils.getTintedDrawable(getResources(),
							R.drawable.page_hover_right_holo, hoverColor);
				}
				// The right strip ends flush with the visible right edge, one intrinsic width
				// wide.
				rightHoverDrawable.setBounds(scrollX + width
						- rightHoverDrawable.getIntrinsicWidth(), paddingTop, scrollX + width,
						height - paddingBottom);
				rightHoverDrawable.draw(canvas);
			}
		}
	}

	/**
	 * Pages are rebuilt and bound before the grid resize, so freshly inflated pages also get the
	 * new column count.
	 */
	@Override
	public void onSettingsAttached(LauncherSettings settings) {
		if (getPageCount() != settings.dockPage) {
			setHotseatCount(settings);
			bindHotseats();
		}
		// Compares with the model's shared column count and then gives every page the same grid:
		// dockIconCount columns and the current minimum rows.
		if (LauncherModel.getMinCellX() != settings.dockIconCount) {
			LauncherModel.setMinCells(settings.dockIconCount, LauncherModel.getMinCellY());
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				Hotseat hotseat = (Hotseat) getChildAt(i);
				hotseat.setCellGrid(LauncherModel.getMinCellX(), LauncherModel.getMinCellY());
			}
		}
		if (settings.animationFlag) {
			updateIndicator();
		}
		// Published after any rebuild, so Launcher sees the real child count.
		Launcher.dockPageCount = getChildCount();
	}

	/**
	 * Same steps as onSettingsAttached, but settings.showAppName is also forced true whenever the
	 * page count or column count changes.
	 */
	@Override
	public void onSettingsDetached(LauncherSettings settings) {
		if (getPageCount() != settings.dockPage) {
			setHotseatCount(settings);
			bindHotseats();
			settings.showAppName = true;
		}
		if (LauncherModel.getMinCellX() != settings.dockIconCount) {
			LauncherModel.setMinCells(settings.dockIconCount, LauncherModel.getMinCellY());
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				Hotseat hotseat = (Hotseat) getChildAt(i);
				hotseat.setCellGrid(LauncherModel.getMinCellX(), LauncherModel.getMinCellY());
			}
			settings.showAppName = true;
		}
		if (settings.animationFlag) {
			updateIndicator();
		}
		Launcher.dockPageCount = getChildCount();
	}

	/**
	 * Nothing happens unless animationFlag is set. Otherwise both hover drawables are rebuilt at
	 * once with the theme colour, so dispatchDraw's lazy creation is bypassed.
	 */
	@Override
	public void onSettingsChanged(LauncherSettings settings) {
		if (settings.animationFlag) {
			hoverColor = settings.colorTheme;
			leftHoverDrawable = DrawableTintUtils.getTintedDrawable(getResources(),
					R.drawable.page_hover_left_holo, settings.colorTheme);
			rightHoverDrawable = DrawableTintUtils.getTintedDrawable(getResources(),
					R.drawable.page_hover_right_holo, settings.colorTheme);
			setIndicatorColor(settings.colorTheme);
		}
	}
}
