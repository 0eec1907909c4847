/*
 * A GoWidgetInfo with itemType 5 and a given widget id. It adds appWidgetId to the persisted
 * values and clears hostView after the parent's unbind.
 */
package com.evrotia.go.mini.launcher.data;

import android.content.ContentValues;

public class WorkspaceGoWidgetInfo extends GoWidgetInfo {

  public WorkspaceGoWidgetInfo(int i) {
    super.itemType = 5;
    appWidgetId = i;
  }

  @Override
  void addToContentValues(ContentValues values) {
    super.addToContentValues(values);
    values.put("appWidgetId", appWidgetId);
  }

  @Override
  public String toString() {
    return "AppWidget(id=" + Integer.toString(appWidgetId) + ")";
  }

  @Override
  void unbind() {
    super.unbind();
    hostView = null;
  }
}
