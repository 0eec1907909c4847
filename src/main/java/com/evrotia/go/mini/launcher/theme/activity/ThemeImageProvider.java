/*
 * Supplies ImageLoader with theme preview bitmaps. loadBitmap draws the theme's first preview
 * drawable and scales it to a size taken from dimension resources, and getCacheKey names the cache
 * entry for each theme. transform returns the bitmap unchanged.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.imageloader.BitmapProvider;
import com.evrotia.go.mini.launcher.theme.bean.GoThemeBean;
import com.evrotia.go.mini.launcher.util.BitmapUtils;

class ThemeImageProvider implements BitmapProvider {
  final ThemeAdapter owner;
  private Context context;
  private int imageWidth;
  private int imageHeight;

  public ThemeImageProvider(ThemeAdapter self, Context context) {
    this.owner = self;
    this.context = context;
    // The target size is read once, in pixels, when the provider is built.
    Resources resources = this.context.getResources();
    this.imageWidth = resources
        .getDimensionPixelSize(R.dimen.theme_image_width_without_bg);
    this.imageHeight = resources
        .getDimensionPixelSize(R.dimen.theme_image_height_without_bg);
  }

  @Override
  public Bitmap loadBitmap(Object theme) {
    Bitmap bitmap = null;
    if (theme != null && theme instanceof GoThemeBean) {
      GoThemeBean t = (GoThemeBean) theme;
      Drawable draw = null;
      // Recommended themes are looked up among this app's own drawables. Other themes, and
      // recommended ones when the context is null, go through the adapter's loadThemeDrawable,
      // which reads from the theme package.
      if (t.isRecmdTheme() && this.context != null) {
        draw = context.getResources().getDrawable(
            this.owner.getDrawableId(t.getFirstPreViewDrawableName()));
      } else {
        draw = this.owner.loadThemeDrawable(t.getFirstPreViewDrawableName(),
            t.getPackageName());
      }
      Bitmap src = BitmapUtils.drawableToBitmap(draw);
      bitmap = BitmapUtils.scaleBitmap(src, this.imageWidth, this.imageHeight);
    }
    return bitmap;
  }

  @Override
  public Bitmap transform(Bitmap bitmap) {
    return bitmap;
  }

  @Override
  public String getCacheKey(Object theme) {
    String key = null;
    if (theme != null && theme instanceof GoThemeBean) {
      GoThemeBean t = (GoThemeBean) theme;
      // A prefix of 0 for recommended and 1 for installed gives the same package two separate
      // entries, for example "0" plus the package name versus "1" plus the package name. Input
      // that is not a theme gets a null key.
      key = ((t.isRecmdTheme() ? 0 : 1) + t.getPackageName());
    }
    return key;
  }
}
