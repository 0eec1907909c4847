/*
 * List view that draws one extra header view over its items, positioned according to the adapter's
 * reported state. The adapter must implement PinnedHeaderAdapter. For the first visible position
 * it reports a state: 0 hides the header, 1 pins it at the top, and 2 lets the first item's bottom
 * edge push it upward. The header is measured with the list, laid out at the top on each layout
 * pass, and drawn after the children so it covers them. updateHeader is public and is otherwise
 * run only from onLayout.
 */
package com.evrotia.go.mini.launcher.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

 public class PinnedHeaderListView extends ListView {

    private View header;
    private PinnedHeaderAdapter headerAdapter;
    private int headerHeight;
    private int headerWidth;
    private int headerLeft;
    private boolean headerVisible;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeader(View newHeader) {
        header = newHeader;
        if (header != null) {
            setFadingEdgeLength(100);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter that does not implement PinnedHeaderAdapter fails this cast.
        headerAdapter = (PinnedHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) {
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
            // Holds the header's right edge, the left offset plus the measured width, and is
            // passed to layout as such.
            headerWidth = header.getMeasuredWidth() + headerLeft;
            headerHeight = header.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (header != null) {
            header.layout(headerLeft, 0, headerWidth, headerHeight);
            updateHeader(getFirstVisiblePosition());
        }
    }

    public void updateHeader(int firstVisibleItem) {
        if (header == null || headerAdapter == null) {
            return;
        }
        switch (headerAdapter.getHeaderState(firstVisibleItem)) {
            case 0: {
                headerVisible = false;
                break;
            }
            case 1: {
                headerAdapter.configureHeader(header, firstVisibleItem);
                // The header is laid out again only when it has moved, so unchanged positions skip
                // the layout.
                if (header.getTop() != 0) {
                    header.layout(headerLeft, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            }
            case 2: {
                View firstView = getChildAt(0);
                // With no child views, the header's visibility is left as it was.
                if (firstView != null) {

                    int bottom = firstView.getBottom();
                    int itemHeight = header.getHeight();
                    int y;
                    // Example: a 40-px header with the first item's bottom at 25 gives y=-15, so
                    // the header spans -15 to 25. A bottom of 40 or more keeps it at 0.
                    if (bottom < itemHeight) {
                        y = bottom - itemHeight;
                    } else {
                        y = 0;
                    }
                    headerAdapter.configureHeader(header, firstVisibleItem);
                    if (header.getTop() != y) {
                        header.layout(headerLeft, y, headerWidth, headerHeight + y);
                    }
                    headerVisible = true;
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && header != null) {
            // Drawn after the list's children, so the header sits on top of them.
            drawChild(canvas, header, getDrawingTime());
        }
    }
}
