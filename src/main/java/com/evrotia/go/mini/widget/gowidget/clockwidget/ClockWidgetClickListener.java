/*
 * Forwards a click on any part of the clock widget to the first clock app that
 * SimpleClockWidget.getClockAppIntent finds, and does nothing when none is found.
 */
package com.evrotia.go.mini.widget.gowidget.clockwidget;

import android.content.Intent;
import android.view.View;

public class ClockWidgetClickListener implements View.OnClickListener {
    final SimpleClockWidget widget;

    public ClockWidgetClickListener(SimpleClockWidget widget) {
        this.widget = widget;
    }

    public void onClick(View view) {
        Intent intent = widget.getClockAppIntent(widget.context);
        if (intent != null) {
            widget.context.startActivity(intent);
        }
    }
}
