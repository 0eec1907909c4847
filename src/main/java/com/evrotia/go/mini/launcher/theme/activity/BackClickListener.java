/*
 * Back button handler for the theme details screen: it returns a cancelled result to the caller
 * and closes the activity.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
  final ThemeDetailsActivity activity;

  BackClickListener(ThemeDetailsActivity self) {
    this.activity = self;
  }

  public void onClick(View view) {
    this.activity.setResult(Activity.RESULT_CANCELED);
    this.activity.finish();
  }
}
