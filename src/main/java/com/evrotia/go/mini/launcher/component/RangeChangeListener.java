/*
 * Callbacks from the range bar: low and high values while dragging, drag start and drag end.
 */
package com.evrotia.go.mini.launcher.component;

public interface RangeChangeListener {
    void onRangeChanged(DoubleEndSeekBar view, int lowValue, int highValue);

    void onDragStart();

    void onDragEnd();
}
