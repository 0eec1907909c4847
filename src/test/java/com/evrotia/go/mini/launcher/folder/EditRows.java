package com.evrotia.go.mini.launcher.folder;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.Homes;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.Waits;

import java.util.List;

/** The rows of the app lists of folder_edit_layout (folder contents, hidden apps, apps to add). */
public final class EditRows {
    private EditRows() {
    }

    /** The shown row of the app with that label: its content part, which a tap toggles. */
    public static View row(Activity activity, String label) {
        ListView list = activity.findViewById(R.id.folder_edit_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.folder_edit_list_item_content_view_text);
            if (label.equals(text.getText().toString())) {
                return row.findViewById(R.id.folder_edit_list_item_content_view);
            }
        }
        throw new AssertionError("no row " + label);
    }

    public static CheckBox checkBox(Activity activity, String label) {
        return row(activity, label).findViewById(R.id.folder_edit_list_item_content_view_check);
    }

    /** A tap on that section's letter of the index bar; gives the label of the list's first shown row. */
    public static String jumpTo(Activity activity, List<?> sectionTitles, String section) {
        View blade = activity.findViewById(R.id.folder_edit_blade);
        float y = blade.getHeight() * (sectionTitles.indexOf(section) + 0.5f) / sectionTitles.size();
        Homes.touch(blade, MotionEvent.ACTION_DOWN, 5, y);
        Homes.touch(blade, MotionEvent.ACTION_UP, 5, y);
        Waits.idle(500);
        ListView list = activity.findViewById(R.id.folder_edit_list);
        return ((TextView) list.getChildAt(0).findViewById(R.id.folder_edit_list_item_content_view_text)).getText().toString();
    }
}
