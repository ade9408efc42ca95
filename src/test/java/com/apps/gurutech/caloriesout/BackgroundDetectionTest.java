package com.apps.gurutech.caloriesout;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Background detection. The service's threads wait on the wall clock (0.5 s, 3 s and 2 s
 * per round) and are woken by the RUN alarm; its segments close after 10 minutes of Robolectric's
 * clock, which the app reads once its package is instrumented.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.apps.gurutech.caloriesout")
public class BackgroundDetectionTest {
    Application app;
    ShadowSensorManager sensors;
    ShadowLocationManager gps;
    long stepTime;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static flag survives between tests, so it is cleared first.
        CaloriesOutBGService.serviceRunning = false;
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppUtils.setBooleanPreference(app, "widgetEnabled", true);   // a widget is on the home screen
        AppUtils.release();   // a wake lock an earlier test's alarm took
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idling lets the receiver and anything it posts run before the caller asserts.
        shadowOf(app.getMainLooper()).idle();
    }

    private void runAlarm() {
        broadcast(new Intent(app, AlarmReceiver.class)
                .setAction("com.apps.gurutech.caloriesout.CALORIES_OUT_RUN_SERVICE"));
    }

    /** Walks (the summed axes change by 2 every 10 ms) until the condition holds, at most 15 s. */
    private void walkUntil(BooleanSupplier done) throws InterruptedException {
        // The bound is 1500 events of 10 ms each, about 15 s.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            // 10,000,000 ns per event is 10 ms, matching the sleep below.
            stepTime += 10000000L;
            try {
                // Sending can race with the service registering its listener. That one event is
                // dropped and the walk goes on.
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                        .setValues(new float[] {i % 2 == 0 ? 10f : 12f, 0f, 0f}).setTimestamp(stepTime).build());
            } catch (ConcurrentModificationException e) {
                // the service registered its listener meanwhile
            }
            Thread.sleep(10);
        }
        // Fails if the condition is still false when the bound is reached.
        assertTrue(done.getAsBoolean());
    }

    /** The state of the service thread running the named method, or null. */
    private static Thread.State state(String method) {
        // Finds the thread by a method on its stack and returns the first match, so the method
        // names must stay unique.
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement frame : e.getValue())
                if (frame.getMethodName().equals(method)) return e.getKey().getState();
        return null;
    }

    private void fix(double metresNorth, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        // 111195 m per degree of latitude, so 600 m north adds about 0.0054 degrees.
        l.setLatitude(48.0 + metresNorth / 111195.0);
        l.setLongitude(11.0);
        l.setSpeed(1f);
        l.setTime(time);
        // The elapsed time matches the fix time; for example, 601000 ms becomes 601e9 ns.
        l.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(time));
        gps.simulateLocation(l);
    }

    private void tenMinutesPass() {
        // Moves Robolectric's clock forward 10 minutes, which is the segment length the service
        // closes on.
        shadowOf(app.getMainLooper()).idleFor(10, TimeUnit.MINUTES);
    }

    @Test
    public void runAlarmStartsServiceThatStoresSessionsUntilBatteryIsLow() throws Exception {
        runAlarm();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CaloriesOutBGService.class.getName(), started.getComponent().getClassName());
        ServiceController<CaloriesOutBGService> service =
                Robolectric.buildService(CaloriesOutBGService.class, started).create().startCommand(0, 1);
        SharedPreferences health = app.getSharedPreferences("HealthBarValues", 0);
        SharedPreferences widget = app.getSharedPreferences("WidgetPref", 0);

        // First round (0.5 s), then ten minutes of walking close an accelerometer segment at the
        // next alarm. The sampling thread waits (WAITING) for each alarm between rounds.
        walkUntil(() -> state("runSampling") == Thread.State.WAITING);
        tenMinutesPass();
        runAlarm();
        // After 90 s idle the service also turns GPS on. Fixes 600 m apart arrive while the round
        // waits its 3 s (TIMED_WAITING), and an alarm then wakes only the GPS watcher.
        walkUntil(() -> state("watchGps") == Thread.State.WAITING
                && state("runSampling") == Thread.State.TIMED_WAITING);
        // 600 m in 600 s between these two fixes is 1 m/s.
        fix(0, 1000);
        fix(600, 601000);
        walkUntil(() -> GpsTracker.hasFix);
        assertEquals(Thread.State.TIMED_WAITING, state("runSampling"));
        runAlarm();
        walkUntil(() -> health.getInt("TotalDayCalories", 0) > 0);
        // The expected calories use the app's own formula, so this checks what is stored, not the
        // formula. 600 s at 2 m/s is 1200 m, the 1.2 km below.
        int walked = (int) AppUtils.calculateCalories(60, 10, AppUtils.speedToMet(2f));
        assertEquals(walked, health.getInt("TotalDayCalories", 0));
        assertEquals(600, health.getInt("TotalDayDuration", 0));
        assertEquals(walked, widget.getInt("WidgetCalories", 0));
        assertEquals(1.2f, widget.getFloat("WidgetDistance", 0), 0.001f);

        // A fix 600 m on (the closed segment dropped the earlier distance) and ten more minutes:
        // the next round uses the GPS distance (600 m in 600 s).
        walkUntil(() -> state("runSampling") == Thread.State.WAITING);
        // Another 600 m, 600 s after the last fix: 1 m/s.
        fix(1200, 1201000);
        walkUntil(() -> GpsTracker.activeDistance > 0);
        tenMinutesPass();
        runAlarm();
        walkUntil(() -> health.getInt("TotalDayCalories", 0) > walked);
        Cursor c = new CaloriesDatabase(app).queryCalories();
        assertEquals(2, c.getCount());
        c.moveToLast();
        assertEquals(1f, c.getFloat(c.getColumnIndex("AvgSpeed")), 0.01f);
        int gpsCalories = c.getInt(c.getColumnIndex("TotalCalories"));
        // One calorie of slack allows for rounding.
        assertEquals((int) AppUtils.calculateCalories(60, 10, AppUtils.speedToMet(1f)), gpsCalories, 1);
        c.close();
        assertEquals(walked + gpsCalories, health.getInt("TotalDayCalories", 0));
        assertEquals(walked + gpsCalories, widget.getInt("WidgetCalories", 0));
        // 1.2 km from the first segment plus 0.6 km from GPS.
        assertEquals(1.8f, widget.getFloat("WidgetDistance", 0), 0.01f);

        // Battery at 10%: the service stops at the next alarm.
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 10).putExtra("scale", 100));
        walkUntil(() -> state("runSampling") == Thread.State.WAITING);
        runAlarm();
        walkUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        // stopSelf only records the stop, so the service is destroyed here.
        service.destroy();
        assertTrue(!AppUtils.isServiceRunning(app));
    }

    /** A run alarm starts the service, and one ten-minute walk is stored; the wake lock spans each round. */
    private ServiceController<CaloriesOutBGService> walkOneSegment(int startId, SharedPreferences health) throws Exception {
        int before = health.getInt("TotalDayCalories", 0);
        runAlarm();
        // The wake lock is held from the alarm until the round ends.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        ServiceController<CaloriesOutBGService> service = Robolectric.buildService(
                CaloriesOutBGService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, startId);
        walkUntil(() -> state("runSampling") == Thread.State.WAITING);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        tenMinutesPass();
        runAlarm();
        walkUntil(() -> health.getInt("TotalDayCalories", 0) > before);
        // Waits out the round so the caller's next alarm begins a new one.
        walkUntil(() -> state("runSampling") == Thread.State.WAITING);   // the round is over
        return service;
    }

    /** A profile in pounds, and two walks in one process: the service stops itself between them. */
    @Test
    public void walksAfterTheServiceStoppedItselfAreStoredWithTheWeightInKilograms() throws Exception {
        // With GPS off, both walks are counted from the accelerometer alone.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ReportTest.weight(System.currentTimeMillis(), 132, AppUtils.IMPERIAL_UNIT);   // 60 kg
        SharedPreferences health = app.getSharedPreferences("HealthBarValues", 0);
        ServiceController<CaloriesOutBGService> first = walkOneSegment(1, health);
        // the phone is put down: three still rounds, and the service stops itself
        for (int i = 0; i < 600 && !shadowOf(first.get()).isStoppedBySelf(); i++) {
            if (state("runSampling") == Thread.State.WAITING) runAlarm();
            Thread.sleep(50);
        }
        assertTrue(shadowOf(first.get()).isStoppedBySelf());
        first.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        ServiceController<CaloriesOutBGService> second = walkOneSegment(2, health);
        int walked = (int) AppUtils.calculateCalories(60, 10, AppUtils.speedToMet(2f));
        // Equal totals for both walks mean the pounds were turned into the same kilograms each
        // time.
        assertEquals(2 * walked, health.getInt("TotalDayCalories", 0));
        assertEquals(2, new CaloriesDatabase(app).queryCalories().getCount());

        // stopped while a round waits its 3 s: the sampling thread ends with the service
        runAlarm();
        walkUntil(() -> state("runSampling") == Thread.State.TIMED_WAITING);
        second.destroy();
        // Polls for up to 5 s for the sampling thread to end.
        for (int i = 0; i < 100 && state("runSampling") != null; i++) Thread.sleep(50);
        assertEquals(null, state("runSampling"));
    }

    @Test
    public void lowBatteryAtStartStopsAtOnce() {
        // Sticky, so the service reads a level of 15 % as soon as it starts.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 15).putExtra("scale", 100));
        CaloriesOutBGService service = Robolectric.buildService(CaloriesOutBGService.class).create().startCommand(0, 7).get();
        // It stops itself with its own start id.
        assertEquals(7, shadowOf(service).getStopSelfId());
        assertTrue(!AppUtils.isServiceRunning(app));
    }
}
