package com.evrotia.go.mini.launcher;

import java.util.ArrayList;

/**
 * The items of one widget page whose previews a PageLoadTask builds, and the bitmaps it built for
 * them (in item order). page counts from the first widget page.
 */
class AsyncTaskPageData {
    enum Type {
        LoadWidgetPreviewData
    }

    final int page;
    final ArrayList items;
    final ArrayList bitmaps = new ArrayList();
    final int previewWidth;
    final int previewHeight;
    final int cellSpan;
    final PageLoadListener backgroundListener;
    final PageLoadListener postExecuteListener;

    AsyncTaskPageData(int page, ArrayList items, int maxWidth, int maxHeight, int cellSpan,
            PageLoadListener backgroundListener, PageLoadListener postExecuteListener) {
        this.page = page;
        this.items = items;
        this.previewWidth = maxWidth;
        this.previewHeight = maxHeight;
        this.cellSpan = cellSpan;
        this.backgroundListener = backgroundListener;
        this.postExecuteListener = postExecuteListener;
    }
}
