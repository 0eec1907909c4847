package com.evrotia.go.mini.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

/**
 * Runs the model's bind tasks on the main thread, in the order they are handed in.
 */
public class TaskExecutor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task at once when called on the main thread, else posts it there.
     */
    public void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    /**
     * Runs the task once the main thread has nothing left to do, so after every task posted
     * before it.
     */
    public void postIdle(final Runnable task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        task.run();
                        return false;
                    }
                });
            }
        });
    }
}
