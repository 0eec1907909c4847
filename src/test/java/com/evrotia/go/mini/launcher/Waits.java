package com.evrotia.go.mini.launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.evrotia.go.mini.launcher.data.LauncherModel;

import java.time.Duration;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Waits for work on background threads, running what they post to the main looper. */
public final class Waits {
    private Waits() {
    }

    /** Background tasks (AsyncTask) started and not yet done, counted once forModel has run. */
    private static final AtomicInteger tasks = new AtomicInteger();
    private static final Executor COUNTED = task -> {
        tasks.incrementAndGet();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                task.run();
            } finally {
                tasks.decrementAndGet();
            }
        });
    };

    /** Lets the main looper's clock go on by that long, running what falls due. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Up to 30 s: slower machines (emulated CPUs) load the first launcher of a run slowly. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Waits until the model's worker thread, the background tasks and the main looper have all
     * run out of work, a few rounds in a row (work on one posts work on the others).
     */
    public static void forModel() throws InterruptedException {
        ShadowPausedAsyncTask.overrideExecutor(COUNTED);
        for (int quiet = 0; quiet < 4; ) {
            AtomicBoolean ran = new AtomicBoolean();
            LauncherModel.runOnWorkerThread(() -> ran.set(true));
            until(ran::get);
            Thread.sleep(30);
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && tasks.get() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
        }
    }
}
