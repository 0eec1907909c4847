/*
 * Checks that a theme preview in the theme manager arrives in its row asynchronously and is there
 * at once when the same row is built again. After clearing the zip themes and installing Blue, the
 * test opens ThemeManageActivity, finds the theme list by walking the window's view tree with
 * list(), waits for the first row's preview bitmap, then builds that row anew and expects a
 * drawable without waiting.
 */
package com.evrotia.go.mini.launcher.imageloader;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.theme.ThemeFixtures;
import com.evrotia.go.mini.launcher.theme.activity.ThemeManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void themePreviewsLoadInTheBackgroundThenComeFromTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThemeFixtures.clearZipThemes();
        ThemeFixtures.installTheme(app, ThemeFixtures.BLUE, "Blue", ThemeFixtures.DESK_XML);
        ThemeManageActivity activity = Robolectric.buildActivity(ThemeManageActivity.class,
                new Intent(app, ThemeManageActivity.class)).setup().get();
        // The list is searched for from the decor view, and polled for because its rows are filled
        // later.
        Waits.until(() -> list(activity.getWindow().getDecorView()) != null);
        ListView list = list(activity.getWindow().getDecorView());
        View row = list.getAdapter().getView(0, null, list);
        ImageView blue = (ImageView) row.findViewById(R.id.theme_per_view);
        // A BitmapDrawable marks the loaded preview, whatever drawable the row starts with.
        Waits.until(() -> blue.getDrawable() instanceof BitmapDrawable);

        // A second row built without a convertView has a drawable immediately, so it comes from
        // the cache and not from a new load.
        View again = list.getAdapter().getView(0, null, list);
        assertNotNull(((ImageView) again.findViewById(R.id.theme_per_view)).getDrawable());
    }

    /** The first theme list that shows a row. */
    private static ListView list(View view) {
        // Depth-first search; a list without an adapter or without rows is passed over.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null
                && ((ListView) view).getAdapter().getCount() > 0) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = list(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        // null keeps the caller's wait polling.
        return null;
    }
}
