/*
 * Base type for a job run by SchedulerManager. A task carries its id, its wall-clock trigger time,
 * its repeat interval, a cancel flag and the pending intent of its current alarm; subclasses
 * supply execute.
 */
package com.evrotia.go.mini.launcher.scheduler;

import android.app.PendingIntent;

/**
 * 定时任务的入口类
 * 实现类重写此方法来执行具体任务。
 */
public abstract class ScheduledTask {

    /**
     * Milliseconds since the epoch, passed to AlarmManager as an RTC_WAKEUP time.
     * SchedulerReceiver resets it to now plus the interval after each periodic run.
     */
    private long triggerAt = 0;// 定时任务的执行时间
    private long interval = 0;// 定时任务的执行间隔，0标识只执行一次，大于0标识间隔指定的时间再次执行
    private String taskId;// 定时任务的ID
    private boolean cancelled = false;// 是否已经取消的状态

    /**
     * Set by schedule so the alarm can be cancelled, and cleared on cancel or at the end of a
     * one-shot run.
     */
    private PendingIntent pendingIntent;

    public void setTriggerAt(long triggerAt) {
        this.triggerAt = triggerAt;
    }

    public long getTriggerAt() {
        return triggerAt;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    public void setTaskId(String id) {
        this.taskId = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pi) {
        this.pendingIntent = pi;
    }

    public void clearPendingIntent() {
        this.pendingIntent = null;
    }

    /**
     * 任务执行方法，子类实现该方法来执行具体的定时任务
     */
    public abstract void execute();
}
