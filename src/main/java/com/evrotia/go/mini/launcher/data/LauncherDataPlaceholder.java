/*
 * Empty public class with no fields, constructors or behaviour of its own.
 */
package com.evrotia.go.mini.launcher.data;

public class LauncherDataPlaceholder {
}
