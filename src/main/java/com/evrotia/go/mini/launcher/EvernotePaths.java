/*
 * Holds one constant: the path of a code.txt file in a subfolder of the SD card root.
 */
package com.evrotia.go.mini.launcher;

public final class EvernotePaths {
    public static final String codeFilePath = StoragePaths.sdCardRoot
            + "/Evernote/code.txt";
}
