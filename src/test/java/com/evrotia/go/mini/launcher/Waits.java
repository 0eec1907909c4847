package com.evrotia.go.mini.launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrotia.go.mini.launcher.data.LauncherModel;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Waits for work on background threads, running what they post to the main looper. */
public final class Waits {
    private Waits() {
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Waits until the model's worker thread and the main looper have both run out of work, a
     * few rounds in a row (work on one posts work on the other, and background tasks come back
     * to the main thread).
     */
    public static void forModel() throws InterruptedException {
        for (int quiet = 0; quiet < 4; ) {
            AtomicBoolean ran = new AtomicBoolean();
            LauncherModel.runOnWorkerThread(() -> ran.set(true));
            until(ran::get);
            Thread.sleep(30);
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
        }
    }
}
