/*
 * Estimates walking or running effort from accelerometer readings, and from GPS distance when a
 * fix is available, and turns active time and average speed into calories that are saved in
 * segments of up to ten minutes. onStartCommand checks the battery, resets the shared static state
 * and starts background HandlerThreads with a first message each. onSensorChanged pushes capped
 * changes in acceleration into the synchronized samples list, and each processAccelSample or
 * processGpsSample tick drains that list through computeSampleStats. recordSample then writes a
 * finished segment to the database, the daily totals and the widget. Threads coordinate through
 * wait and notify on HandlerThread monitors and through static flags such as alive, sampling,
 * processing and waiting.
 */
package com.apps.gurutech.caloriesout;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CaloriesOutBGService extends Service implements SensorEventListener {
    /**
     * Set to 1 by runSampling and stored with each saved session.
     */
    private static int activityType;
    private static ServiceResetHandler resetHandler;
    private static ServiceMessageHandler messageHandler;
    private static ServiceHandler serviceHandler;
    /**
     * Replaced by resetState; recordSample fills it and inserts it into the database.
     */
    static SessionState session;
    /**
     * Running totals for the current day, added to by recordSample and emptied by takeDailyRecord.
     */
    private static DailyRecord dailyRecord;
    private static HandlerThread serviceThread;
    static HandlerThread messageThread;
    static HandlerThread gpsWatchThread;
    /**
     * True only while watchGps is blocked in wait, so wakeThreads notifies gpsWatchThread only
     * when someone is waiting on it.
     */
    private static boolean waiting;
    /**
     * Previous sum of the absolute axis values; 0 means no earlier reading, and the next delta is
     * forced to 0.
     */
    private static float lastMagnitude;
    /**
     * Counts GPS rounds where GPS shows under 0.4 but the accelerometer shows movement; it is not
     * reset in that branch.
     */
    private static int risingCount;
    /**
     * Counts GPS rounds where both GPS and accelerometer are below 0.4; the second such round
     * stops sampling.
     */
    private static int stillCount;
    /**
     * Earliest wall-clock time for the next GPS restart attempt; runSampling and watchGps push it
     * forward.
     */
    private static long restartAt;
    /**
     * True while the watchGps loop runs; runSampling does not wake the message thread while it is
     * set.
     */
    static boolean loopActive;
    /**
     * Wall-clock start of the current segment, passed to recordSample as the segment start.
     */
    private static long segmentStart;
    /**
     * Set on reset and on start; runSampling waits 90 s past it before trying to wake the GPS
     * message thread.
     */
    private static long idleSince;
    /**
     * Start id from the latest onStartCommand, sent again in watchGps's restart message.
     */
    private static int startId;
    public static boolean recording;
    public static boolean batteryLow;
    static boolean gpsStartWaiting;
    public static boolean serviceRunning;
    public static float avgSpeed;
    public static float peakSpeed;
    public static long lastSaveTime;
    public static float stepLengthValue;
    public static float heartRate;
    public static float lastCalories;
    public static long lastPause;
    public static long lastResume;
    public static float totalDistance;
    public static float calorieBase;
    public static float stepTotal;
    public static int weight;
    public static float peakValue;
    // Divisor converting sensor timestamps (nanoseconds) to seconds
    public static float timeScale;
    public static int resetCount;
    public static float lastSpeed;
    public static int sessionCount;
    /**
     * Raw accelerometer changes shared between the sensor callback and the drain in
     * computeSampleStats; resetState makes it a synchronized list.
     */
    static List samples;
    static GpsTracker gpsTracker;
    /**
     * Cleared in onDestroy; watchGps and runSampling check it on each pass and stop when it is
     * false.
     */
    static boolean alive;
    /**
     * Starts at 1 and grows by one per processAccelSample tick that has no speed infraction; below
     * 2 the first tick waits only 0.5 s.
     */
    static int tickCount;
    /**
     * Loop flag for runSampling, turned off when stillness is found or on a speed infraction.
     */
    static boolean sampling;
    /**
     * Consecutive accelerometer ticks without a valid speed; reset to 0 on movement.
     */
    static int noSpeedCount;
    /**
     * GPS running distance at the last read, so each round uses only the increase.
     */
    static float lastGpsDistance;
    /**
     * Volatile because the sensor thread reads it: while a drain runs, new readings are dropped,
     * and resetState keeps the existing list.
     */
    static volatile boolean processing;
    /**
     * Set by watchGps when GPS has a fix; runSampling picks the GPS path when it is true.
     */
    static boolean gpsActive;

    private Looper serviceLooper;
    private Looper messageLooper;
    private Looper gpsWatchLooper;

    private SensorManager sensorManager = null;
    private Sensor accelerometer;
    private CaloriesDatabase database = null;

    /**
     * Extra distance estimated from speed times time, added to distance when averageSpeed is
     * computed.
     */
    private float distanceAcc;
    private float averageSpeed;
    /**
     * Segment distance: accelerometer window distances in the accelerometer path, and the GPS
     * running total in the GPS path.
     */
    private float distance;
    /**
     * Sum of accelerometer window spans in seconds, the divisor for averageSpeed in
     * processAccelSample.
     */
    private float sampleTotal;
    /**
     * Active seconds in the current segment; it is passed as the duration to recordSample and to
     * the calorie calculation.
     */
    private float activeSeconds;
    /**
     * Set when any accelerometer tick in the segment found a valid speed; the segment is saved
     * only if it is set.
     */
    private boolean hasActivity;
    private SampleState speedState;
    /**
     * Non-null only when batteryReceiver was registered, so onDestroy unregisters only in that
     * case.
     */
    private Intent batteryIntent = null;
    /**
     * Set only when the battery check passed, so onDestroy tears down threads and saves only after
     * a real start.
     */
    private boolean started = false;
    /**
     * Running average of the accelerometer speed in the GPS path: each new value is averaged with
     * the previous result.
     */
    private float smoothedSpeed;
    private BroadcastReceiver batteryReceiver = new ServiceReceiver(this);

    public CaloriesOutBGService() {
        sensorManager = null;
        database = null;
        distance = 0.0f;
        averageSpeed = 0.0f;
        distanceAcc = 0.0f;
        sampleTotal = 0.0f;
        activeSeconds = 0.0f;
        hasActivity = false;
        speedState = null;
        batteryIntent = null;
        started = false;
        smoothedSpeed = 0.0f;
    }

    static {
        // Time fields start at class load so the first comparisons against them are relative to a
        // real time.
        session = null;
        segmentStart = System.currentTimeMillis();
        recording = false;
        idleSince = System.currentTimeMillis();
        alive = true;
        tickCount = 1;
        sampling = true;
        noSpeedCount = 0;
        avgSpeed = 0.0f;
        peakSpeed = 0.0f;
        lastSaveTime = 0L;
        stepLengthValue = 0.0f;
        heartRate = 0.0f;
        lastCalories = 0.0f;
        lastPause = 0L;
        lastResume = 0L;
        totalDistance = 0.0f;
        calorieBase = 0.0f;
        stepTotal = 0.0f;
        weight = 0;
        startId = 0;
        lastGpsDistance = 0.0f;
        dailyRecord = new DailyRecord();
        processing = false;
        gpsActive = false;
        samples = null;
        gpsTracker = new GpsTracker();
        serviceThread = null;
        messageThread = null;
        gpsWatchThread = null;
        peakValue = 0.0f;
        timeScale = 1000000000.0f;
        batteryLow = false;
        waiting = false;
        resetCount = 0;
        gpsStartWaiting = false;
        lastSpeed = 0.0f;
        sessionCount = 0;
        serviceRunning = false;
        lastMagnitude = 0.0f;
        risingCount = 0;
        stillCount = 0;
        restartAt = System.currentTimeMillis();
        loopActive = false;
    }

    /**
     * Wakes the sampling loop waiting on serviceThread, and the GPS watch loop only while it is
     * parked in wait.
     */
    public static void wakeThreads() {
        notifyThread(serviceThread);

        if (waiting) {
            notifyThread(gpsWatchThread);
        }
    }

    /**
     * Saves a segment only when speed is strictly between 0.5 and 7.0, duration and calories are
     * positive and a start time exists; live stats are cleared in every case.
     */
    private void recordSample(long startTime, float duration, float speed, int calories) {
        if (speed > 0.5f && speed < 7.0f && duration > 0.0f && calories > 0 && startTime != 0L) {
            session.setStartTime(startTime);
            session.setDuration(duration);
            session.setAverageSpeed(speed);
            session.setCorrectionFactor(1.0f);
            session.setCalories(calories);
            session.setActivityType(activityType);
            database.insertCalories(session);
            // A segment that starts on a different day from the stored record begins a fresh daily
            // total.
            if (AppUtils.startOfDay(startTime) != dailyRecord.getDate()) {
                dailyRecord.reset();
            }
            // The date is set to now, not to the segment start.
            dailyRecord.setDate(System.currentTimeMillis());
            dailyRecord.setDuration(dailyRecord.getDuration() + duration);
            dailyRecord.setCalories(dailyRecord.getCalories() + calories);
            // Distance adds speed times duration over 1000, e.g. 2.0 × 600 / 1000 = 1.2.
            dailyRecord.setDistance(speed * duration / 1000.0f + dailyRecord.getDistance());
            if (AppUtils.getBooleanPreference(this, "widgetEnabled")) {
                // takeDailyRecord also empties the running record, so the widget gets the totals
                // and the next segment adds from zero.
                CaloriesOutWidgetProvider.pushUpdate(this, takeDailyRecord());
            }
            HealthBarStore.saveActivity(this, startTime, (int) duration, speed, calories);
        }
        // Live stats are zeroed even when the guard rejected the segment.
        AppUtils.updateLiveStats(this, 0L, 0.0f, 0.0f, 0);
    }

    /**
     * Marks the battery as low at 15 percent or below using integer percent, e.g. level 30 of
     * scale 200 gives 15 and sets the flag; it never clears it, which onStartCommand does.
     */
    final void checkBattery(Intent intent) {
        if (intent != null) {
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            if (level >= 0 && scale > 0
                    && ((level * 100) / scale) <= 15.0f) {
                batteryLow = true;
            }
        }
    }

    /**
     * notify must be called while holding the thread object's monitor, or Java throws
     * IllegalMonitorStateException; any failure is ignored and a null thread is skipped.
     */
    static void notifyThread(HandlerThread handlerThread) {
        if (handlerThread != null) {
            try {
                synchronized (handlerThread) {
                    try {
                        handlerThread.notify();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    // Returns a copy of today's totals and clears the running record
    public static DailyRecord takeDailyRecord() {
        // A field-by-field copy is made before reset so the returned values survive the clear.
        DailyRecord daily = new DailyRecord();
        daily.setDate(dailyRecord.getDate());
        daily.setDuration(dailyRecord.getDuration());
        daily.setCalories(dailyRecord.getCalories());
        daily.setDistance(dailyRecord.getDistance());
        dailyRecord.reset();
        return daily;
    }

    /**
     * Restarts all per-session counters and segment values before the worker threads begin.
     */
    private void resetState() {
        session = new SessionState();
        smoothedSpeed = 0.0f;
        stillCount = 0;
        risingCount = 0;
        distance = 0.0f;
        distanceAcc = 0.0f;
        averageSpeed = 0.0f;
        lastMagnitude = 0.0f;
        loopActive = false;
        segmentStart = System.currentTimeMillis();
        sampleTotal = 0.0f;
        activeSeconds = 0.0f;
        calorieBase = 0.0f;
        hasActivity = false;
        recording = false;
        idleSince = System.currentTimeMillis();
        if (gpsTracker == null) {
            gpsTracker = new GpsTracker();
        }
        // A new list is made only when no drain is running; otherwise the existing list is kept
        // and the drain's flag is then cleared.
        if (!processing) {
            samples = Collections.synchronizedList(new ArrayList<>());
        }
        processing = false;
        waiting = false;
        gpsStartWaiting = false;
        speedState = new SampleState(this);
    }

    /**
     * Opens a new database each call, because recordSample needs it for inserts, and reports
     * whether a nonzero weight was found.
     */
    private boolean loadWeight() {
        database = new CaloriesDatabase(this);
        weight = database.getLatestWeight().getConvertedValue();
        return weight != 0;
    }

    final void startGps() {
        gpsTracker.startTracking(this, 20000L, 25.0f);
    }

    /**
     * Loops on gpsWatchThread's monitor, woken by wakeThreads when waiting is set; each pass checks
     * whether GPS has a fresh fix.
     */
    final void watchGps() {
        loopActive = true;
        // startTime is refreshed on each pass with a fix, so the two-minute limit counts from the
        // last fix, not from the loop's start.
        long startTime = System.currentTimeMillis();
        while (loopActive && alive) {
            synchronized (gpsWatchThread) {
                try {
                    if (!alive) {
                        break;
                    }
                    if (GpsTracker.gpsEnabled && GpsTracker.hasFix) {
                        startTime = System.currentTimeMillis();
                        gpsActive = true;
                    } else {
                        gpsActive = false;
                        // Give up on GPS after two minutes without a usable fix
                        if (System.currentTimeMillis() - startTime > 120000L) {
                            loopActive = false;
                            gpsTracker.stopTracking();
                            restartAt = System.currentTimeMillis() + 120000L;
                            // The restart message carries the current startId and arg2 1, the same
                            // shape as the first message in onStartCommand.
                            Message restartMessage = messageHandler.obtainMessage();
                            restartMessage.arg1 = startId;
                            restartMessage.arg2 = 1;

                            messageHandler.sendMessage(restartMessage);
                            break;
                        }
                        // Without a fix, GPS distance and timer are zeroed so stale movement is
                        // not counted later.
                        GpsTracker.activeDistance = 0.0f;
                        GpsTracker.resetTimer();
                    }
                    // waiting is set inside the monitor before wait, so a notify from wakeThreads
                    // cannot slip in between.
                    waiting = true;
                    gpsWatchThread.wait();

                    waiting = false;
                } catch (Exception e) {
                }
            }
        }
        waiting = false;
    }

    private void unregisterSensor() {
        if (this.sensorManager != null) {
            // The same sensor registered in registerSensor.
            this.sensorManager.unregisterListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
            this.sensorManager = null;
        }
    }

    /**
     * Each call fetches the sensor service again and registers at the fastest rate; runSampling
     * registers on each pass and unregisters after it.
     */
    private void registerSensor() {
        this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
    }

    /**
     * Runs one tick per pass, then unregisters the sensor and blocks on serviceThread's monitor
     * until wakeThreads notifies it; the loop ends on shutdown, stillness, a counting flag in
     * CaloriesOutService or low battery.
     */
    final void runSampling() {
        activityType = 1;
        segmentStart = System.currentTimeMillis();
        activeSeconds = 0.0f;
        distance = 0.0f;
        averageSpeed = 0.0f;
        distanceAcc = 0.0f;
        recording = true;
        hasActivity = false;
        gpsActive = false;
        restartAt = System.currentTimeMillis();
        registerSensor();
        // One accelerometer tick runs before the loop, so the first window is measured right away.
        processAccelSample();
        while (alive && sampling && !CaloriesOutService.counting && !batteryLow) {
            if (!gpsActive) {
                registerSensor();
                // After 90 s without a restart, and once gpsStartWaiting is set and no GPS watch is
                // running, the GPS message thread is woken; the next try is held off for 5
                // minutes.
                if (System.currentTimeMillis() - idleSince > 90000L && gpsStartWaiting
                        && System.currentTimeMillis() - restartAt > 0L && !loopActive) {
                    notifyThread(messageThread);
                    restartAt = System.currentTimeMillis() + 300000L;
                }
                processAccelSample();
            } else {
                registerSensor();
                processGpsSample();
            }

            unregisterSensor();

            if (alive && sampling && !CaloriesOutService.counting && !batteryLow
                    && serviceThread != null) {
                synchronized (serviceThread) {
                    try {
                        AppUtils.release();
                        serviceThread.wait();
                        // Readings left from before the wait are dropped, so the next window
                        // starts fresh.
                        samples.clear();
                    } catch (Exception e) {
                        // An interrupt, as sent by onDestroy, ends the loop.
                        break;
                    }
                }
            }
        }
        recording = false;
    }

    /**
     * Combines a GPS distance increase with the accelerometer speed for one round, after a 2 s
     * wait on this object that onDestroy can cut short.
     */
    private void processGpsSample() {
        try {
            synchronized (this) {
                try {
                    wait(2000L);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        // Any fast GPS reading is handled as a speed infraction and skips the round.
        if (GpsTracker.fastReadings > 0) {
            handleSpeedInfraction();
        } else {
            float accelSpeed;
            computeSampleStats();
            float windowSeconds = speedState.getTimeSpan();
            float windowDistance = speedState.getDistance();
            if (windowSeconds != 0.0f) {
                accelSpeed = windowDistance / windowSeconds;
                if (smoothedSpeed != 0.0f) {
                    // e.g. a previous 1.0 and a new 2.0 give 1.5.
                    smoothedSpeed = (smoothedSpeed + accelSpeed) / 2.0f;
                } else {
                    smoothedSpeed = accelSpeed;
                }
            } else {
                accelSpeed = 0.0f;
            }
            float gpsDist;
            float activeDistance = GpsTracker.getActiveDistance();
            float gpsTime = GpsTracker.getElapsedSeconds();
            if (activeDistance != -1.0f) {
                // getActiveDistance returns a running total, so the increase since the last read is
                // this round's distance; -1 means no value.
                gpsDist = activeDistance - lastGpsDistance;
                lastGpsDistance = activeDistance;
                // Over 6.0 per second is an infraction; with gpsTime 0 and a positive increase the
                // float division gives Infinity, which also counts.
                if (gpsDist / gpsTime > 6.0f) {
                    handleSpeedInfraction();
                    return;
                }
                if (gpsDist > 0.0f) {
                    // distance holds the GPS running total, not the increase, and only moves when
                    // the total grew.
                    distance = activeDistance;
                }
            } else {
                gpsDist = 0.0f;
            }
            if (gpsTime != 0.0f) {
                // Both sources under 0.4 count as still; the second such round ends sampling.
                if (gpsDist / gpsTime < 0.4f && accelSpeed < 0.4f) {
                    stillCount++;

                    if (stillCount > 1) {
                        sampling = false;
                        stillCount = 0;
                        return;
                    }
                } else if (gpsDist / gpsTime < 0.4f) {
                    risingCount++;

                    if (risingCount > 2) {
                        distanceAcc = (smoothedSpeed * gpsTime) + distanceAcc;
                        activeSeconds = activeSeconds + gpsTime;
                        GpsTracker.resetTimer();
                        // e.g. distance 300 plus distanceAcc 60 over 180 active seconds gives 2.0.
                        averageSpeed = (distance + distanceAcc) / activeSeconds;

                        stillCount = 0;
                    }
                } else {
                    // GPS shows movement: the round's time counts as active and risingCount starts
                    // over.
                    risingCount = 0;
                    activeSeconds = activeSeconds + gpsTime;
                    GpsTracker.resetTimer();
                    averageSpeed = (distance + distanceAcc) / activeSeconds;

                    stillCount = 0;
                }
            }
            // Close the segment every ten minutes
            if (System.currentTimeMillis() - segmentStart >= 600000L) {

                int calories = (int) AppUtils.calculateCalories(weight, activeSeconds / 60.0f, AppUtils.speedToMet(averageSpeed));

                recordSample(segmentStart, activeSeconds, averageSpeed, calories);

                // Segment values and GPS counters are zeroed so the next segment starts from
                // nothing.
                activeSeconds = 0.0f;
                averageSpeed = 0.0f;
                distanceAcc = 0.0f;
                distance = 0.0f;
                GpsTracker.activeDistance = 0.0f;
                GpsTracker.resetTimer();
                lastGpsDistance = 0.0f;
                segmentStart = System.currentTimeMillis();
            } else {

                // Under ten minutes, only the live display is updated with the calories so far.
                int updateCals = (int) AppUtils.calculateCalories(weight, activeSeconds / 60.0f, AppUtils.speedToMet(averageSpeed));

                AppUtils.updateLiveStats(this, segmentStart, activeSeconds, averageSpeed, updateCals);
            }
        }
    }

    /**
     * A second infraction within an hour of the last discards the segment's time, speed and
     * distance; every infraction records its time, stops sampling and asks for a pause through a
     * preference.
     */
    private void handleSpeedInfraction() {
        // The stored preference is cast to Long, so it must hold a Long.
        long lastInfraction = (Long) AppUtils.getPreference(this, PrefKey.LAST_SPEED_INFRA_TIME);

        if (System.currentTimeMillis() - lastInfraction < DateUtils.HOUR_IN_MILLIS) {
            activeSeconds = 0.0f;
            averageSpeed = 0.0f;
            distance = 0.0f;
        }
        AppUtils.setPreference(this, PrefKey.LAST_SPEED_INFRA_TIME, Long.valueOf(System.currentTimeMillis()));
        GpsTracker.activeDistance = 0.0f;
        GpsTracker.resetTimer();
        sampling = false;
        AppUtils.setPreference(this, PrefKey.PAUSE_REQUEST, Boolean.valueOf(true));
        GpsTracker.fastReadings = 0;
        AppUtils.updateLiveStats(this, 0L, 0.0f, 0.0f, 0);
    }

    private void computeSampleStats() {
        // Both values are zeroed first, so every early return leaves them at 0.
        speedState.setTimeSpan(0.0f);
        speedState.setDistance(0.0f);
        float valueCount = 1.0f;

        // The sensor thread adds to the list while this drains it; the list lock keeps a clear
        // or an add from running in the middle of the drain.
        synchronized (samples) {
            int sampleCount = samples.size();
            // With fewer than two samples there is no time span, so both values stay 0.
            if (sampleCount < 2) {
                return;
            }

            SensorSample firstSample = (SensorSample) samples.get(0);
            SensorSample lastSample = (SensorSample) samples.get(sampleCount - 1);

            if (firstSample == null || lastSample == null) {
                samples.clear();
                return;
            }
            // Sensor timestamps are in nanoseconds, e.g. 1,000,000,000 to 3,500,000,000 gives 2.5
            // s.
            speedState.setTimeSpan((lastSample.getTimestamp() - firstSample.getTimestamp()) / timeScale);

            processing = true;

            float accelSum = 0.0f;
            // Drains while more than one sample remains, so the last reading stays as the start of
            // the next window.
            while (1 < samples.size() && samples.size() > 0) {
                SensorSample sample = (SensorSample) samples.get(0);
                if (sample == null) {
                    samples.clear();
                    break;
                }

                float accelValue = Math.abs(sample.getValue());

                // valueCount starts at 1 for the first nonzero value and grows by one for each later
                // nonzero value, so zero samples are left out of the average.
                if (accelSum > 0.0f) {
                    if (accelValue > 0.0f) {
                        valueCount++;
                        accelSum = accelValue + accelSum;
                    }
                } else {
                    // The first value is taken as is, even 0, and valueCount stays 1; e.g. 0, 0.5,
                    // 0.3 give sum 0.8 over count 2, an average of 0.4.
                    accelSum = accelValue;
                }

                if (samples.size() > 0) {
                    samples.remove(0);
                }
            }
            processing = false;

            // The average change times the time span; readers divide it by the span again.
            float avgAccel = accelSum / valueCount;
            speedState.setDistance(avgAccel * speedState.getTimeSpan());
        }
    }

    public void restoreSavedSession() {
        // The weight load opens the database that recordSample inserts into.
        loadWeight();

        recordSample(AppUtils.loadStartTime(this), AppUtils.loadDistance(this), AppUtils.loadCalories(this), AppUtils.loadCount(this));
    }

    public void processAccelSample() {
        long waitTime;
        // The first tick waits only 0.5 s; later ticks wait 3 s and load the weight if it is still
        // unset or this service instance has not opened the database yet.
        if (tickCount > 1) {
            if (weight == 0 || database == null) {
                loadWeight();
            }
            waitTime = 3000L;
        } else {
            waitTime = 500L;
        }
        synchronized (this) {
            try {
                wait(waitTime);
            } catch (Exception e) {
                return;
            }
        }
        computeSampleStats();
        float windowSeconds = speedState.getTimeSpan();
        float windowDistance = speedState.getDistance();

        // distance and sampleTotal add up across ticks, so averageSpeed covers the whole segment
        // so far.
        distance = windowDistance + distance;
        sampleTotal = windowSeconds + sampleTotal;
        if (sampleTotal != 0.0f) {
            averageSpeed = distance / sampleTotal;
        }

        float speedValue = 0.0f;
        if (windowSeconds != 0.0f) {
            speedValue = windowDistance / windowSeconds;
        }

        // Speeds below 0.4 or above 12.0 are treated as no movement.
        if (speedValue < 0.4f || speedValue > 12.0f) {
            speedValue = 0.0f;
        }

        if (speedValue > 0.0f) {
            hasActivity = true;
            // Whole wall-clock seconds since segmentStart from integer division, e.g. 125,400 ms
            // gives 125.
            activeSeconds = (System.currentTimeMillis() - segmentStart) / 1000L;
            distanceAcc = averageSpeed * activeSeconds;
            noSpeedCount = 0;
        } else {

            noSpeedCount = noSpeedCount + 1;

            // The third straight still tick, or any still tick during the first three, stops
            // sampling.
            if (noSpeedCount == 3 || tickCount < 4) {
                sampling = false;
            }
        }

        if (GpsTracker.fastReadings > 0) {

            handleSpeedInfraction();
        } else {
            // At 600 s or more the segment is saved only if movement was seen, but segmentStart
            // moves on in both cases.
            if (activeSeconds >= 600.0f) {
                if (hasActivity) {
                    int calories = (int) AppUtils.calculateCalories(weight, activeSeconds / 60.0f, AppUtils.speedToMet(averageSpeed));
                    recordSample(segmentStart, activeSeconds, averageSpeed, calories);

                    hasActivity = false;
                    activeSeconds = 0.0f;
                    averageSpeed = 0.0f;
                    distance = 0.0f;
                    sampleTotal = 0.0f;
                    distanceAcc = 0.0f;
                    GpsTracker.activeDistance = 0.0f;
                    GpsTracker.resetTimer();
                }
                segmentStart = System.currentTimeMillis();
            } else {
                int partialCalories = (int) AppUtils.calculateCalories(weight, activeSeconds / 60.0f, AppUtils.speedToMet(averageSpeed));

                AppUtils.updateLiveStats(this, segmentStart, activeSeconds, averageSpeed, partialCalories);
            }

            tickCount = tickCount + 1;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        // alive is cleared first, so every loop sees it when the interrupts and notifies below
        // wake it.
        alive = false;

        if (started) {
            if (messageThread != null) {
                messageThread.interrupt();
                messageThread.quit();
            }

            if (serviceThread != null) {
                serviceThread.interrupt();
                serviceThread.quit();
            }

            if (gpsWatchThread != null) {
                gpsWatchThread.interrupt();
                gpsWatchThread.quit();
            }

            unregisterSensor();

            if (batteryIntent != null) {
                unregisterReceiver(batteryReceiver);
            }

            // Wakes any timed wait on this object in processAccelSample or processGpsSample.
            synchronized (this) {
                try {
                    notify();
                    notifyAll();
                } catch (Exception e) {
                }
            }

            // The partial segment is saved only after more than three ticks or with GPS active;
            // recordSample's own guard still applies.
            if (tickCount > 3 || gpsActive) {

                int calories = (int) AppUtils.calculateCalories(weight, activeSeconds / 60.0f, (AppUtils.speedToMet(averageSpeed)));
                recordSample(segmentStart, activeSeconds, averageSpeed, calories);
            } else {

                AppUtils.updateLiveStats(this, 0L, 0.0f, 0.0f, 0);
            }

            // The list is left alone while a drain is running.
            if (!(samples == null || processing)) {
                samples.clear();
            }

            if (database != null) {
                database = null;
            }
        }

        // GPS tracking is stopped even when the service never fully started.
        if (gpsTracker != null) {
            gpsTracker.stopTracking();
        }

        serviceRunning = false;
        AppUtils.setServiceRunning(this, serviceRunning);
        AppUtils.release();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The magnitude is the sum of absolute axis values, and each reading stores only its
        // change from the last one.
        SensorSample sample = new SensorSample(this);

        float magnitude = Math.abs(event.values[0]) + Math.abs(event.values[1]);
        magnitude = Math.abs(event.values[2]) + magnitude;

        float delta = magnitude - lastMagnitude;
        if (lastMagnitude == 0.0f) {
            delta = 0;
        }
        lastMagnitude = magnitude;

        // Ignore tiny changes and cap large spikes
        float abs = Math.abs(delta);
        // e.g. a change of 5.2 is stored as 4.5, and 0.05 as 0.
        if (abs < 0.1) {
            delta = 0.0f;
        } else if (abs > 4.5f) {
            delta = 4.5f;
        }

        // Readings that arrive during a drain are dropped.
        if (!processing) {
            sample.setValue(Math.abs(delta));
            sample.setTimestamp(event.timestamp);

            samples.add(sample);
        }
    }

    /**
     * Resets thread and battery state, stops at once on low battery, otherwise starts the sampling
     * thread and, only if the GPS provider is on, the two GPS threads.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int id) {
        batteryLow = false;
        batteryIntent = null;
        serviceThread = null;
        started = false;
        messageThread = null;
        gpsWatchThread = null;
        sensorManager = null;
        serviceRunning = true;

        startId = id;

        IntentFilter batteryFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        // A null receiver returns the sticky battery intent without registering anything.
        batteryIntent = registerReceiver(null,
                batteryFilter);
        checkBattery(batteryIntent);

        // Cleared so that later it is non-null only if the real receiver was registered.
        batteryIntent = null;
        if (!batteryLow) {

            batteryIntent = registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        }

        if (!batteryLow) {
            started = true;
            // State is reset before any worker thread starts, so they see a fresh samples list and
            // session.
            resetState();

            if (AppUtils.hasSavedState(this)) {
                restoreSavedSession();
            } else {
                AppUtils.setServiceRunning(this, true);
            }

            serviceThread = new HandlerThread("ServiceStartArguments",
                    Process.THREAD_PRIORITY_BACKGROUND);
            serviceThread.start();
            serviceLooper = serviceThread.getLooper();
            resetHandler = new ServiceResetHandler(this, serviceLooper);

            idleSince = System.currentTimeMillis();
            registerSensor();

            // Each start message carries this start's id in arg1.
            Message resetMsg = resetHandler.obtainMessage();
            resetMsg.arg1 = id;
            resetHandler.sendMessage(resetMsg);

            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // The GPS worker threads are only created when the GPS provider is enabled; otherwise
            // gpsWatchThread and messageHandler stay null.
            if (locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                messageThread = new HandlerThread("ServiceStartArguments",
                        Process.THREAD_PRIORITY_BACKGROUND);
                messageThread.start();
                messageLooper = messageThread.getLooper();
                messageHandler = new ServiceMessageHandler(this, messageLooper);

                gpsWatchThread = new HandlerThread("ServiceStartArguments",
                        Process.THREAD_PRIORITY_BACKGROUND);
                gpsWatchThread.start();
                gpsWatchLooper = gpsWatchThread.getLooper();
                serviceHandler = new ServiceHandler(this, gpsWatchLooper);

                // Both GPS handlers get arg1 as the start id and arg2 as 1.
                Message messageStart = messageHandler.obtainMessage();
                messageStart.arg1 = id;
                messageStart.arg2 = 1;

                messageHandler.sendMessage(messageStart);

                Message serviceStart = serviceHandler.obtainMessage();
                serviceStart.arg1 = id;
                serviceStart.arg2 = 1;

                serviceHandler.sendMessage(serviceStart);
            }
        } else {
            stopSelf(id);
        }

        // START_NOT_STICKY: the system does not recreate the service after it is killed unless new
        // start intents are pending.
        return Service.START_NOT_STICKY;
    }
}
