/*
 * Caches the views of one ThemeAdapter row so recycled rows skip findViewById; fields ending in 2
 * belong to the row's second theme.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ThemeViewHolder {
  final ThemeAdapter adapter;
  public ImageView preview;
  public TextView title;
  public ImageView preview2;
  public TextView title2;
  public View selectedMark;
  public View selectedMark2;

  ThemeViewHolder(ThemeAdapter adapter) {
    this.adapter = adapter;
  }
}
