package com.evrotia.go.mini.widget.appwidget;

/**
 * Declares no members.
 */
class RootToolsHelper {
}
