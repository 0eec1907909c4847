/*
 * Declares an empty package-private class with no members.
 */
package com.evrotia.go.mini.widget.gowidget.clockwidget;

class ClockWidgetPlaceholder {
}
