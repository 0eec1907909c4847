/*
 * Delivers an asynchronously loaded preview bitmap to its ImageView only while that view still
 * shows the same theme.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.mini.launcher.imageloader.BitmapCallback;
import com.evrotia.go.mini.launcher.theme.bean.GoThemeBean;

class ThemeImageCallback implements BitmapCallback {
  final ImageView imageView;
  final ThemeAdapter themeAdapter;

  ThemeImageCallback(ThemeAdapter self, ImageView imageView) {
    this.themeAdapter = self;
    this.imageView = imageView;
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, Object o) {
    // With row recycling, the tag that bindThemeCell set may now point to a different theme. The
    // bitmap is applied only when both package names are non-null and equal; otherwise it is
    // dropped.
    Object tag = this.imageView.getTag();
    if (tag != null && tag instanceof GoThemeBean) {
      GoThemeBean view = (GoThemeBean) tag;
      if (bitmap != null && o != null && o instanceof GoThemeBean) {
        GoThemeBean info = (GoThemeBean) o;
        if (view.getPackageName() != null && info.getPackageName() != null
            && view.getPackageName().equals(info.getPackageName())) {
          this.imageView.setImageBitmap(bitmap);
        }
      }
    }
  }
}
