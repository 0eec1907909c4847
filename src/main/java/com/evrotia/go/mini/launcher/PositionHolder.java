/*
 * A mutable object with one public int position that callers can share and overwrite.
 */
package com.evrotia.go.mini.launcher;

public class PositionHolder {
    public int position;
}
