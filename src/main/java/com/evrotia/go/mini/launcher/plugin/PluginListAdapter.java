/*
 * Lays out plugin entries two per ListView row and binds each half to a name, a state icon and a
 * preview image from the ImageLoader. getView reuses a PluginManageListItem with its
 * PluginViewHolder and resets it, then bindRow maps row position p to items 2p and 2p+1 and hides
 * a half that has no item. bindItem tags the preview with its item before requesting the bitmap,
 * so PluginIconCallback can drop results for a row that has since been rebound. setItems only
 * swaps the list, so the ListView must be notified separately.
 */
package com.evrotia.go.mini.launcher.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.imageloader.ImageLoader;
import com.evrotia.go.mini.launcher.setting.LauncherSettings;

import java.util.ArrayList;

public class PluginListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PluginItem> items;
    private View.OnClickListener itemClickListener;
    /**
     * Created once per adapter and passed as the provider for every bitmap request, so size and
     * cache-key rules are the same for all rows.
     */
    private PluginIconLoader iconProvider;

    public PluginListAdapter(Context paramContext) {
        context = paramContext;
        inflater = LayoutInflater.from(context);
        iconProvider = new PluginIconLoader(this, context);
    }

    // Each row shows two plugins side by side
    @Override
    public int getCount() {
        int count = 0;
        if (items != null) {
            int size = items.size();
            // Example: 5 items give 5/2 + 1 = 3 rows, the last with only a left half; 4 items give
            // 2 rows; a null or empty list gives 0.
            if (size % 2 == 0) {
                count = size / 2;
            } else {
                count = size / 2 + 1;
            }

        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null because a row holds two items; each item is reached through its half's tag
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PluginManageListItem row = null;
        PluginViewHolder holder = null;
        if (convertView != null && convertView instanceof PluginManageListItem) {
            row = (PluginManageListItem) convertView;
            holder = row.getHolder();
            // Without the reset, a recycled row could keep a hidden half, an old state icon or an
            // old click target, since binding never undoes those.
            holder.reset();
        } else {
            // Inflated without a parent; the cast requires the layout's root to be a
            // PluginManageListItem.
            row = (PluginManageListItem) inflater.inflate(R.layout.manage_plugin_list_item, null);
            holder = new PluginViewHolder();
            holder.leftItem = (RelativeLayout) row.findViewById(R.id.left_item);
            holder.leftPreview = (ImageView) holder.leftItem.findViewById(R.id.preview);
            holder.leftName = (TextView) holder.leftItem.findViewById(R.id.diplay_name);
            holder.leftState = (ImageView) holder.leftItem.findViewById(R.id.state);
            holder.rightItem = (RelativeLayout) row.findViewById(R.id.right_item);
            holder.rightPreview = (ImageView) holder.rightItem.findViewById(R.id.preview);
            holder.rightName = (TextView) holder.rightItem.findViewById(R.id.diplay_name);
            holder.rightState = (ImageView) holder.rightItem.findViewById(R.id.state);
            row.setHolder(holder);
        }
        bindRow(position, row, holder);
        return row;
    }

    private void bindRow(int position, PluginManageListItem row, PluginViewHolder holder) {
        // Example: position 2 with 5 items gives indexes 4 and 5, so item 4 is bound on the left
        // and the right half is hidden. Because getCount rounds up, leftIndex is below the size
        // for every position it reports.
        final int leftIndex = 2 * position;
        final int rightIndex = 2 * position + 1;
        final int total = items.size();
        if (leftIndex < total) {
            PluginItem item = items.get(leftIndex);
            // A null item leaves that half visible but blank, as reset left it.
            if (item != null) {
                holder.leftItem.setTag(item);
                // The half's tag carries the item for the listener set through
                // setItemClickListener.
                holder.leftItem.setOnClickListener(itemClickListener);
                bindItem(position, item, holder.leftPreview, holder.leftName, holder.leftState);
            }
        } else {
            holder.leftItem.setVisibility(View.GONE);
        }
        if (rightIndex < total) {
            PluginItem item = items.get(rightIndex);
            if (item != null) {
                holder.rightItem.setTag(item);
                holder.rightItem.setOnClickListener(itemClickListener);
                bindItem(position, item, holder.rightPreview, holder.rightName, holder.rightState);
            }

        } else {
            holder.rightItem.setVisibility(View.GONE);
        }
    }

    private void bindItem(int position, PluginItem pluginItem, ImageView leftPreview,
            TextView leftName, ImageView leftState) {
        if (pluginItem != null && leftPreview != null && leftName != null && leftState != null) {
            PluginInfo pluginInfo = pluginItem.getInfo();
            if (pluginItem.isPluginBased()) {
                if (pluginInfo != null) {
                    leftName.setText(pluginInfo.getDisplayName());
                    // The state icon is shown only for the plugin whose package equals the one
                    // stored in LauncherSettings; for any other plugin it stays hidden after
                    // reset.
                    String currentPackage = LauncherSettings.getInstance().pluginPackage;
                    String tempPackage = pluginInfo.getPackageName();
                    if (currentPackage != null && !TextUtils.isEmpty(currentPackage)
                            && tempPackage != null && !TextUtils.isEmpty(tempPackage)
                            && currentPackage.equals(tempPackage)) {
                        leftState.setVisibility(View.VISIBLE);
                        leftState.setImageResource(R.drawable.manage_plugin_listitem_currentuse);
                    }
                }
            } else {
                // Items that are not plugin-based always show the download icon.
                leftName.setText(pluginItem.getDisplayName());
                leftState.setVisibility(View.VISIBLE);
                leftState.setImageResource(R.drawable.manage_plugin_listitem_download);
            }
            // The tag must be set before the request, because PluginIconCallback compares it with
            // the item the bitmap was loaded for.
            leftPreview.setTag(pluginItem);
            Bitmap bitmap = ImageLoader.getInstance().loadBitmap(pluginItem,
                    new PluginIconCallback(this, leftPreview), iconProvider);
            // Whatever loadBitmap returns synchronously is shown at once; a null return clears the
            // preview.
            leftPreview.setImageBitmap(bitmap);
        }
    }

    public ArrayList<PluginItem> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and does not notify the ListView.
     */
    public void setItems(ArrayList<PluginItem> itemList) {
        items = itemList;
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        itemClickListener = clickListener;
    }

}
