/*
 * Feeds a two-column theme grid to a list view, where list row p binds themes 2p and 2p+1. When
 * the theme count is odd, the second cell of the last row is hidden. Rows reuse views through a
 * ThemeViewHolder stored as the row's tag. Preview bitmaps come from the shared ImageLoader, which
 * uses this adapter's ThemeImageProvider to draw theme resources and a ThemeImageCallback to put
 * late results into the right ImageView. The helper methods at the end resolve drawables either
 * from this app or from an installed theme package's context.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.imageloader.BitmapProvider;
import com.evrotia.go.mini.launcher.imageloader.ImageLoader;
import com.evrotia.go.mini.launcher.theme.bean.GoThemeBean;

import java.util.List;

public class ThemeAdapter extends BaseAdapter {
  /**
   * Ids ending in 1 hold a row's first theme and the others hold its second, as bound in
   * createRowView.
   */
  private static int perViewId1 = R.id.theme_per_view1;
  private static int titleId1 = R.id.theme_title1;
  private static int perViewId = R.id.theme_per_view;
  private static int titleId = R.id.theme_title;
  /**
   * Longer titles are cut to this many characters and an ellipsis is appended.
   */
  private static int maxTitleLength = 12;
  private Context context;
  private List themes;
  /**
   * Number of list rows, not of themes, kept in step with the list by computeCount.
   */
  private int count = 0;
  private int layoutId;
  private LayoutInflater inflater;
  /**
   * True when the theme list has an odd size, so the last row holds a single theme.
   */
  private boolean isOddCount = false;
  private BitmapProvider imageProvider;
   private ThemeItemClickListener touchListener;
  private int padding;

  /**
   * The row count is computed at once; a null theme list gives zero rows.
   */
  public ThemeAdapter(Context context, List themes, int layoutId) {
    this.context = context;
    this.touchListener = new ThemeItemClickListener(this.context);
    this.themes = themes;
    this.count = this.computeCount(this.themes);
    this.layoutId = layoutId;
    this.inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.padding = (int) this.context.getResources().getDimension(
        R.dimen.theme_content_padding_val);
    this.imageProvider = new ThemeImageProvider(this, context);
  }

  /**
   * The list only redraws after notifyDataSetChanged, which ThemeListFragment.refreshList calls
   * right after this.
   */
  public void setThemes(List themes) {
    this.themes = themes;
    this.count = computeCount(this.themes);
  }

  /**
   * Rounds up and records parity as a side effect: 5 themes give (5+1)/2 = 3 rows with isOddCount
   * true, and 4 themes give 2 rows. A null list returns 0 and leaves isOddCount as it was.
   */
  public int computeCount(List themes) {
    int count = 0;
    if (themes != null) {
      if (themes.size() % 2 == 0) {
        this.isOddCount = false;
        count = themes.size() / 2;
      } else {
        this.isOddCount = true;
        count = (themes.size() + 1) / 2;
      }
    }
    return count;
  }

  public int getCount() {
    return this.count;
  }

  public Object getItem(int position) {
    return this.themes.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    return createRowView(position, convertView, parent, this.layoutId);
  }

  /**
   * Inflates and looks up the child views only when there is no recycled view; otherwise it reads
   * the cached holder from the tag.
   */
  private View createRowView(int position, View convertView, ViewGroup parent,
      int layoutId) {
    ThemeViewHolder holder = null;
    if (convertView == null) {
      convertView = this.inflater.inflate(layoutId, parent, false);
      holder = new ThemeViewHolder(this);
      holder.preview = (ImageView) convertView
          .findViewById(ThemeAdapter.perViewId1);
      holder.title = (TextView) convertView.findViewById(titleId1);
      holder.preview2 = (ImageView) convertView
          .findViewById(ThemeAdapter.perViewId);
      holder.title2 = (TextView) convertView.findViewById(titleId);
      holder.selectedMark = convertView
          .findViewById(R.id.theme_previe_img_selected1);
      holder.selectedMark2 = convertView
          .findViewById(R.id.theme_previe_img_selected);
      convertView.setTag(holder);
    } else {
      holder = (ThemeViewHolder) convertView.getTag();
    }

    // Every row gets top padding, and only the last row also gets bottom padding.
    if (position == getCount() - 1) {
      convertView.setPadding(0, padding, 0, padding);
    } else {
      convertView.setPadding(0, padding, 0, 0);
    }

    bindRow(position, holder);
    return convertView;
  }

  private void bindRow(int position, ThemeViewHolder holder) {
    if (holder != null) {
      // With 5 themes there are 3 rows: rows 0 and 1 bind themes 0–1 and 2–3, and row 2 binds
      // theme 4 alone.
      if (this.isOddCount && (position >= getCount() - 1)) {
        if (this.isOddCount && (position == (getCount() - 1))) {
          /* 最后一条内容 */
          GoThemeBean lastTheme = (GoThemeBean) this.themes.get(position * 2);
          bindThemeCell(position, holder.preview, holder.title,
              holder.selectedMark, lastTheme);
          // Hiding is needed because a recycled row may have shown two themes before;
          // bindThemeCell makes a cell visible again when it is reused.
          holder.preview2.setVisibility(View.GONE);
          holder.title2.setVisibility(View.GONE);
          holder.selectedMark2.setVisibility(View.GONE);
        }
      } else {
        GoThemeBean theme1 = (GoThemeBean) this.themes.get(position * 2);
        GoThemeBean theme2 = (GoThemeBean) this.themes.get(position * 2 + 1);
        bindThemeCell(position, holder.preview, holder.title,
            holder.selectedMark, theme1);
        bindThemeCell(position, holder.preview2, holder.title2,
            holder.selectedMark2, theme2);
      }
    }
  }

  /**
   * Shows whatever bitmap the loader returns right away; the callback replaces it later if it
   * loads asynchronously. The theme is stored as the preview's tag, which ThemeImageCallback
   * compares against when a result arrives.
   */
  public void bindThemeCell(int position, ImageView preview, TextView title,
      View selectedMark, GoThemeBean theme) {
    preview.setImageBitmap(ImageLoader.getInstance().loadBitmapAtPosition(
        position, theme, new ThemeImageCallback(this, preview), imageProvider));
    // For recommended themes the selected mark is left untouched, so it keeps whatever visibility
    // the recycled view had.
    if (!theme.isRecmdTheme()) {
      if (theme.isCurTheme()) {
        selectedMark.setVisibility(View.VISIBLE);
      } else {
        selectedMark.setVisibility(View.GONE);
      }
    }
    preview.setTag(theme);
    preview.setOnTouchListener(this.touchListener);
    String name = theme.getThemeName();
    // For example, a 15-character name becomes its first 12 characters followed by "…".
    if (name != null && name.length() > ThemeAdapter.maxTitleLength) {
        CharSequence cs = name.subSequence(0, ThemeAdapter.maxTitleLength);
        name = cs + "…";
    }
    title.setText(name);
    preview.setVisibility(View.VISIBLE);
    title.setVisibility(View.VISIBLE);
  }

  /**
   * Looks the name up among this app's own drawables; an unknown name gives id 0.
   */
  public int getDrawableId(String name) {
    return this.context.getResources().getIdentifier(name, "drawable",
        this.context.getApplicationInfo().packageName);
  }

  /**
   * The default theme package resolves to this adapter's context. Any other package gets a package
   * context with its code included. If that fails, including on a null name (trim throws inside
   * the try), it falls back to this adapter's context.
   */
  public Context getThemeContext(String packageName) {
    Context createPackageContext = this.context;
    if (!"com.evrotia.go.mini.default.theme".equals(packageName)) {
      try {
        createPackageContext = this.context.createPackageContext(packageName.trim(), Context.CONTEXT_IGNORE_SECURITY
            | Context.CONTEXT_INCLUDE_CODE);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return createPackageContext;
  }

  /**
   * Any failure, such as an unknown drawable name or a missing package, yields null.
   */
  public Drawable loadThemeDrawable(String name, String packageName) {
    Drawable draw = null;
    try {
      Context themeContext = getThemeContext(packageName);
      int imageId = "com.evrotia.go.mini.default.theme".equals(packageName) ? this
          .getDrawableId(name) : themeContext.getResources().getIdentifier(
          name, "drawable", packageName);
      draw = themeContext.getResources().getDrawable(imageId);
    } catch (Exception exception) {
    }
    return draw;
  }
}
