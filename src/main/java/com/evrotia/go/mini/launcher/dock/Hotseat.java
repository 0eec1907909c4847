/*
 * One dock page: a FrameLayout wrapping a CellLayout found by R.id.layout, with a grid size and a
 * logical index assigned by DockView. The constructor reads columns and rows from styled
 * attributes and pushes them into LauncherModel's shared minimum cells. onFinishInflate replaces
 * negative values with those shared minimums before sizing the CellLayout. getHitRect stretches
 * the touch area to the dock's full width.
 */
package com.evrotia.go.mini.launcher.dock;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrotia.go.mini.launcher.CellLayout;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.StyleableAttrIds;
import com.evrotia.go.mini.launcher.data.LauncherModel;

public class Hotseat extends FrameLayout {

	private int cellX;
	private int cellY;
	/**
	 * Stays -1 until DockView.bindHotseats assigns a logical index.
	 */
	private int index = -1;

	private CellLayout layout;
	private Launcher launcher;
	private boolean landscape;

	public Hotseat(Context context) {
		this(context, null);
	}

	public Hotseat(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Hotseat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrIds.hotseatAttrs, defStyle,
				0);
		// -1 means the attribute is absent; onFinishInflate then falls back to the model's
		// minimum.
		cellX = array.getInt(0, -1);
		cellY = array.getInt(1, -1);
		array.recycle();
		Configuration config = context.getResources().getConfiguration();
		landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Called with the raw attribute values, including -1 when unset.
		LauncherModel.setMinCells(cellX, cellY);

	}

	public void attachLauncher(Launcher launcher) {
		this.launcher = launcher;
		setOnKeyListener(new DockKeyListener());
	}

	/**
	 * dock bar id
	 * @return int
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * set Index property of this bar.
	 * @param index
	 *            id of this bar.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * get layout of this bar
	 * @return CellLayout
	 */
	public CellLayout getLayout() {
		return layout;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (cellX < 0) {
			cellX = LauncherModel.getMinCellX();
		}

		if (cellY < 0) {
			cellY = LauncherModel.getMinCellY();
		}

		layout = (CellLayout) findViewById(R.id.layout);
		layout.setGridSize(cellX, cellY);
	}

	/**
	 * set column and row of cells in grid
	 * @param x
	 *            width
	 * @param y
	 *            height
	 */
	public void setCellGrid(int x, int y) {
		cellX = x;
		cellY = y;

		// layout may still be null if this runs before onFinishInflate, so it is looked up here.
		if (layout == null) {
			layout = (CellLayout) findViewById(R.id.layout);
		}
		layout.setGridSize(cellX, cellY);
	}

	@Override
	public void getHitRect(Rect outRect) {
		super.getHitRect(outRect);
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null && parent instanceof DockView) {
			DockView dock = (DockView) parent;
			int top = dock.getTop() + dock.getPaddingTop();
			int bottom = outRect.bottom + dock.getTop() + dock.getPaddingTop()
					- dock.getPaddingBottom();
			outRect.set(0, top, dock.getWidth(), bottom);
		}
	}
}
