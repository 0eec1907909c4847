/*
 * Handles the scheduler's alarm broadcasts. It finds the task by the id carried in the intent and
 * runs it if the task is still present and not cancelled.
 */
package com.evrotia.go.mini.launcher.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class SchedulerReceiver extends BroadcastReceiver {

    final SchedulerManager owner;

    SchedulerReceiver(SchedulerManager manager) {
        this.owner = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.evrotia.go.mini.launcher.consts.action_scheduler_manager".equals(action)) {
            String taskId = intent.getStringExtra("key_scheduler_task");
            if (!TextUtils.isEmpty(taskId) && owner.tasks != null) {
                ScheduledTask task = null;
                synchronized (owner.tasks) {
                    task = (ScheduledTask) owner.tasks.get(taskId);
                }
                // A task that cancelAll has removed or cancelled is skipped.
                if (task != null && !task.isCancelled()) {
                    task.execute();

                    // 周期性任务，要重新执行
                    if (task.getInterval() > 0) {
                        // The next run is timed from after execute returns; for example, an
                        // interval of 60000 ms fires again one minute after the previous run
                        // finished. Scheduling under the same id replaces the map entry with the
                        // same task.
                        task.setTriggerAt((System.currentTimeMillis() + task.getInterval()));
                        owner.schedule(task);
                    } else {
                        synchronized (owner.tasks) {
                            owner.tasks.remove(taskId);
                            task.setCancelled(true);
                            task.clearPendingIntent();
                        }
                    }
                }
            }
        }
    }
}
