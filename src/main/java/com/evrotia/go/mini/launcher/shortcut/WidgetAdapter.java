/*
 * Lists the widgets from a ShortcutData as one row per PackageEntry. Rows are inflated or recycled
 * as in ShortcutAdapter and filled in bindView. A package with several items shows the app name
 * and item count and is tagged with its entry. A package with one item shows that item's title and
 * cell size and is tagged with the item itself. WidgetClickListener reads these tags. When
 * itemInfo is set through setItemInfo, it tells that listener to place the chosen widget over an
 * existing item.
 */
package com.evrotia.go.mini.launcher.shortcut;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.data.AppWidgetInfo;
import com.evrotia.go.mini.widget.gowidget.GoWidgetInfo;

public class WidgetAdapter extends BaseAdapter {
    public Context context;
    protected LayoutInflater inflater;
    public int count = 0;
    public ShortcutData data;
    public View.OnClickListener clickListener;
    AppWidgetInfo itemInfo;

    public WidgetAdapter(Context context, ShortcutData data) {
        this.context = context;
        this.data = data;
        this.refresh();
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refresh() {
        clickListener = new WidgetClickListener(this);
        // The count comes from the grouped items, not the raw widget list, so collectEntries must
        // run first; with no entries it is 0.
        count = data.getItems().size();
    }

    public void setItemInfo(AppWidgetInfo info) {
        itemInfo = info;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getOrCreateView(position, convertView, parent,
                R.layout.new_shortcut_widgets_dialog_unit);
    }

    private View getOrCreateView(int position, View convertView, ViewGroup parent,
            int layout) {
        View contentView;
        WidgetViewHolder holder;
        if (convertView == null) {
            contentView = inflater.inflate(layout, parent, false);

            holder = new WidgetViewHolder(this);
            holder.parentView = contentView.findViewById(R.id.new_shortcuts_parent);
            holder.icon = (ImageView) contentView.findViewById(R.id.new_shortcuts_img);
            holder.title = (TextView) contentView.findViewById(R.id.new_shortcuts_txt_title);
            holder.content = (TextView) contentView.findViewById(R.id.new_shortcuts_txt_content);
            holder.divider = contentView.findViewById(R.id.new_shortcuts_line);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (WidgetViewHolder) contentView.getTag();
        }
        bindView(position, holder);
        return contentView;
    }

    public void bindView(int position, WidgetViewHolder holder) {
        if (holder != null) {
            holder.reset();

            PackageEntry entry = (PackageEntry) data.getItems().get(position);
            PackageManager pm = context.getPackageManager();
            try {
                // A package holding two or more items becomes a group row; tapping it opens a
                // further dialog for that package.
                if (!entry.isSingle) {
                    // GET_UNINSTALLED_PACKAGES lets the lookup also find packages that are
                    // uninstalled but whose data is kept.
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(entry.packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
                    holder.title.setText(applicationInfo.loadLabel(pm));
                    // With 3 items the subtitle reads "(3" followed by the widgets string and ")".
                    holder.content.setText("(" + entry.count + context.getResources()
                            .getString(R.string.new_shortcut_widgets_widgets) + ")");
                    holder.parentView.setTag(entry);
                } else {
                    Object obj = entry.items.get(0);
                    if (obj instanceof GoWidgetInfo) {
                        GoWidgetInfo gInfo = (GoWidgetInfo) obj;
                        holder.title.setText(gInfo.title);
                        holder.content.setText(String.format(
                                context.getString(R.string.widget_dims_format), gInfo.spanX, gInfo.spanY));
                    } else if (obj instanceof AppWidgetProviderInfo) {
                        AppWidgetProviderInfo provider = (AppWidgetProviderInfo) obj;
                        holder.title.setText(provider.label);
                        // Asks the Launcher for this provider's cell span, so the context must be
                        // a Launcher.
                        int dims[] = ((Launcher) context).getWidgetSpan(provider, null);
                        holder.content.setText(String.format(
                                context.getString(R.string.widget_dims_format), dims[0], dims[1]));
                    } else if (obj instanceof ResolveInfo) {
                        ResolveInfo info = (ResolveInfo) obj;
                        holder.title.setText(info.loadLabel(pm));
                        // Shortcut activities are always shown as taking one cell by one.
                        holder.content.setText(String.format(
                                context.getString(R.string.widget_dims_format), 1, 1));
                    }
                    holder.parentView.setTag(obj);
                }
                // Both row kinds take their icon from the owning app. A NameNotFoundException here
                // or above ends binding early, and that row then gets no new icon or click
                // listener.
                Drawable icon = pm.getApplicationIcon(entry.packageName);
                holder.icon.setImageDrawable(icon);
                holder.parentView.setOnClickListener(clickListener);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
