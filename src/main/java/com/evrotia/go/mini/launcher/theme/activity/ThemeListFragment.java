/*
 * Shows a list of themes in a ListView through a lazily created ThemeAdapter, with an empty-state
 * view when there are no themes. Callers set the theme list, may adjust it with the chaining
 * addTheme and removeTheme, and then call refreshList. The views exist only after onCreateView, so
 * refreshList must come later. A scroll listener pauses image loading while the list moves.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.theme.bean.GoThemeBean;

import java.util.Iterator;
import java.util.List;

public class ThemeListFragment extends Fragment {
  private static boolean enabled = true;
  private static String TAG = "ThemeFragment";
  private List themes;
  private ListView listView;
  private View emptyView;
  private ThemeAdapter adapter;
  private Context context;
  private View rootView;
  /**
   * Created with the fragment and attached to the list in setListView.
   */
  private AbsListView.OnScrollListener scrollListener = new ThemeScrollListener(this);
  private String filter;

  public ThemeListFragment() {
  }

  public ThemeListFragment(Context context) {
    this.context = context;
  }

  public ThemeListFragment(Context context, String filter) {
    this.context = context;
    this.filter = filter;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    this.setRootView(inflater.inflate(R.layout.manage_theme_content_list,
        container, false));
    this.setListView((ListView) this.getRootView().findViewById(
        R.id.theme_list_view));
    // Creates the adapter here if needed, from whatever theme list is set at this point; a null
    // list gives zero rows.
    this.getListView().setAdapter(this.getAdapter());
    this.setEmptyView(this.getRootView().findViewById(
        R.id.recomdListViewTheme_text));
    return this.getRootView();
  }

  /**
   * When the list is empty or null, only the views are swapped and the adapter keeps its previous
   * themes.
   */
  public void refreshList() {
    if (this.getThemes() == null || this.getThemes().isEmpty()) {
      this.getListView().setVisibility(View.GONE);
      this.getEmptyView().setVisibility(View.VISIBLE);
    } else {
      this.getListView().setVisibility(View.VISIBLE);
      this.getEmptyView().setVisibility(View.GONE);
      this.getAdapter().setThemes(this.getThemes());
      this.getAdapter().notifyDataSetChanged();
    }
  }

  /**
   * Removes only the first theme whose trimmed package name matches. If that theme was current,
   * the current mark moves to whatever sits at index 0 before the removal.
   */
  public ThemeListFragment removeTheme(String packageName) {
    if (this.getThemes() != null) {
      for (int i = 0; i < this.getThemes().size(); i++) {
        GoThemeBean t = (GoThemeBean) this.getThemes().get(i);
        if (t.getPackageName().trim().equals(packageName.trim())) {
          if (t.isCurTheme()) {
            GoThemeBean theme = (GoThemeBean) this.getThemes().get(0);
            theme.setIsCurTheme(true);
          }
          this.getThemes().remove(i);
          break;
        }
      }
    }
    return this;
  }

  /**
   * A theme whose trimmed package name is already present is ignored. Otherwise it goes at index
   * 1, after the first entry (in installed mode the default theme that ThemeLoadTask puts first),
   * or at index 0 when the list is empty. A null theme or a null list changes nothing.
   */
  public ThemeListFragment addTheme(GoThemeBean theme) {
    boolean check = true;
    if (theme != null && this.getThemes() != null) {
      for (Iterator it = this.getThemes().iterator(); it.hasNext();) {
        GoThemeBean gTheme = (GoThemeBean) it.next();
        if (gTheme.getPackageName().trim()
            .equals(theme.getPackageName().trim())) {
          check = false;
          break;
        }
      }
    }
    if (check && theme != null) {
      if (this.getThemes() != null && this.getThemes().isEmpty()) {
        this.getThemes().add(theme);
      } else if (this.getThemes() != null) {
        this.getThemes().add(1, theme);
      }
    }
    return this;
  }

  public View getEmptyView() {
    return this.emptyView;
  }

  public void setEmptyView(View view) {
    this.emptyView = view;
  }

  /**
   * Falls back to the hosting activity when the fragment was built with the no-argument
   * constructor.
   */
  public Context getThemeContext() {
    return this.context != null ? this.context : getActivity();
  }

  public View getRootView() {
    return this.rootView;
  }

  public void setRootView(View view) {
    this.rootView = view;
  }

  public ListView getListView() {
    return this.listView;
  }

  /**
   * The scroll listener attached here drives ImageLoader's visible range for this list.
   */
  public void setListView(ListView list) {
    this.listView = list;
    this.listView.setFocusable(false);
    this.listView.setDividerHeight(0);
    this.listView.setOnScrollListener(this.scrollListener);
  }

  public List getThemes() {
    return this.themes;
  }

  public ThemeListFragment setThemes(List themes) {
    this.themes = themes;
    return this;
  }

  /**
   * Built once; later lists reach it through setThemes in refreshList.
   */
  public ThemeAdapter getAdapter() {
    if (this.adapter == null) {
      this.adapter = new ThemeAdapter(getThemeContext(), this.getThemes(),
          R.layout.manage_theme_list_row);
    }
    return this.adapter;
  }

  public String getFilter() {
    return this.filter;
  }
}
