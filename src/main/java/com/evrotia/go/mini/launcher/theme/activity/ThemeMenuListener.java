/*
 * Handles clicks in the theme details context menu. The menu is dismissed first, then entry id
 * 1001 opens the system uninstall screen for the shown theme's package; other ids do nothing.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuEntry;
import com.evrotia.go.mini.launcher.menu.diycontext.DiyContextMenuListener;

/**
 * 菜单点击事件监听
 *
 */
class ThemeMenuListener implements DiyContextMenuListener {

  final ThemeDetailsActivity activity;

  ThemeMenuListener(ThemeDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(View menu, DiyContextMenuEntry item) {
    activity.dismissContextMenu();
    if (null == item) {
      return;
    }
    switch (item.getId()) {
      case 1001: // 卸载主题
          // ACTION_DELETE with a package URI asks the system to uninstall that package. The flags
          // start the screen in a new task and keep it out of the recent apps list.
          Intent intent = new Intent(
              Intent.ACTION_DELETE, Uri.fromParts("package",
              activity.themePackageName, null));
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
          activity.startActivity(intent);
        break;
      default:
        break;
    }

  }

  @Override
  public boolean onItemLongClick(View menu,
      DiyContextMenuEntry item) {
    // Returning false leaves long clicks unconsumed.
    return false;
  }

}
