package com.evrotia.go.mini.launcher.scheduler;

import java.lang.reflect.Field;

/** Test help for the shared SchedulerManager. */
public final class Schedulers {
    private Schedulers() {
    }

    /**
     * Forgets the shared manager. A launcher started by an earlier test of this JVM (and never
     * destroyed) left it on that launcher's context, which Robolectric has since dropped.
     */
    public static void forget() throws Exception {
        Field instance = SchedulerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
