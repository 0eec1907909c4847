package com.evrotia.go.mini.launcher;

enum Launcher$State {
    WORKSPACE, APPS_CUSTOMIZE, APPS_CUSTOMIZE_SPRING_LOADED
}
