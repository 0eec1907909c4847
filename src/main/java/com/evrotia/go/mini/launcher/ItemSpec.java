/*
 * Plain holder for a label and an X and Y span, each span being -1 until set.
 */
package com.evrotia.go.mini.launcher;

/**
 * 单独项目数据
 */
class ItemSpec   {
    public int spanX = -1;
    public int spanY = -1;
    public String label;
}
