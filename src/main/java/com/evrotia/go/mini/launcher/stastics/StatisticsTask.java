package com.evrotia.go.mini.launcher.stastics;

import com.evrotia.go.mini.launcher.scheduler.ScheduledTask;

/**
 * A scheduled statistics upload; SchedulerManager.cancelAll leaves these tasks' alarms set.
 */
public abstract class StatisticsTask extends ScheduledTask {
}
