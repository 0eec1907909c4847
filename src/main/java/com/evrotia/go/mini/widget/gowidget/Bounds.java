/*
 * Plain mutable holder for the four integer edges of a rectangle.
 */
package com.evrotia.go.mini.widget.gowidget;

public class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
