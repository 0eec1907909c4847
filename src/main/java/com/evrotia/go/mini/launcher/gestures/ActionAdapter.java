/*
 * Adapts a list of GestureAction entries into list rows, each an icon and a text, for the picker's
 * three pages. Rows are inflated once and recycled through an ActionViewHolder kept in the view
 * tag. Entries of type 1 take their icon and text from resource ids; all other types take them
 * from a drawable and a label string.
 */
package com.evrotia.go.mini.launcher.gestures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;

import java.util.ArrayList;

public class ActionAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with its argument, so the caller's list itself is read and
     * later changes to it show up in the count.
     */
    private ArrayList items = new ArrayList();
    private LayoutInflater inflater = null;

    public ActionAdapter(Context context, ArrayList input) {
        this.items = input;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows.
        int count = 0;
        if (items != null && items.size() > 0) {
            count = items.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object result = null;
        if (items != null && items.size() > 0) {
            result = items.get(position);
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ActionViewHolder viewHolder = null;
        // A null convertView means there is no recycled row to reuse: one is inflated and its two
        // child views are cached in the tag, so later calls for recycled rows skip findViewById.
        if (null == convertView) {
            viewHolder = new ActionViewHolder(this);
            convertView = inflater.inflate(R.layout.gesture_action_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ActionViewHolder) convertView.getTag();
        }

        GestureAction action = (GestureAction) items.get(position);
        if (action != null) {
            // type 1: built-in action shown from resources
            if (action.getType() == 1) {
                viewHolder.icon.setImageResource(action.getIconRes());
                viewHolder.name.setText(action.getTitleRes());
            }else {
                viewHolder.icon.setImageDrawable(action.getIcon());
                viewHolder.name.setText(action.getLabel());
            }
        }
        return convertView;
    }

}
