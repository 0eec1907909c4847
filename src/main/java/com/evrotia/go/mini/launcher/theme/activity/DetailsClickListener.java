/*
 * Opens the theme details activity's context menu when the details button is clicked.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.view.View;

class DetailsClickListener implements View.OnClickListener {
  final ThemeDetailsActivity activity;

  DetailsClickListener(ThemeDetailsActivity self) {
    this.activity = self;
  }

  public void onClick(View view) {
    this.activity.showContextMenu();
  }
}
