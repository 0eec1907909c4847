package com.evrotia.go.mini.launcher.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.Home;
import com.evrotia.go.mini.launcher.Homes;
import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.PagedViewCellLayout;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.Touches;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.data.FavoritesContract;
import com.evrotia.go.mini.launcher.data.FolderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The drawer's folder "Tools" (Calculator, Clock) dragged onto the delete button. */
@RunWith(RobolectricTestRunner.class)
public class DeleteFolderDialogTest {

    @Test
    public void doneDeletesTheFolderAndItsAppsComeBackToTheDrawer() throws Exception {
        Launcher launcher = Home.start();
        launcher.toggleAllApps();
        Waits.idle(1000);
        View folder = page(launcher).getChildAt(0);
        FolderInfo info = (FolderInfo) folder.getTag();
        Touches.longPressAndDrag(launcher, Touches.at(folder, 0.5f, 0.5f),
                Touches.at(launcher.getDeleteDropTarget(), 0.5f, 0.5f));
        Waits.idle(1000);
        DeleteFolderDialog dialog = (DeleteFolderDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tools", ((TextView) dialog.findViewById(R.id.delete_dialog_title)).getText().toString());
        dialog.findViewById(R.id.delete_dialog_button_done).performClick();
        Waits.idle(1000);
        assertFalse(dialog.isShowing());
        launcher.toggleAllApps();
        Waits.idle(1000);
        assertFalse(labels(launcher).contains("Tools"));
        assertTrue(labels(launcher).contains("Calculator"));
        Homes.awaitRows(FavoritesContract.notifyUri, "_id = " + info.id + " or container = " + info.id, 0);
    }

    private static ViewGroup page(Launcher launcher) {
        return ((PagedViewCellLayout) launcher.appsViewPage.getPageAt(0)).getChildrenContainer();
    }

    private static List<String> labels(Launcher launcher) {
        List<String> labels = new ArrayList<String>();
        ViewGroup cells = page(launcher);
        for (int i = 0; i < cells.getChildCount(); i++) {
            View child = cells.getChildAt(i);
            TextView label = child instanceof TextView ? (TextView) child : (TextView) child.findViewById(R.id.folder_title);
            labels.add(label.getText().toString());
        }
        return labels;
    }
}
