/*
 * Tests SchedulerManager against Robolectric's alarm manager shadow: each scheduled task sets an
 * alarm whose PendingIntent, when sent, reaches the manager's receiver, which runs the due task.
 * CountingTask counts execute calls; an interval of 0 makes a one-shot task and a positive
 * interval a repeating one. Alarms are fired by hand with fireNextAlarm, and tearDown shuts the
 * singleton down after every test.
 */
package com.evrotia.go.mini.launcher.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SchedulerManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    static class CountingTask extends ScheduledTask {
        int runs;

        CountingTask(String id, long interval) {
            setTaskId(id);
            setInterval(interval);
            // Due a second ahead so the alarm lies in the future; the test fires it by hand
            // instead of waiting on the clock.
            setTriggerAt(System.currentTimeMillis() + 1000);
        }

        @Override
        public void execute() {
            runs++;
        }
    }

    @After
    public void tearDown() {
        // Shutting down after each test cancels alarms left pending, as
        // shutdownCancelsPendingAlarms checks.
        SchedulerManager.shutdown();
    }

    /** Fires the next alarm as AlarmManager would and lets the receiver run. */
    private void fireNextAlarm() throws Exception {
        // getNextScheduledAlarm removes the alarm from the shadow's list, unlike
        // peekNextScheduledAlarm used later.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Sending the PendingIntent delivers the broadcast; idling the main looper lets the
        // receiver run.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmBroadcastRunsTheDueTaskAndRepeatsOnlyPeriodicOnes() throws Exception {
        SchedulerManager manager = SchedulerManager.getInstance(app);
        CountingTask once = new CountingTask("once", 0);
        CountingTask daily = new CountingTask("daily", AlarmManager.INTERVAL_DAY);
        manager.schedule(once);
        manager.schedule(daily);

        // Two alarms, one per task; their order does not matter since both counts are checked
        // afterwards.
        fireNextAlarm();
        fireNextAlarm();
        assertEquals(1, once.runs);
        assertEquals(1, daily.runs);
        assertTrue(once.isCancelled());
        // The one-shot task is cancelled and dropped from the manager's map.
        assertFalse(manager.tasks.containsKey("once"));

        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // The daily task's next alarm is about a day out; a minute of slack allows for the manager
        // reading the clock before this line does.
        assertTrue(next.getTriggerAtMs() >= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY - 60000);
        fireNextAlarm();
        assertEquals(2, daily.runs);
        assertEquals(1, once.runs);
    }

    @Test
    public void shutdownCancelsPendingAlarms() {
        SchedulerManager.getInstance(app).schedule(new CountingTask("later", 0));
        SchedulerManager.shutdown();
        // No alarm is left pending after shutdown.
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
