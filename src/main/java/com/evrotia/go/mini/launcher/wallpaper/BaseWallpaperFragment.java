/*
 * Base page fragment that owns a ListView, a bean, and an adapter that subclasses supply by
 * overriding getAdapter. onCreateView inflates the shared list layout, configures the list,
 * attaches the adapter and finds the header area. setBean and refresh pass data changes on to the
 * adapter. Each instance has its own ListScrollListener, which switches image loading off while
 * the list moves.
 */
package com.evrotia.go.mini.launcher.wallpaper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evrotia.go.mini.launcher.R;

public abstract class BaseWallpaperFragment extends Fragment {
    private Context context;
    private String title;
    private View headerView;
    private View contentView;
    private ListView listView;
    private BaseGridAdapter adapter;
    private ThemeWallpaperBean bean;
    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

    public BaseWallpaperFragment(Context context) {
        super();
        this.context = context;
    }

    public BaseWallpaperFragment(Context context, String title) {
        super();
        this.context = context;
        this.title = title;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater.inflate(R.layout.wallpaper_manage_content_list, container, false));
        setListView((ListView) getContentView().findViewById(R.id.wallpaper_manage_list_view));
        // getAdapter here is the subclass override, which creates the adapter on first use.
        getListView().setAdapter(getAdapter());
        setHeaderView(getContentView().findViewById(R.id.wallpaper_manage_text_and_button));
        return getContentView();
    }

    /**
     * A null bean is ignored. Otherwise the bean is stored first so a newly built adapter picks it
     * up, and then the adapter recounts its rows. The list is not notified here; refresh does
     * that.
     */
    public BaseWallpaperFragment setBean(ThemeWallpaperBean bean) {
        if (bean != null) {
            bindBean(bean);
            if (getAdapter() != null) {
                getAdapter().setBean(bean);
            }
        }
        return this;
    }

    public void refresh() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public Context getHostContext() {
        return context;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * The list must not be null. It is made unfocusable, drawn without dividers and given the
     * scroll listener.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
        this.listView.setFocusable(false);
        this.listView.setDividerHeight(0);
        this.listView.setOnScrollListener(scrollListener);
    }

    public ThemeWallpaperBean getBean() {
        return bean;
    }

    public BaseWallpaperFragment bindBean(ThemeWallpaperBean bean) {
        this.bean = bean;
        return this;
    }

    public BaseGridAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseGridAdapter adapter) {
        this.adapter = adapter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Empty hook that MoreFragment overrides to reveal its content.
     */
    public void onShown() {

    }
}
