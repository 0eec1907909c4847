/*
 * Builds the rows of the popup menu from a list of DiyContextMenuEntry objects. Each row is a
 * DiyContextMenuItem that carries a holder of its text, check and "new" views, and the holder is
 * reused when the ListView recycles the row. Each row is tagged with its entry so the click
 * forwarders can recover it. The two colour setters change the pressed background colour and a
 * tinted check drawable, which getView applies to every row it binds afterwards; rows already
 * bound keep their old drawables until they are rebound.
 */
package com.evrotia.go.mini.launcher.menu.diycontext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.util.DrawableTintUtils;

import java.util.ArrayList;

public class DiyContextMenuAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<DiyContextMenuEntry> items;
    private Context context;
    private Drawable highlightDrawable = null;
    /**
     * Pressed-state background colour used until setHighlightColor or setPressedColor replaces it.
     */
    private int highlightColor = 0xFF32B4E4;
    /**
     * Fixed pixel height given to every newly inflated row through its AbsListView layout
     * parameters.
     */
    private int itemHeight;


    public DiyContextMenuAdapter(Context paramContext) {
        context = paramContext;
        inflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        itemHeight = resources
                .getDimensionPixelSize(R.dimen.apps_customize_menu_item_height);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or beyond the list size yield null instead of throwing.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an entry across setItems calls.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiyContextMenuItem row = null;
        if (items != null) {
            DiyContextMenuEntry entry = items.get(position);
            DiyContextMenuItemHolder holder = null;
            if (convertView == null) {
                row = (DiyContextMenuItem) inflater.inflate(R.layout.diy_contextmenu_item_layout,
                        null);
                holder = new DiyContextMenuItemHolder();
                holder.text = (TextView) row.findViewById(R.id.menuItemText);
                holder.radio = (ImageView) row.findViewById(R.id.menuItemRadioButtton);
                holder.newImage = (ImageView) row.findViewById(R.id.menuItemNewImg);
                row.setEntry(holder);
                // The explicit height is needed because the row was inflated without a parent, so
                // the size set on the XML root is not applied.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
                row.setLayoutParams(params);
            } else {
                row = (DiyContextMenuItem) convertView;
                holder = row.getEntry();
                // A recycled row keeps its holder, so its views are cleared and rebound below
                // rather than looked up again.
                holder.reset();
            }
            // MenuItemClickListener and MenuItemLongClickListener read this tag back to find the
            // tapped entry.
            row.setTag(entry);
            holder.text.setText(entry.getText());
            if (entry.isChecked()) {
                holder.radio.setVisibility(View.VISIBLE);
            } else {
                holder.radio.setVisibility(View.GONE);
            }

            if (entry.isNewTag()) {
                holder.newImage.setVisibility(View.VISIBLE);
            } else {
                holder.newImage.setVisibility(View.GONE);
            }

            // Stays null until a colour setter runs; until then the radio keeps the image set by
            // the layout.
            if (highlightDrawable != null) {
                holder.radio.setImageDrawable(highlightDrawable);
            }
            // The pressed state is added before the empty state because a StateListDrawable uses
            // the first matching entry and the empty set matches every state; reversed, the
            // pressed colour would never show.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(
                    highlightColor));
            drawable.addState(new int[] {}, new ColorDrawable(context.getResources().getColor(
                    R.color.apps_customize_menu_item_bg_color)));
            row.setBackgroundDrawable(drawable);
        }
        return row;
    }

    public void setItems(ArrayList<DiyContextMenuEntry> menuItems) {
        items = menuItems;
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
        // The one colour serves both as the pressed background and as the tint of the
        // selected-check drawable.
        highlightDrawable = DrawableTintUtils.getTintedDrawable(context.getResources(),
                R.drawable.apps_customize_apps_menu_selected, color);
    }

    public void setPressedColor(int color) {
        highlightColor = color;
        highlightDrawable = DrawableTintUtils.getTintedDrawable(context.getResources(),
                R.drawable.apps_customize_apps_menu_selected, color);
    }

}
