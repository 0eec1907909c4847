/*
 * Cancel button handler for the theme details screen: like the back handler, it returns a
 * cancelled result and finishes the activity.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
  final ThemeDetailsActivity activity;

  CancelClickListener(ThemeDetailsActivity self) {
    this.activity = self;
  }

  public void onClick(View view) {
    this.activity.setResult(Activity.RESULT_CANCELED);
    this.activity.finish();
  }
}
