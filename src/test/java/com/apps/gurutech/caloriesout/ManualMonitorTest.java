/*
 * Robolectric tests of the manual monitor. Tools' first list item opens ManualActivity, which
 * starts CaloriesOutService; the test builds that service from the started intent. The tests feed
 * simulated GPS locations and accelerometer events into the shadow managers. They then check
 * either the session row stored after a confirmed stop, or the run ending with the speed message.
 * setUp resets the static serviceRunning flag, registers an accelerometer and enables the GPS
 * provider. fixTime is shared by every call to the fix helper, so locations arrive 5 s apart.
 */
package com.apps.gurutech.caloriesout;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manual monitor (Tools, Monitor activity) with CaloriesOutService and GpsTracker. */
@RunWith(RobolectricTestRunner.class)
public class ManualMonitorTest {
    Application app;
    ShadowSensorManager sensors;
    ShadowLocationManager gps;
    /**
     * JUnit 4 makes a new test instance for each method, so this restarts at 1000 ms per test; the
     * first location is stamped 6000 ms.
     */
    long fixTime = 1000;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The service's running flag is static, so it is cleared so that every test starts with
        // the service marked not running.
        CaloriesOutService.serviceRunning = false;
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private ManualActivity openMonitor() {
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        // List position 0 is expected to open ManualActivity.
        tools.getListView().performItemClick(null, 0, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ManualActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ManualActivity.class, intent).setup().get();
    }

    /** A GPS fix metres north of the first one, at a speed in m/s. */
    private void fix(double metresNorth, float speed) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        // 111195 m is about one degree of latitude, so 60 m north adds about 0.00054 degrees.
        l.setLatitude(48.0 + metresNorth / 111195.0);
        l.setLongitude(11.0);
        l.setSpeed(speed);
        // The pre-increment stamps locations at 6000, 11000 and 16000 ms, and the elapsed-realtime
        // nanos are set to match.
        l.setTime(fixTime += 5000);
        l.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(fixTime));
        gps.simulateLocation(l);
        // Idling the main looper lets the location callbacks run before the next location is sent.
        shadowOf(app.getMainLooper()).idle();
    }

    @Test
    public void runWithMotionAndLocationStoresSession() throws Exception {
        // The profile weight of 132 lb is about 60 kg.
        ReportTest.weight(System.currentTimeMillis(), 132, AppUtils.IMPERIAL_UNIT);   // the profile in pounds: 60 kg
        ManualActivity monitor = openMonitor();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CaloriesOutService.class.getName(), started.getComponent().getClassName());
        ServiceController<CaloriesOutService> service =
                Robolectric.buildService(CaloriesOutService.class, started).create().startCommand(0, 1);

        // These are three locations 60 m apart at 5 s intervals, each reporting 2 m/s, which is
        // the AvgSpeed expected in the stored row.
        fix(0, 2f);
        fix(60, 2f);
        fix(120, 2f);
        // 30 s of steps: the summed axes change by 2 between events one second apart.
        for (int k = 0; k <= 30; k++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {k % 2 == 0 ? 10f : 12f, 0f, 0f})
                    .setTimestamp(k * 1000000000L).build());
        }
        // This waits up to 5 s (100 × 50 ms) for the service's static mph to become non-zero. The
        // loop ends early once it does and goes on without failing if it never does.
        for (int i = 0; i < 100 && CaloriesOutService.mph == 0; i++) Thread.sleep(50);

        monitor.findViewById(R.id.stopButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(app.getMainLooper()).idle();
        assertEquals(CaloriesOutService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();

        // One row is expected: DeltaTime 30, spanning the sensor timestamps from 0 to 30 s;
        // AvgSpeed 2; and TotalCalories 3.
        Cursor c = new CaloriesDatabase(app).queryCalories();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(30f, c.getFloat(c.getColumnIndex("DeltaTime")), 0.01f);
        assertEquals(2f, c.getFloat(c.getColumnIndex("AvgSpeed")), 0.01f);
        assertEquals(3, c.getInt(c.getColumnIndex("TotalCalories")));
        c.close();
    }

    @Test
    public void twoFastFixesEndTheRunWithTheInfractionMessage() {
        ManualActivity monitor = openMonitor();
        shadowOf(app).getNextStartedService();
        // Each location reports 9 m/s, and the two are 100 m apart in 5 s; after one more second
        // of looper time the run is expected to be over.
        fix(0, 9f);
        fix(100, 9f);
        shadowOf(app.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertEquals(app.getString(R.string.speedInfraction),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(CaloriesOutService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A run ended this way hides the stop button and clears the static running flag.
        assertEquals(View.GONE, monitor.findViewById(R.id.stopButton).getVisibility());
        assertTrue(!ManualActivity.running);
    }
}
