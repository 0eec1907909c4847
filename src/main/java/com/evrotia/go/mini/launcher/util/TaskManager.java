package com.evrotia.go.mini.launcher.util;

/**
 * Holds the device's total memory in kB, read from /proc/meminfo by a MemInfoThread it starts.
 */
public class TaskManager {
    long totalMemory;

    public TaskManager() {
        new MemInfoThread(this, "MemInfoThread").start();
    }
}
