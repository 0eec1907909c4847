/*
 * Runs ScheduledTask jobs at set times through AlarmManager. schedule keeps each task in a map by
 * id and sets an alarm that broadcasts that id; SchedulerReceiver then looks the task up, runs it
 * and reschedules periodic tasks. One shared instance lives from getInstance until shutdown, and
 * the next getInstance after a shutdown builds a new one.
 */
package com.evrotia.go.mini.launcher.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.evrotia.go.mini.launcher.stastics.StatisticsTask;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 一个简单的定时任务调度管理类，使用AlarmManager，定时触发广播。
 * 实现类要创建ScheduledTask的子类，并在execute中指定具体的任务。
 */
public class SchedulerManager {

    private static SchedulerManager instance = null;

    private BroadcastReceiver receiver = null;

    private Context context = null;
    private AlarmManager alarmManager = null;

    HashMap tasks = null;

    /**
     * A null context leaves every field null, so schedule then does nothing.
     */
    private SchedulerManager(Context context) {
        if (context != null) {
            this.context = context;
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            tasks = new HashMap<String, ScheduledTask>();
            registerReceiver(context);
        }
    }

    private void registerReceiver(Context context) {
        // 注册广播接收者
        receiver = new SchedulerReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrotia.go.mini.launcher.consts.action_scheduler_manager");
        filter.addDataScheme("download");
        context.registerReceiver(receiver, filter);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance.
     */
    public synchronized static SchedulerManager getInstance(Context context) {
        if (instance == null) {
            instance = new SchedulerManager(context);
        }
        return instance;
    }

    public void schedule(ScheduledTask task) {
        if (context != null && alarmManager != null && task != null && tasks != null) {
            synchronized (tasks) {
                // A task whose id is already present replaces the earlier entry.
                tasks.put(task.getTaskId(), task);
            }

            Intent intent = new Intent("com.evrotia.go.mini.launcher.consts.action_scheduler_manager");
            // Appending the current time makes each intent's data unique, so getBroadcast with the
            // shared request code 0 creates a new pending intent instead of updating an earlier
            // task's. The "download" scheme also lets the receiver's filter, which requires that
            // scheme, match the intent.
            intent.setData(Uri.parse("download://" + task.getTaskId() + System.currentTimeMillis()));
            intent.putExtra("key_scheduler_task", task.getTaskId());
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            task.setPendingIntent(pi);
            alarmManager.set(AlarmManager.RTC_WAKEUP, task.getTriggerAt(), pi);
        }
    }

    public void cancelAll() {
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = null;

        if (tasks != null) {
            synchronized (tasks) {
                Iterator iter = tasks.keySet().iterator();
                ScheduledTask task = null;
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    task = (ScheduledTask) tasks.get(key);
                    // StatisticsTask entries keep their alarms and their cancel flag, yet the
                    // clear below still removes them from the map.
                    if (task != null && !(task instanceof StatisticsTask)) {
                        task.setCancelled(true);
                        PendingIntent pi = task.getPendingIntent();
                        if (pi != null && alarmManager != null) {
                            alarmManager.cancel(pi);
                        }
                        task.clearPendingIntent();
                    }
                }
                tasks.clear();
            }
        }

        // Nulling these makes any later schedule call on this instance a no-op.
        alarmManager = null;
        context = null;
    }

    public synchronized static void shutdown() {
        if (instance != null) {
            instance.cancelAll();
            instance = null;
        }
    }
}
