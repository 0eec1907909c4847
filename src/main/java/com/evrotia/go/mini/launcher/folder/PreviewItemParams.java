package com.evrotia.go.mini.launcher.folder;

/**
 * Where and how one item is drawn in a folder icon's preview.
 */
public class PreviewItemParams {
    public float x;

    public float y;

    public float scale;

    public float alpha;

    public PreviewItemParams(float x, float y, float scale, float alpha) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.alpha = alpha;
    }
}
