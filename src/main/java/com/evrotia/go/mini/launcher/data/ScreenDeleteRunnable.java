/*
 * Deletes one workspace screen and closes the gap it leaves. It reads the ids of container -100
 * rows on that screen, and for each itemType 2 row among them it reads the ids of rows whose
 * container is that id. Both sets leave LauncherModel's static maps and lists. The inner rows are
 * deleted one by one, and the screen's own rows in a single statement. Rows and cached items on
 * later screens then move down by one, in the database and in memory.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collection;

final class ScreenDeleteRunnable implements Runnable {

    final ContentResolver resolver;
    final int screen;
    final int screenCount;

    ScreenDeleteRunnable(ContentResolver resolver, int screen, int screenCount) {
        this.resolver = resolver;
        this.screen = screen;
        this.screenCount = screenCount;
    }

    @Override
    public void run() {
        ArrayList<Long> itemIds = new ArrayList<Long>();
        ArrayList<Long> possibleFolderIds = new ArrayList<Long>();
        ArrayList<Long> possibleChildIds = new ArrayList<Long>();
        Cursor c = null;

        try {
            c = resolver.query(FavoritesContract.uri,
                    new String[]{"_id", "itemType"},
                    "screen = " + screen + " and container = -100",
                    null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    long id = c.getLong(0);
                    if (c.getInt(1) == 2) {
                        possibleFolderIds.add(id);
                    }
                    itemIds.add(id);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
          // A failed first query is logged, and the run goes on with whatever ids were read before
          // the failure.
          e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if (possibleFolderIds.size() > 0) {
            for (long id : possibleFolderIds) {
                try {
                    // Each query reuses c, and the finally block closes it. A failed query is
                    // skipped silently.
                    c = resolver.query(FavoritesContract.uri,
                            new String[]{"_id"},
                            "container = " + id,
                            null, null);
                    if (c != null && c.moveToFirst()) {
                        do {
                            possibleChildIds.add(c.getLong(0));
                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }

        if (itemIds.size() > 0) {
            for (long id : itemIds) {
                // Items found in itemsById leave all four collections, and the id is dropped from
                // itemsById and dbItemsById even when no item is cached.
                ItemInfo item = (ItemInfo) LauncherModel.itemsById.get(id);
                if (item != null) {
                    LauncherModel.pendingItemsById.remove(item);
                    LauncherModel.allApps.remove(item);
                    LauncherModel.workspaceItems.remove(item);
                    LauncherModel.shortcutItems.remove(item);
                }
                LauncherModel.itemsById.remove(id);
                LauncherModel.dbItemsById.remove(id);
            }
        }

        if (possibleChildIds.size() > 0) {
            for (long id : possibleChildIds) {
                ItemInfo item = (ItemInfo) LauncherModel.itemsById.get(id);
                if (item != null) {
                    LauncherModel.pendingItemsById.remove(item);
                    LauncherModel.allApps.remove(item);
                    LauncherModel.workspaceItems.remove(item);
                    LauncherModel.shortcutItems.remove(item);
                }
                LauncherModel.itemsById.remove(id);
                LauncherModel.dbItemsById.remove(id);
                // Inner rows are not on this screen, so the screen-wide delete below would miss
                // them; each one is deleted by _id.
                resolver.delete(FavoritesContract.uri, "_id = " + id, null);
            }
        }
        resolver.delete(FavoritesContract.uri, "screen = " + screen + " and container = -100", null);

        // Example: deleting screen 1 of 4 moves rows on screen 2 to 1, then rows on 3 to 2. Going
        // upward means a shifted row never matches a later, higher screen.
        for (int i = screen + 1; i < screenCount; i++) {
            ContentValues values = new ContentValues();
            values.put("screen", i - 1);
            resolver.update(FavoritesContract.uri, values, "screen = " + i + " and container = -100", null);
        }

        Collection<ItemInfo> items = LauncherModel.itemsById.values();
        // The same ascending pass on cached items keeps their screen numbers matching the
        // database.
        for (int i = screen + 1; i < screenCount; i++) {
            for (ItemInfo item : items) {
                if (item != null && item.screen == i
                        && item.container == -100L) {
                    item.screen -= 1;
                }
            }
        }
    }
}
