package com.apps.gurutech.caloriesout;

import android.database.DatabaseUtils;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {

    private final CaloriesDatabase db = new CaloriesDatabase(RuntimeEnvironment.getApplication());
    private ShadowSensorManager sensors;
    /**
     * A linear acceleration sensor, registered with the manager in setUp so the screen can find
     * one.
     */
    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);

    @Before
    public void setUp() {
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
        sensors.addSensor(sensor);
    }

    /** Presses Calibrate, feeds the accelerometer and lets the 5 s sampling pass; true once the end screen shows. */
    private boolean calibrate() throws InterruptedException {
        CalibrateActivity screen = Robolectric.buildActivity(CalibrateActivity.class).setup().get();
        screen.findViewById(R.id.calibrateButton).performClick();
        // Registration happens off the main thread, so this waits up to 5 s for it.
        for (int i = 0; i < 500 && !sensors.hasListener(screen, sensor); i++) Thread.sleep(10);
        assertTrue(sensors.hasListener(screen, sensor));
        // Five readings with a changing x axis.
        for (int i = 0; i < 5; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensor).setValues(new float[] { 0.1f * i, 1f, 9.8f }).build());
        }
        // the task samples for 5 s of the wall clock on its own thread: wait for its end, bounded
        for (int i = 0; i < 300 && screen.findViewById(R.id.okButton) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Whether it succeeds or not, calibration leaves no listener behind.
        assertFalse(sensors.hasListener(screen, sensor));
        return screen.findViewById(R.id.okButton) != null;
    }

    private long configRows() {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Config");
    }

    @Test
    public void calibrationStoresItsRecord() throws Exception {
        UnitSettings old = new UnitSettings();
        // Two hours old, past the one-hour limit.
        old.setTimestamp(System.currentTimeMillis() - 2 * 3600 * 1000L);
        db.insertConfig(old);
        // a record an hour old or more is kept, and the new one added
        assertTrue(calibrate());
        assertEquals(2, configRows());
        long first = db.getConfig().getTimestamp();
        assertTrue(first > old.getTimestamp() + 3600 * 1000L);
        // a record under an hour old is replaced
        assertTrue(calibrate());
        // Still two rows: the record under an hour old was replaced, not added to.
        assertEquals(2, configRows());
        assertTrue(db.getConfig().getTimestamp() > first);
    }
}
