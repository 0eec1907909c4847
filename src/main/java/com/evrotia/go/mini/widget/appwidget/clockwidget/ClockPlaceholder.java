/*
 * Empty package-private class that declares no members or behavior.
 */
package com.evrotia.go.mini.widget.appwidget.clockwidget;

class ClockPlaceholder {
}
