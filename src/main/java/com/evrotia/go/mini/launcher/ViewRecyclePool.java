/*
 * Process-wide singleton holding three pools of drawer views: widgets, app icons and folder icons.
 * Each obtain method takes a pooled view if one exists, or inflates a new one from the matching
 * layout. getInstance builds the pool from the first context it receives. releaseInstance empties
 * the pools, drops the context and inflater, and discards the instance so the next getInstance
 * starts fresh.
 */
package com.evrotia.go.mini.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evrotia.go.mini.launcher.folder.FolderIcon;

import java.util.LinkedList;

public class ViewRecyclePool {
    private static ViewRecyclePool instance;
    private LinkedList widgetPool;
    private LinkedList iconPool;
    private Context context;
    private LayoutInflater inflater;
    private LinkedList folderPool;

    private ViewRecyclePool(Context context) {
        this.widgetPool = new LinkedList();
        this.iconPool = new LinkedList();
        this.folderPool = new LinkedList();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The method lock and the inner block both lock the class object. Only the first caller's
     * context is used, and later contexts are ignored until releaseInstance runs.
     */
    public static synchronized ViewRecyclePool getInstance(Context context) {
        ViewRecyclePool viewRecyclePool;
        synchronized (ViewRecyclePool.class) {
            if (instance == null) {
                instance = new ViewRecyclePool(context);
            }
            viewRecyclePool = instance;
        }
        return viewRecyclePool;
    }

    /**
     * poll returns null on an empty pool. Inflation with attachToRoot false uses parent only for
     * layout parameters and does not add the view to it.
     */
    public PagedViewWidget obtainWidget(ViewGroup parent) {
        PagedViewWidget widget = (PagedViewWidget) this.widgetPool.poll();
        // If the inflater has been dropped by release and the pool is empty, null is returned.
        if (widget == null && this.inflater != null) {
            return (PagedViewWidget) this.inflater.inflate(R.layout.apps_customize_widget, parent, false);
        }
        return widget;
    }

    public PagedViewIcon obtainIcon(ViewGroup parent) {
        PagedViewIcon icon = (PagedViewIcon) this.iconPool.poll();
        if (icon == null && this.inflater != null) {
            return (PagedViewIcon) this.inflater.inflate(R.layout.apps_customize_application, parent, false);
        }
        return icon;
    }

    public FolderIcon obtainFolderIcon(ViewGroup parent) {
        FolderIcon folderIcon = (FolderIcon) this.folderPool.poll();
        if (folderIcon == null && this.inflater != null) {
            return (FolderIcon) this.inflater.inflate(R.layout.folder_app_icon, parent, false);
        }
        return folderIcon;
    }

    /**
     * Private, reached only through releaseInstance, which also clears the static reference.
     */
    private void release() {
        this.inflater = null;
        this.context = null;
        clearPools();
    }

    public void clearPools() {
        this.widgetPool.clear();
        this.iconPool.clear();
        this.folderPool.clear();
    }

    public static synchronized void releaseInstance() {
        synchronized (ViewRecyclePool.class) {
            if (instance != null) {
                instance.release();
                instance = null;
            }
        }
    }
}
