/*
 * Clears every row in container -100 from the favorites table, after first deleting the rows held
 * inside any itemType 2 row there. The ids are read before the final delete, because that delete
 * removes the rows they come from. A failed query is ignored and leaves the id list short.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

final class DeleteFoldersRunnable implements Runnable {

  final Context context;

  DeleteFoldersRunnable(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    ContentResolver resolver = context.getApplicationContext().getContentResolver();
    ArrayList<Long> folderIds = new ArrayList<Long>();
    Cursor c = null;

    try {
      c = resolver.query(FavoritesContract.uri,
          new String[]{"_id"},
          "container = -100 AND itemType = 2",
          null, null);
      if (c != null && c.moveToFirst()) {
        do {
          folderIds.add(c.getLong(0));
        } while (c.moveToNext());
      }
    } catch (Exception e) {
    } finally {
      if (c != null) {
        c.close();
      }
    }
    if (folderIds.size() > 0) {
      for (long id : folderIds) {
        resolver.delete(FavoritesContract.uri, "container = "
            + id, null);
      }
    }

    resolver.delete(FavoritesContract.uri, "container = -100", null);
  }
}
