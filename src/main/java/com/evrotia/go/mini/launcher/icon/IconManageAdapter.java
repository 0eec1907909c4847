/*
 * Builds the icon-editing list, where every row uses one layout and bindRow decides by position
 * what it shows. Row 0 is a title, row 1 the current icon preview, row 2 a divider and row 3 a
 * second title. The theme's icon rows follow, then a divider, a title and the installed-app rows.
 * computeCount derives the row counts and partial last rows that bindRow's position arithmetic
 * relies on, so setBean must run before binding. Grid icons load through the ImageLoader, and each
 * image view carries keyed tags that ManageClickListener copies into its bean on a tap.
 */
package com.evrotia.go.mini.launcher.icon;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.imageloader.ImageLoader;
import com.evrotia.go.mini.launcher.util.BitmapUtils;

public class IconManageAdapter extends IconBaseAdapter {

    /**
     * Partial-row state is kept separately for the theme icons and the apps, since each grid can
     * end in a short row of its own.
     */
    private boolean hasIconPartialRow = false;
    private boolean hasAppPartialRow = false;
    private int iconPartialCount = 0;
    private int appPartialCount = 0;
    private int iconRowCount = 0;
    private int appRowCount = 0;

    public IconManageAdapter(Context context, IconsBean bean, int layoutId) {
        super(context, bean, layoutId);
        this.bitmapProvider = new IconBitmapProvider(this, context);
        this.clickListener = new ManageClickListener(this, context);
        setBean(bean);
    }

    @Override
    public int computeCount(IconsBean bean) {
        if (bean != null && bean.getResolveInfos() != null) {
            appRowCount = rowsFor(bean.getResolveInfos().size());
            // 8 apps in 3 columns: rowsFor gives 3 rows, the remainder 2 is the partial count, and
            // hasAppPartialRow is true.
            appPartialCount = bean.getResolveInfos().size() % columns;
            hasAppPartialRow = !(appPartialCount == 0);
        }
        if (bean != null && bean.getIconList() != null) {
            iconRowCount = rowsFor(bean.getIconList().size());
            iconPartialCount = bean.getIconList().size() % columns;
            hasIconPartialRow = !(iconPartialCount == 0);
        }

        // 6 covers the four leading rows plus the divider and title before the apps. Example: 3
        // icon rows + 2 app rows + 6 = 11. With no app rows, the count is iconRowCount + 4.
        if (appRowCount == 0) {
            count = iconRowCount + 4;
        } else {
            count = appRowCount + iconRowCount + 6;
        }

        return count;
    }

    /**
     * Rounds up: 7 items in 3 columns give 7/3 + 1 = 3 rows, while 6 give 2. columns must be
     * positive since it is the divisor.
     */
    public int rowsFor(int num) {
        return num % columns == 0 ? num / columns : num / columns + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent, layoutId);
    }

    private View getRowView(int position, View convertView, ViewGroup parent, int layoutId) {
        ManageRowHolder holder;
        if (convertView == null) {
            // A new row gets a holder whose columns image views are added to its container once;
            // later binds only change images, tags and visibility.
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new ManageRowHolder(this, columns);
            holder.container = (ViewGroup) convertView.findViewById(R.id.icons_manage_parent_view);
            holder.addViews();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.divider = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ManageRowHolder) convertView.getTag();
        }
        bindRow(position, holder);
        return convertView;
    }

    /**
     * Each branch sets container, divider and title visibility, since a recycled view may have
     * held any kind of row before.
     */
    private void bindRow(int position, ManageRowHolder holder) {
        if (null == holder) {
            return;
        }
        String originalTxt = null;
        String localAppIconTxt = null;
        switch (position) {
            case 0:
                originalTxt = context.getResources().getString(R.string.icon_edit_original_icon);
                holder.container.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
                holder.title.setText(originalTxt);
                holder.title.setVisibility(View.VISIBLE);
                break;
            case 1:
                try {
                    // Only the first slot shows the preview; the rest are INVISIBLE so it keeps
                    // its column width and place.
                    holder.resetViews();
                    for (int i = 1; i < columns; i++) {
                        holder.views.get(i).setVisibility(View.INVISIBLE);
                    }
                    String className = bean.getClassName();
                    // The bean's class name picks the preview source. An empty name means the
                    // bean's preview bitmap or the placeholder. A name containing :drawable/ is a
                    // resource in the launcher package. Anything else is an activity class in that
                    // package whose icon is used.
                    if (className == null || className.length() == 0) {
                        if (bean.getPreviewBitmap() != null) {
                            bindPreview(holder, BitmapUtils.bitmapToDrawable(bean.getPreviewBitmap()));
                        } else {
                            bindPreview(holder, null);
                        }
                    } else if (className != null && className.contains(":drawable/")) {
                        Resources res = null;
                        PackageManager pm = context.getPackageManager();
                        try {
                            res = pm.getResourcesForApplication(bean.getLauncherPackageName());
                            if (res != null) {
                                // With null type and package, getIdentifier needs the full
                                // package:drawable/name form. An unknown name gives 0, getDrawable
                                // then throws NotFoundException, and the preview falls back to the
                                // placeholder.
                                int resId = res.getIdentifier(className, null, null);
                                Drawable drawable = null;
                                try {
                                    drawable = res.getDrawable(resId);
                                } catch (Resources.NotFoundException notfound) {
                                    notfound.printStackTrace();
                                }
                                bindPreview(holder, drawable);
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        bindPreview(holder, context.getPackageManager().getActivityIcon(new ComponentName(bean.getLauncherPackageName(), bean.getClassName())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.container.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);
                holder.title.setVisibility(View.GONE);
                break;
            case 2:
                holder.container.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.GONE);
                break;
            case 3:
                originalTxt = context.getResources().getString(R.string.icon_edit_original_system_icons);
                holder.container.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
                holder.title.setText(originalTxt);
                holder.title.setVisibility(View.VISIBLE);
                break;
            default:
                holder.container.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);
                holder.title.setVisibility(View.GONE);
                // Icon rows are positions 4 to iconRowCount + 3. With 7 icons in 3 columns, rows 4
                // and 5 are full and row 6 gets the single leftover icon.
                if (position < iconRowCount + 4) {
                    if (hasIconPartialRow) {
                        if (position >= iconRowCount + 3) {
                            if (hasIconPartialRow && position == iconRowCount + 3) {
                                bindIconItems(position, holder, iconPartialCount);
                            }
                        } else {
                            bindIconItems(position, holder, columns);
                        }
                    } else {
                        bindIconItems(position, holder, columns);
                    }
                }
                // The next two positions are the divider and the apps title; computeCount only
                // counts them when there are app rows.
                if (position == iconRowCount + 4) {
                    holder.container.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.GONE);
                }
                if (position == iconRowCount + 5) {
                    holder.container.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                    localAppIconTxt = context.getResources().getString(R.string.icon_edit_local_apps_icons);
                    holder.title.setText(localAppIconTxt);
                    holder.title.setVisibility(View.VISIBLE);
                }
                // App rows run from iconRowCount + 6 to the last position, which gets
                // appPartialCount items when the app list ends short.
                if (position > iconRowCount + 5) {
                    if (hasAppPartialRow) {
                        if (position >= getCount() - 1) {
                            if (hasAppPartialRow && position == getCount() - 1) {
                                bindAppItems(position, holder, appPartialCount);
                            }
                        } else {
                            bindAppItems(position, holder, columns);
                        }
                    } else {
                        bindAppItems(position, holder, columns);
                    }
                }
                break;
        }
    }

    /**
     * Fills the first partialCount slots of an app row. The app index is (position - 6 -
     * iconRowCount) * columns + i, so with 3 icon rows and 3 columns, position 10 starts at app 3.
     */
    public void bindAppItems(int position, ManageRowHolder holder, int partialCount) {
        holder.resetViews();
        int tmp = 0;
        for (int i = 0; i < partialCount; i++) {
            ImageView target = holder.views.get(i);
            tmp = (position - 6 - iconRowCount) * columns + i;
            ResolveInfo info = (ResolveInfo) bean.getResolveInfos().get(tmp);
            String packageName = info.activityInfo.applicationInfo.packageName;
            String className = info.activityInfo.name;
            ComponentName cn = new ComponentName(packageName, className);
            // The plain tag is the load key that AppImageCallback compares against. The keyed tags
            // give ManageClickListener the class name, type 2 and the app package name.
            target.setTag(cn);
            target.setTag(R.string.PKG_NAME_KEY, bean.getPackageName());
            target.setTag(R.string.SELECTED_TYPE_KEY, Integer.valueOf(2));
            target.setTag(R.string.SELECTED_IMG_NAME_KEY, packageName);
            target.setTag(R.string.CLS_NAME_KEY, className);
            // A drawable returned at once is shown directly; otherwise the slot keeps the
            // placeholder from resetViews and the callback may set it later.
            Drawable d = ImageLoader.getInstance().loadDrawable(position, cn,
                    new AppImageCallback(this, target), bitmapProvider);
            if (d != null) {
                target.setImageDrawable(d);
            }
            target.setOnClickListener(clickListener);
        }
        // Unused trailing slots become INVISIBLE so the short last row keeps column alignment;
        // resetViews makes them visible again on the next bind.
        if (partialCount < columns) {
            for (int i = partialCount; i < columns; i++) {
                holder.views.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    public void bindIconItems(int position, ManageRowHolder holder, int partialCount) {
        holder.resetViews();
        for (int i = 0; i < partialCount; i++) {
            ImageView target = holder.views.get(i);
            // The icon index is columns * (position - 4) + i, so in 3 columns position 6 starts at
            // icon 6.
            String drawableName = (String) bean.getIconList().get(columns * (position - 4) + i);
            // The drawable name is both the load key checked by ManageIconImageCallback and, with
            // type 1, the value the click listener stores as theme name.
            target.setTag(drawableName);
            target.setTag(R.string.PKG_NAME_KEY, bean.getPackageName());
            target.setTag(R.string.SELECTED_TYPE_KEY, Integer.valueOf(1));
            target.setTag(R.string.SELECTED_ICON_KEY, drawableName);
            Drawable d = ImageLoader.getInstance().loadDrawable(position, drawableName,
                    new ManageIconImageCallback(this, target), bitmapProvider);
            if (d != null) {
                target.setImageDrawable(d);
            }
            target.setOnClickListener(clickListener);
        }
        if (partialCount < columns) {
            for (int i = partialCount; i < columns; i++) {
                holder.views.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Binds the first slot of the preview row, and only a real drawable gets the click listener.
     * Type 3 tags carry the launcher package as image name and the bean's class name.
     */
    public void bindPreview(ManageRowHolder holder, Drawable previewDrawable) {
        ImageView target = holder.views.get(0);
        if (previewDrawable != null) {
            target.setImageDrawable(previewDrawable);
            target.setOnClickListener(clickListener);
        } else {
            target.setImageDrawable(iconBackground);
        }
        target.setTag(R.string.PKG_NAME_KEY, bean.getPackageName());
        target.setTag(R.string.SELECTED_TYPE_KEY, Integer.valueOf(3));
        target.setTag(R.string.SELECTED_IMG_NAME_KEY, bean.getLauncherPackageName());
        target.setTag(R.string.CLS_NAME_KEY, bean.getClassName());
    }
}
