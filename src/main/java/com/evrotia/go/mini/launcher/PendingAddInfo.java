package com.evrotia.go.mini.launcher;

import com.evrotia.go.mini.launcher.data.ItemInfo;

/**
 * The place of an item whose adding waits for another screen (a widget picker or a widget's
 * config screen): the item fields, plus for a go widget its id, its cell (x, y), its packed span
 * and the time the config screen was started, which WidgetConfigReceiver copies into the event.
 */
class PendingAddInfo extends ItemInfo {
    long time;
    int x;
    int y;
    int span;
    long itemId = -1;

    void clear() {
        container = -1;
        screen = -1;
        cellX = -1;
        cellY = -1;
        spanX = 1;
        spanY = 1;
        itemType = 0;
        time = 0;
        x = -1;
        y = -1;
        span = 0;
        itemId = -1;
    }
}
