package com.evrotia.go.mini.launcher.screenedit;

/**
 * Told when the pages it draws are reset or resized (implemented by the page effect controller).
 */
public interface ScreenEditCallback {
    void onReset();

    void onSizeChanged(int pageWidth, int pageHeight, int pageId);

    int getFlags();
}
