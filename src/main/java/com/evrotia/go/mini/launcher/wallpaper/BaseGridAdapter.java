/*
 * Base list adapter that packs items into rows of two cells, so the ListView sees one entry per
 * row. setBean counts items through the subclass, and computeRowCount turns that count into rows
 * plus a possible partial last row. getView inflates or recycles a row view with its RowViewHolder
 * before the subclass binds it. Cell size and margins are computed from resources and screen
 * width, and all cells share them through one LayoutParams object.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.imageloader.BitmapProvider;
import com.evrotia.go.mini.launcher.util.DeviceUtils;

public abstract class BaseGridAdapter extends BaseAdapter {
    // sizes
    protected int marginLeft = 0;
    protected int marginRight = 0;
    /**
     * marginTop and marginBottom are never read from resources, so they stay 0 in cellParams.
     */
    protected int marginTop = 0;
    protected int marginBottom = 0;

    protected int paddingLeft = 0;
    protected int paddingRight = 0;
    protected int paddingTop = 0;
    protected int paddingBottom = 0;

    /**
     * Both cell sizes are overwritten in loadDimens from the screen width. WallpaperImageProvider
     * subtracts the paddings from them to size bitmaps.
     */
    protected int cellWidth = 0;
    protected int cellHeight = 0;

    // LayoutParams
    protected LinearLayout.LayoutParams cellParams;

    // helper image source
    protected BitmapProvider imageSource;

    // drawables
    protected Drawable background;

    // layout id
    protected int layoutId;

    // Inflater
    protected LayoutInflater inflater;

    // clickListener
    protected ItemClickListener clickListener;

    // columns
    protected int columns;

    // rows count
    protected int rowCount = 0;

    // items in last row
    protected int lastRowItems = 0;

    // has a partial row?
    protected boolean hasPartialRow = false;

    // items
    protected ThemeWallpaperBean bean;
    // context
    protected Context context;

    /**
     * The order matters. loadDimens needs the context, and initColumns must run before setBean
     * because computeRowCount divides by columns, which is 0 until set. A subclass may replace
     * clickListener after this returns.
     */
    public BaseGridAdapter(Context context, ThemeWallpaperBean bean, int layoutResId) {
        super();
        this.context = context;
        loadDimens();
        initColumns();
        layoutId = layoutResId;
        imageSource = new WallpaperImageProvider(this, this.context);
        clickListener = new ItemClickListener(this, this.context);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setBean(bean);
    }

    public void loadDimens() {
        Resources res = context.getResources();
        background = res.getDrawable(R.drawable.wall_bg);

        cellWidth = res.getDimensionPixelSize(R.dimen.wallpaper_comment_width);
        cellHeight = res.getDimensionPixelSize(R.dimen.wallpaper_comment_height);

        marginLeft = res.getDimensionPixelSize(R.dimen.wallpaper_comment_maigin_left);
        marginRight = res.getDimensionPixelSize(R.dimen.wallpaper_comment_maigin_right);

        paddingLeft = res.getDimensionPixelSize(R.dimen.wallpaper_comment_padd_left);
        paddingRight = res.getDimensionPixelSize(R.dimen.wallpaper_comment_padd_right);
        paddingTop = res.getDimensionPixelSize(R.dimen.wallpaper_comment_padd_top);
        paddingBottom = res.getDimensionPixelSize(R.dimen.wallpaper_comment_padd_bottom);

        // The width is half the screen minus both side margins and 24 pixels. For example, 720 px
        // with 8 px margins gives 360 - 16 - 24 = 320. The height keeps an 11:13 ratio with
        // integer division: 320 * 11 / 13 = 270.
        cellWidth = DeviceUtils.getScreenWidth((Activity) context) / 2 - marginRight - marginLeft
                - 24;

        cellHeight = cellWidth * 11 / 13;

        // cellParams is created once and shared by every cell, so a later loadDimens call changes
        // only its margins, not its size.
        if (cellParams == null) {
            cellParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(cellWidth,
                    cellHeight));
        }
        cellParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);

    }

    public void initColumns() {
        columns = 2;
    }

    public void setBean(ThemeWallpaperBean bean) {
        this.bean = bean;
        // compute row count
        rowCount = computeRowCount(countItems(this.bean));

    }

    /**
     * With two columns, 4 items give 2 full rows. 5 items give 2 rows with remainder 1, so 3 rows
     * and lastRowItems 1. Zero items give 0 rows and leave both flags as they were, and the flags
     * are read only when rows exist.
     */
    public int computeRowCount(int itemCount) {
        int rCount = 0;
        if (itemCount != 0) {
            int remainder = 0;
            remainder = itemCount % columns;
            rCount = itemCount / columns;
            if (remainder == 0) {
                hasPartialRow = false;
            } else {
                hasPartialRow = true;
                lastRowItems = remainder;
                rCount++;
            }
        }
        return rCount;
    }

    public int getCount() {
        return rowCount;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the row index itself, boxed, not a data item.
     */
    public Object getItem(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        return inflateRow(position, view, parent, layoutId);
    }

    /**
     * A new view gets a holder with one background ImageView per column plus the app-cell views.
     * initHolder then picks which container shows, and the holder is stored as the view's tag so a
     * recycled view skips the lookups. Every path ends in bindRow.
     */
    private View inflateRow(int position, View view, ViewGroup parent, int layoutResID) {
        RowViewHolder holder;
        if (view == null) {
            view = inflater.inflate(layoutResID, parent, false);
            holder = new RowViewHolder(this, columns);
            holder.parentContainer = (ViewGroup) view
                    .findViewById(R.id.wallpaper_manage_parent_view);
            // attachImages adds the cells to parentContainer, so the container must be found
            // first.
            holder.attachImages();
            // app part
            holder.appsContainer = view.findViewById(R.id.wallpaper_apps_parent);
            holder.leftPart = view.findViewById(R.id.wallpaper_apps_left_part);
            holder.leftIcon = (ImageView) view.findViewById(R.id.wallpaper_apps_left_img);
            holder.leftLabel = (TextView) view.findViewById(R.id.wallpaper_apps_left_txt);
            holder.rightPart = view.findViewById(R.id.wallpaper_apps_right_part);
            holder.rightIcon = (ImageView) view.findViewById(R.id.wallpaper_apps_right_img);
            holder.rightLabel = (TextView) view.findViewById(R.id.wallpaper_apps_right_txt);

            initHolder(holder);
            view.setTag(holder);

        } else {
            holder = (RowViewHolder) view.getTag();
        }
        bindRow(position, holder);
        return view;

    }

    /**
     * Every cell starts with the shared background drawable behind any image set later.
     */
    public ImageView createBackgroundImage() {
        ImageView view = createImageView();
        view.setBackgroundDrawable(background);
        return view;
    }

    public ImageView createImageView() {
        ImageView image = new ImageView(context);
        return image;

    }

    public abstract int countItems(ThemeWallpaperBean bean);

    public abstract void initHolder(RowViewHolder holder);

    public abstract void bindRow(int position, RowViewHolder holder);

}
