/*
 * Told SlideLayer's settled state, 0 shown or 1 hidden, after a slide.
 */
package com.evrotia.go.mini.launcher.slide;

public interface SlideListener {

    public void onSlideStateChanged(int state);
}
