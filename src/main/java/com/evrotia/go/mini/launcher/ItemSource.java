/*
 * Declares a source that reports an item count and can be asked to refresh.
 */
package com.evrotia.go.mini.launcher;

interface ItemSource {
    int getCount();
    void refresh();
}
