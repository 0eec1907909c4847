/*
 * Lists three named states; the enum itself gives them no behaviour.
 */
package com.evrotia.go.mini.launcher;

enum LauncherState {
    WORKSPACE, APPS_CUSTOMIZE, APPS_CUSTOMIZE_SPRING_LOADED
}
