/*
 * Moves a workspace screen's container -100 rows from one screen index to another and shifts the
 * screens in between by one. It does this first in the favorites table and then on the items
 * cached in LauncherModel.itemsById. Both passes use the same three steps: park the moved screen's
 * items on a marker screen (1000 in the database, 10000 in memory), shift the others, then put the
 * parked items on toScreen.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.util.Collection;

final class ScreenMoveRunnable implements Runnable {

    final ContentResolver resolver;

    final int fromScreen;

    final int toScreen;

    ScreenMoveRunnable(ContentResolver resolver, int fromScreen, int toScreen) {
        this.resolver = resolver;
        this.fromScreen = fromScreen;
        this.toScreen = toScreen;
    }

    @Override
    public void run() {
        // park the moved screen's items on a temporary screen while the others shift
        ContentValues deleteValue = new ContentValues();
        deleteValue.put("screen", 1000);
        resolver.update(FavoritesContract.uri,
                deleteValue,
                "screen = " + fromScreen + " and container = -100", null);

        // Moving right shifts screens fromScreen+1 through toScreen left, in ascending order so no
        // row is shifted twice. Example: moving 1 to 3 sends 2 to 1 and 3 to 2, then the parked
        // rows to 3.
        if (toScreen >= fromScreen) {
            for (int i = fromScreen + 1; i <= toScreen; i++) {
                ContentValues values = new ContentValues();
                values.put("screen", i - 1);
                resolver.update(FavoritesContract.uri,
                        values,
                        "screen = " + i + " and container = -100", null);
            }
        } else {
            // Moving left goes downward for the same reason: moving 3 to 1 sends 2 to 3 before 1
            // to 2, so the rows just moved to 2 are not caught again.
            for (int i = fromScreen - 1; i >= toScreen; i--) {
                ContentValues values = new ContentValues();
                values.put("screen", i + 1);
                resolver.update(FavoritesContract.uri,
                        values,
                        "screen = " + i + " and container = -100", null);
            }
        }

        ContentValues updateValue = new ContentValues();
        updateValue.put("screen", toScreen);
        resolver.update(FavoritesContract.uri,
                updateValue,
                "screen = 1000 and container = -100", null);


        Collection<ItemInfo> items = LauncherModel.itemsById.values();
        // A null collection ends the run after the database work, leaving cached items as they
        // were.
        if (items == null) {
            return;
        }
        for (ItemInfo item : items) {
            if (item != null && item.screen == fromScreen
                    && item.container == -100L) {
                item.screen = 10000;
            }
        }

        if (toScreen >= fromScreen) {
            for (int index = fromScreen + 1; index <= toScreen; index++) {
                for (ItemInfo item : items) {
                    if (item != null && item.screen == index
                            && item.container == -100L) {
                        item.screen = index - 1;
                    }
                }
            }
        } else {
            for (int index = fromScreen - 1; index >= toScreen; index--) {
                for (ItemInfo item : items) {
                    if (item != null && item.screen == index
                            && item.container == -100L) {
                        item.screen = index + 1;
                    }
                }
            }
        }

        for (ItemInfo item : items) {
            if (item != null && item.screen == 10000
                    && item.container == -100L) {
                item.screen = toScreen;
            }
        }

    }
}
