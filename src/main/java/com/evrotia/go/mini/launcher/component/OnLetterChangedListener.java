/*
 * Callback receiving the full letter list, the chosen letter and its index.
 */
package com.evrotia.go.mini.launcher.component;

import java.util.ArrayList;

public interface OnLetterChangedListener {
    void onLetterChanged(ArrayList letters, String currentLetter, int index);
}
