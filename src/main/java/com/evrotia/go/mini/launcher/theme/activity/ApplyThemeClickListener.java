/*
 * Handles the apply button on the theme details screen by broadcasting a sticky apply-theme intent
 * that carries the shown theme's package name, then notifies the activity.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.content.Intent;
import android.view.View;

class ApplyThemeClickListener implements View.OnClickListener {
  final ThemeDetailsActivity activity;

  ApplyThemeClickListener(ThemeDetailsActivity self) {
    this.activity = self;
  }

  public void onClick(View view) {
    Intent intent = new Intent();
    intent.setAction("com.evrotia.go.mini.launcher.apply.theme");
    intent.putExtra("theme_packageName", this.activity.themePackageName);
    // A sticky broadcast also reaches receivers that register after it is sent.
    this.activity.sendStickyBroadcast(intent);
      this.activity.onThemeApplied();
  }
}
