package com.evrotia.go.mini.launcher.data;

import android.content.ContentValues;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Root of every launcher item: its database id, type and place (container, screen, cell and span).
 */
public class ItemInfo {

    public long id = -1;

    /**
     * 0 app, 1 shortcut, 2 folder, 4 app widget, 5 go widget.
     */
    public int itemType;

    /**
     * -100 desktop, -101 dock, -102 drawer store, or the id of the folder holding the item.
     */
    public long container = -1;

    public int screen = -1;

    public int cellX = -1;

    public int cellY = -1;

    public int spanX = 1;

    public int spanY = 1;

    public ItemInfo() {
    }

    public ItemInfo(ItemInfo info) {
        id = info.id;
        itemType = info.itemType;
        container = info.container;
        screen = info.screen;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
    }

    void addToContentValues(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
    }

    void addPosition(ContentValues values, int x, int y) {
        values.put("cellX", x);
        values.put("cellY", y);
    }

    void addTitle(ContentValues values, String title) {
        values.put("title", title);
    }

    static byte[] flattenBitmap(Bitmap bitmap) {
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeBitmap(ContentValues values, Bitmap bitmap) {
        if (bitmap != null) {
            values.put("icon", flattenBitmap(bitmap));
        }
    }

    static void writeIcon(ContentValues values, Bitmap bitmap) {
        writeBitmap(values, bitmap);
    }

    /**
     * Lets go of what the item holds for its views; subclasses that hold views override it.
     */
    void unbind() {
    }

    /**
     * Called after a batch write; subclasses that cache derived state override it.
     */
    public void update() {
    }

    @Override
    public String toString() {
        return "Item(id=" + id + " type=" + itemType + " container=" + container + " screen=" + screen
                + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY + ")";
    }
}
