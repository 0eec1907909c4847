/*
 * Builds a DiyContextMenu with two entries, only the second checked, and checks that a row takes
 * its text and radio button from its entry, and that both a click and a long click on that row
 * pass the same entry object to the listener.
 */
package com.evrotia.go.mini.launcher.menu.diycontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiyContextMenuTest {

    @Test
    public void rowsShowEntriesAndClicksAndLongPressesReachTheListener() {
        DiyContextMenu menu = new DiyContextMenu(RuntimeEnvironment.getApplication());
        ArrayList<DiyContextMenuEntry> entries = new ArrayList<DiyContextMenuEntry>();
        for (int i = 0; i < 2; i++) {
            DiyContextMenuEntry entry = new DiyContextMenuEntry();
            // Ids 1000 and 1001.
            entry.setId(1000 + i);
            entry.setText("Entry " + i);
            // Only Entry 1 is checked, which is why its row's radio button is expected visible.
            entry.setChecked(i == 1);
            entries.add(entry);
        }
        final ArrayList<DiyContextMenuEntry> seen = new ArrayList<DiyContextMenuEntry>();
        menu.setActionListener(new DiyContextMenuListener() {
            public void onItemClick(View v, DiyContextMenuEntry e) {
                seen.add(e);
            }

            public boolean onItemLongClick(View v, DiyContextMenuEntry e) {
                seen.add(e);
                return true;
            }
        });
        menu.setItems(entries);
        ListView list = (ListView) menu.getContentView().findViewById(R.id.menuListView);
        // Row 1 is built directly from the adapter, not from a laid-out list.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Entry 1", ((TextView) row.findViewById(R.id.menuItemText)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.menuItemRadioButtton).getVisibility());

        // performItemClick goes through the list's item click listener with position 1.
        list.performItemClick(row, 1, 1);
        // The long click is made by calling the list's listener directly; true comes back because
        // the test listener returns true.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1));
        assertEquals(2, seen.size());
        // assertSame: the listener gets the very entry objects passed to setItems.
        assertSame(entries.get(1), seen.get(0));
        assertSame(entries.get(1), seen.get(1));
    }
}
