/*
 * Base for list adapters that lay icons out in rows. The constructor reads item size and margins,
 * derives how many items fit across the screen, and obtains the inflater and the placeholder icon
 * drawable. Subclasses then call setBean, which caches computeCount's row count for getCount. The
 * context must be an Activity because computeColumns casts it to read the screen width.
 */
package com.evrotia.go.mini.launcher.icon;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.util.DeviceUtils;

public abstract class IconBaseAdapter extends BaseAdapter {

    protected int columns;
    protected int marginLeft;
    protected int marginRight;
    protected int marginTop;
    protected int marginBottom;
    protected int itemWidth;
    protected int itemHeight;
    protected IconsBean bean;
    protected IconBitmapProvider bitmapProvider;
    protected LinearLayout.LayoutParams layoutParams;
    protected IconBaseClickListener clickListener;
    /**
     * Set by computeCount when the last row holds fewer than columns items; partialCount then
     * holds how many it does.
     */
    protected boolean hasPartialRow = false;
    protected int partialCount = 0;
    protected int count = 0;
    protected Context context;
    protected int layoutId;
    protected LayoutInflater inflater;
    protected Drawable iconBackground;

    public IconBaseAdapter(Context context, IconsBean bean, int layoutId) {
        this.context = context;
        initDimens();
        computeColumns();
        this.layoutId = layoutId;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.iconBackground = this.context.getResources().getDrawable(R.drawable.icons_bg);
    }

    public void setBean(IconsBean bean) {
        this.bean = bean;
        count = computeCount(this.bean);
    }

    public void initDimens() {
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.icons_comment_width);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.icons_comment_height);
        marginLeft = context.getResources().getDimensionPixelSize(R.dimen.icons_comment_maigin_left);
        // Right and bottom margins reuse the left and top dimensions, so spacing is symmetric.
        marginRight = context.getResources().getDimensionPixelSize(R.dimen.icons_comment_maigin_left);
        marginTop = context.getResources().getDimensionPixelSize(R.dimen.icons_comment_maigin_top);
        marginBottom = context.getResources().getDimensionPixelSize(R.dimen.icons_comment_maigin_top);
        // The one LayoutParams instance is shared by every icon view added to a row; calling
        // initDimens again only refreshes its margins.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        }
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        layoutParams.bottomMargin = marginBottom;
        layoutParams.rightMargin = marginRight;
    }

    public void computeColumns() {
        // Integer division: a 1080 px screen with 200 px items and 20 px margins fits 1080 / 240 =
        // 4 columns.
        columns = DeviceUtils.getScreenWidth((Activity) context)
                / (itemWidth + marginLeft + marginRight);
    }

    /**
     * New icon views start with the placeholder image and the item selector as background.
     */
    public ImageView createIconView() {
        ImageView target = newImageView();
        target.setImageDrawable(iconBackground);
        target.setBackgroundResource(R.drawable.setting_item_selector);
        return target;
    }

    public ImageView newImageView() {
        return new ImageView(context);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    abstract public int computeCount(IconsBean bean);
}
