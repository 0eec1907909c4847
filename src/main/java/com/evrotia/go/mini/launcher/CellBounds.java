/*
 * Mutable set of four edges tied to a launcher, with every edge starting at zero.
 */
package com.evrotia.go.mini.launcher;

/**
 * 单元边界数据
 */
class CellBounds {

    final Launcher launcher;

    int left;
    int top;
    int right;
    int bottom;

    CellBounds(final Launcher launcher) {
        this.launcher = launcher;
        left = top = right = bottom = 0;
    }
}
