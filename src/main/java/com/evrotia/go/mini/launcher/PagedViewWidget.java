package com.evrotia.go.mini.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.mini.widget.gowidget.GoWidgetInfo;

/**
 * One slot of a widget page: the preview above the name and the size in cells. The preview stays
 * empty until setPreviewBitmap gives it one.
 */
public class PagedViewWidget extends LinearLayout {
    private ImageView preview;
    private TextView name;
    private TextView dims;

    public PagedViewWidget(Context context) {
        this(context, null);
    }

    public PagedViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        preview = (ImageView) findViewById(R.id.widget_preview);
        name = (TextView) findViewById(R.id.widget_name);
        dims = (TextView) findViewById(R.id.widget_dims);
    }

    /**
     * An app widget; maxWidth caps the preview's width unless it is -1.
     */
    public void applyPreview(AppWidgetProviderInfo info, int maxWidth, int[] cellSpans,
            WidgetPreviewOptions options) {
        if (maxWidth > -1) {
            preview.setMaxWidth(maxWidth);
        }
        name.setText(info.label);
        setDimensions(cellSpans[0], cellSpans[1], options);
    }

    /**
     * A shortcut activity: one cell.
     */
    public void applyPreview(PackageManager pm, ResolveInfo info, WidgetPreviewOptions options) {
        name.setText(info.loadLabel(pm));
        setDimensions(1, 1, options);
    }

    public void applyPreview(PackageManager pm, GoWidgetInfo info, WidgetPreviewOptions options) {
        name.setText(info.label);
        setDimensions(info.spanX, info.spanY, options);
    }

    private void setDimensions(int spanX, int spanY, WidgetPreviewOptions options) {
        preview.setImageDrawable(null);
        if (options.showDimensions) {
            dims.setText(getContext().getString(R.string.widget_dims_format, spanX, spanY));
            dims.setVisibility(View.VISIBLE);
        } else {
            dims.setVisibility(View.GONE);
        }
    }

    /**
     * A preview that reaches the slot's width or height is scaled down into it; a smaller one is
     * shown at its own size. index is the item's place in the caller's list.
     */
    void setPreviewBitmap(PreviewDrawable drawable, int index, boolean fillsSlot) {
        preview.setScaleType(fillsSlot ? ImageView.ScaleType.FIT_CENTER
                : ImageView.ScaleType.CENTER);
        preview.setImageDrawable(drawable);
    }
}
