/*
 * Checks the alarms that saving a schedule choice, a boot broadcast and a direct
 * AlarmReceiver.scheduleAlarms call leave in Robolectric's shadow alarm manager. choose drives the
 * schedule screen and returns the scheduled alarms. action unwraps each alarm's intent, find picks
 * an alarm by that action, and assertAt checks its action, daily interval and time of day. A last
 * test sends RUN alarms by hand to check that a pending pause request skips exactly one service
 * start.
 */
package com.apps.gurutech.caloriesout;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detection schedule choices and boot arm the START/STOP/RUN alarms. The app package is
 * instrumented so that its System.currentTimeMillis() reads Robolectric's clock (uptimeMillis).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.apps.gurutech.caloriesout")
public class AlarmsTest {
    /**
     * Alarm actions are compared as this prefix plus a suffix, e.g. P + "RUN_SERVICE".
     */
    static final String P = "com.apps.gurutech.caloriesout.CALORIES_OUT_";
    /**
     * 86,400,000 ms, both the repeat interval expected of START/STOP alarms and the shift applied
     * once today's window has passed.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    Application app;
    ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Clears the static running flag before each test so no test begins with the service
        // already marked as running.
        CaloriesOutBGService.serviceRunning = false;
    }

    /** Checks a box of the schedule screen and saves, as the user does. */
    private List<ScheduledAlarm> choose(int box) {
        // setup() runs the activity through create, start and resume so its views exist before
        // they are clicked.
        RunTimeSettingsActivity a = Robolectric.buildActivity(RunTimeSettingsActivity.class).setup().get();
        a.findViewById(box).performClick();
        a.findViewById(R.id.saveButton).performClick();
        // Finishing after Save shows the save path ran to its end.
        assertTrue(a.isFinishing());
        // The counts asserted after successive choices (1, then 2, then 2) require each save to
        // replace the previous choice's alarms rather than add to them.
        return alarms.getScheduledAlarms();
    }

    private static String action(ScheduledAlarm a) {
        // The alarm holds a PendingIntent; its shadow gives back the Intent it was built from.
        return shadowOf(a.operation).getSavedIntent().getAction();
    }

    private static void assertAt(ScheduledAlarm a, String action, int hour, int minute) {
        assertEquals(P + action, action(a));
        assertEquals(DAY, a.interval);
        Calendar c = AppUtils.toCalendar(a.triggerAtTime);
        // Compares minutes since midnight, so date and seconds are ignored; 23:59 gives 23 * 60 +
        // 59 = 1439.
        assertEquals(hour * 60 + minute, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
    }

    private static ScheduledAlarm find(List<ScheduledAlarm> list, String action) {
        for (ScheduledAlarm a : list) if (action(a).equals(P + action)) return a;
        // Reaching here means no alarm had the action; the message reports how many were searched.
        throw new AssertionError("no " + action + " alarm in " + list.size());
    }

    @Test
    public void scheduleChoicesArmTheirAlarms() {
        List<ScheduledAlarm> list = choose(R.id.checkDate1);   // no window: only the run alarm
        assertEquals(1, list.size());
        ScheduledAlarm run = list.get(0);
        assertEquals(P + "RUN_SERVICE", action(run));
        // The RUN alarm's first trigger is exactly one interval after the current uptime clock.
        assertEquals(SystemClock.uptimeMillis() + run.interval, run.triggerAtTime);

        list = choose(R.id.checkDate2);                        // SCHED1: 06:00-23:59
        // The second box is stored as schedule index 1 in RunTimePref.
        assertEquals(1, app.getSharedPreferences("RunTimePref", 0).getInt("RunTimeSched", -1));
        assertEquals(2, list.size());
        assertAt(find(list, "START_SERVICE"), "START_SERVICE", 6, 0);
        assertAt(find(list, "STOP_SERVICE"), "STOP_SERVICE", 23, 59);

        list = choose(R.id.checkDate3);                        // SCHED2: 06:00-21:59
        assertEquals(2, list.size());
        assertAt(find(list, "STOP_SERVICE"), "STOP_SERVICE", 21, 59);
    }

    @Test
    public void bootRestoresAlarmsOnlyWhenServiceFlagSet() {
        // A saved schedule 2 alone must not arm anything at boot, as the zero count below shows.
        app.getSharedPreferences("RunTimePref", 0).edit().putInt("RunTimeSched", 2).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The receiver runs on the main looper, so it is idled before alarms are read.
        shadowOf(app.getMainLooper()).idle();
        assertEquals(0, alarms.getScheduledAlarms().size());

        // With the service flag set, the same boot broadcast arms schedule 2's window, 06:00 to
        // 21:59.
        AppUtils.setBooleanPreference(app, "serviceRunning", true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(app.getMainLooper()).idle();
        assertAt(find(alarms.getScheduledAlarms(), "START_SERVICE"), "START_SERVICE", 6, 0);
        assertAt(find(alarms.getScheduledAlarms(), "STOP_SERVICE"), "STOP_SERVICE", 21, 59);
    }

    @Test
    public void windowsLieOnTodayAndMoveToTomorrowOncePast() {
        ScheduleWindow w = new ScheduleWindow();
        w.setSchedule(ScheduleType.NOSTOP);
        long dayStart = AppUtils.startOfDay(w.getStartMillis());
        assertEquals(dayStart, AppUtils.startOfDay(w.getEndMillis()));
        // The NOSTOP window lies within one day and spans 1439 minutes.
        assertEquals(23 * 60 + 59, (w.getEndMillis() - w.getStartMillis()) / 60000);
        w.setSchedule(ScheduleType.SCHED2);
        // For SCHED2, 6 * 60 = 360 minutes after midnight is 06:00 and 1319 minutes is 21:59.
        assertEquals(6 * 60, (w.getStartMillis() - dayStart) / 60000);
        assertEquals(21 * 60 + 59, (w.getEndMillis() - dayStart) / 60000);

        // After today's end the START and STOP alarms go to the next day's window.
        SystemClock.setCurrentTimeMillis(w.getEndMillis() + 60000);
        app.getSharedPreferences("RunTimePref", 0).edit().putInt("RunTimeSched", 2).commit();
        // Called directly, without a broadcast, at a clock one minute past today's end.
        AlarmReceiver.scheduleAlarms(app);
        // (the window keeps the seconds of the moment it is made)
        assertEquals(w.getStartMillis() + DAY, find(alarms.getScheduledAlarms(), "START_SERVICE").triggerAtTime, 60000);
        // The 60000 ms delta allows for the window keeping the seconds of the moment it was made.
        assertEquals(w.getEndMillis() + DAY, find(alarms.getScheduledAlarms(), "STOP_SERVICE").triggerAtTime, 60000);
    }

    @Test
    public void runAlarmAfterPauseRequestSkipsOneStart() {
        AppUtils.setPreference(app, PrefKey.PAUSE_REQUEST, true);
        Intent run = new Intent(app, AlarmReceiver.class).setAction(P + "RUN_SERVICE");
        app.sendBroadcast(run);
        shadowOf(app.getMainLooper()).idle();
        // No service is started for the first RUN alarm while a pause is requested.
        assertEquals(null, shadowOf(app).getNextStartedService());
        // The request is consumed, so it affects a single alarm.
        assertEquals(false, AppUtils.getPreference(app, PrefKey.PAUSE_REQUEST));
        // The RUN alarm is rearmed with a 2-minute interval.
        assertEquals(2 * 60 * 1000L, alarms.getNextScheduledAlarm().interval);

        // The same broadcast again, with no pause pending, starts the service.
        app.sendBroadcast(run);
        shadowOf(app.getMainLooper()).idle();
        assertEquals(CaloriesOutBGService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
