/*
 * Base event record: a type code, an intent, a time, an x and y position and a span.
 */
package com.evrotia.go.mini.launcher;

import android.content.Intent;

/**
 * 事件数据基类
 */
class LauncherEvent {
    int type;
    Intent intent;
    long time;
    int x;
    int y;
    int span;
}
