package com.apps.gurutech.caloriesout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tracks the progress of a workout.
 * 
 * Has a Sensor Listener to be notified about changes in the
 * accelerometer position. Based on change in position and time
 * between sensor notifications, determines speed and unit of
 * work performed. From this the amount of calories burned is
 * calculated.
 * 
 * When a GPS fix is available, the distance and speed reported
 * by the GPS tracker are used instead of the accelerometer values.
 */
public class CaloriesOutService extends Service implements SensorEventListener{

	private SensorManager mySensorManager = null;
	private CaloriesDatabase dbHandler = null;
	static SessionState session = null;

	private final int accuracy = 1; 

	/**
	 * Records one finished session and folds it into the running daily totals. Sessions with an
	 * average speed outside 0.5 to 7, or with no elapsed time or no calories, are dropped without
	 * being stored or counted.
	 */
	private void storeWorkoutData(long sessionStart, float activeSeconds, 
			float averageSpeed, int estimatedCalories) {

		if(averageSpeed > 0.5 &&
				averageSpeed < 7 &&
				activeSeconds > 0 && 
				estimatedCalories > 0) {
			session.setStartTime(sessionStart);
			session.setDuration(activeSeconds);
			session.setAverageSpeed(averageSpeed);
			session.setCorrectionFactor(1.0F);
			session.setCalories(estimatedCalories);
			session.setActivityType(activityType); 
			dbHandler.insertCalories(session);

			// Crossing into a new day clears the totals first, so yesterday's work never rolls
			// into today's widget figures.
			if(AppUtils.startOfDay(sessionStart) != dailyRecord.getDate()) {
				dailyRecord.reset();
			}
			dailyRecord.setDate(System.currentTimeMillis());
			dailyRecord.setDuration(dailyRecord.getDuration() + activeSeconds);

			dailyRecord.setCalories(dailyRecord.getCalories() + estimatedCalories);
			// The daily distance in km is average speed times seconds divided by 1000. For
			// example, an average speed of 3 over 600 s adds 1.8.
			dailyRecord.setDistance((averageSpeed*activeSeconds)/1000 + dailyRecord.getDistance());
			if(AppUtils.getBooleanPreference(this, "widgetEnabled")) {
				CaloriesOutWidgetProvider.pushUpdate(this, collectDailyRecord());
			}
		}
	}

	public CaloriesOutService() { }

	@Override
	public IBinder onBind(Intent intent) { return null; }

	public static boolean pending = false;

	// Last speed shown to the user
	static float lastSpeed = 0.0f;

	// Current speed of the user
	public static float speed = 0.0f;

	// Average speed of the session
	public static float mph = 0.0f;
	private static float mphAccumulator = 0.0f;

	public static long startTime = 0;
	public static long pauseTime = 0;
	public static boolean counting = false;

	public static float buttonTime = 0.0f; 

	// Total active duration of the workout
	public static float activeTime = 0;

	// Calories burned
	public static float calories = 0.0f;

	// Time accumulated since the last calorie calculation
	private static float pendingCurrentTime = 0; 

	// Boolean value to control background thread
	static boolean control = true;

	public static int weight = 0;

	public static float elapsedTime;

	public static long lastSampleTime = 0;
	public static float lastPeak = 0;

	private static float stepRate = 0;

	private static float lastMax = 0;

	// Accelerometer distance not yet attributed to a GPS reading
	private static float dataRemainder = 0;
	private static float accumulatedDelta = 0;

	public static float maxSpeed = 0.0f;   // Max calculated speed.
	public static int movementCnt = 0;

	// Converts sensor timestamps (nanoseconds) to seconds.
	public static float timeScale = 1000000000;

	public static int sfpsCnt = 0;

	static int sampleCnt = 0;

	static boolean completeReading = false;
	static int idleCount = 0;

	public static float distance = 0;
	public static float totalDistance = 0;

	private static DailyRecord dailyRecord = new DailyRecord();
	private Sensor accelerometer;

	private static ResetHandler handler;

	private static float pendingTotalDelta = 0;
	static float pendingStepsCount = 0;

	static float lastPositionRead = 0;

	private Looper serviceLooper;

	private int zeroCount = 0;
	HandlerThread thread = null;
	private boolean setUp = false;

	static int activityType = 2;

	public static boolean serviceRunning = false;

	private static GpsTracker gpsTracker = new GpsTracker();

	private void resetTrackingState() { 
		session = new SessionState();		

		zeroCount = 0; 
		needsUpdate = false;
		stepRate = 0;
		lastMax = 0;
		totalDistance = 0;
		dataRemainder = 0;
		accumulatedDelta = 0;
		pending = false;

		if(gpsTracker == null) gpsTracker = new GpsTracker();
		if(!flushing) samples = Collections.synchronizedList(new ArrayList<>());
		flushing = false;

		tracker = new SpeedSample(this);
	}

	final boolean setupUserData()
	{	
		dbHandler = new CaloriesDatabase(this);

		weight = dbHandler.getLatestWeight().getConvertedValue();
		return (weight != 0); 
	}

	private void stopSensor() {
		if(mySensorManager != null) {
			mySensorManager.unregisterListener(this, mySensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			mySensorManager = null;
		}
	}
	
	/**
	 * Chooses the speed to display. The accelerometer step rate is used only when GPS speed is
	 * stale and has no fast readings, and either GPS speed is under 0.5 or the step rate has just
	 * dropped below 0.1.
	 */
	private void process() {			
		float sensorSpeed = stepRate;
		boolean accurate = GpsTracker.isSpeedFresh();		
		float gpsSpeed = GpsTracker.getSpeed();

		if(sensorSpeed < 0.1)
			zeroCount++;
		else zeroCount = 0; 

		if((gpsSpeed < 0.5 || zeroCount > 0) && 
				!accurate && GpsTracker.fastReadings == 0)
			gpsSpeed = sensorSpeed; 
		// Values under 0.2 are treated as standing still, so sensor jitter does not move the
		// calorie hand.
		if(gpsSpeed < 0.2) gpsSpeed = 0;
		if(lastSpeed != gpsSpeed) {			
			ManualActivity.setCalorieHand(gpsSpeed);
			if(maxSpeed < gpsSpeed) maxSpeed = gpsSpeed; 
			lastSpeed = gpsSpeed;
		}
	}

	/**
	 * Flushes calories that have not been attributed yet and stores the session. If the session
	 * has no distance, nothing is stored.
	 */
	private void storeSession() {			
		if(totalDistance > 0) {
			if(movementCnt > 0) {
				elapsedTime = pendingCurrentTime;
				float minutes = elapsedTime/60;								
				float averageSpeed = pendingTotalDelta/elapsedTime;
				calories+= AppUtils.calculateCalories(weight, minutes, AppUtils.speedToMet(averageSpeed));

				movementCnt = 0;
			}
			float sessionEstimate = AppUtils.calculateCalories(weight, (activeTime/60), AppUtils.speedToMet(mph));
			int minCalories = (int)sessionEstimate; // calories for the whole session at the average speed
			
			// The whole-session estimate at the average speed acts as a floor, so the stored total
			// is never below it.
			if(minCalories > calories)
				calories = minCalories; 
			
			storeWorkoutData(startTime, activeTime, mph, (int)calories);
		} else {
			movementCnt = 0;
		}
	}

	final void runLoop() {
		while(control) {
			waitAndProcess();
		}
	}

	public static void resetSession() {
		counting = true;
		speed = 0.0F;
		mph = 0.0F;
		startTime = System.currentTimeMillis();
		activeTime = 0.0F;
		elapsedTime = 0.0F;
		pendingCurrentTime = 0.0F;
		distance = 0.0F;
		totalDistance = 0.0F;
		lastPeak = 0.0F;
		lastSampleTime = 0L;
		movementCnt = 0;
		lastSpeed = 0.0F;
		sfpsCnt = 0;
		maxSpeed = 0.0F;				
		calories = 0.0F;
		pendingTotalDelta = 0.0F;
		lastPositionRead = 0;
	}

	/**
	 * Clears the buffered samples so stale readings are not counted when tracking resumes.
	 */
	public static void stopCounting() { 
		CaloriesOutService.counting = false;
		if(samples!=null) samples.clear();
	} 

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

	@Override
	public void onCreate() {
	}

	/**
	 * The background loop is stopped first, then waiting threads are notified. The final
	 * storeSession then runs after the loop can no longer change the totals.
	 */
	@Override
	public void onDestroy() { 
		control = false;
		CaloriesOutService.counting = false;

		if(setUp) {

			if(thread != null) {
				thread.interrupt();
				thread.quit();
				// The loop may be mid-pass; the final store waits until it has ended.
				try { thread.join(); }
				catch (InterruptedException e) { }
			}
			stopSensor();
			synchronized (this) {
				try {
					notify();
					notifyAll();
				}catch(Exception e) { }
			} 

			storeSession();
			if(samples!=null && !flushing) samples.clear();

			if(dbHandler != null) dbHandler = null;
		}

		if(gpsTracker != null) gpsTracker.stopTracking(); 
		serviceRunning = false;
		
		AppUtils.release();
	}

	// Returns a copy of the daily totals and clears them.
	private static DailyRecord collectDailyRecord() {
		DailyRecord record = new DailyRecord();
		record.setDate(dailyRecord.getDate());
		record.setDuration(dailyRecord.getDuration());
		record.setCalories(dailyRecord.getCalories());
		record.setDistance(dailyRecord.getDistance());
		dailyRecord.reset();
		return record;
	}

	/**
	 * Shared between the sensor callback, which adds samples, and compute(), which drains them.
	 * The flushing flag keeps new samples out while a drain is in progress.
	 */
	static List samples = null;
	static volatile boolean flushing = false;

	private SpeedSample tracker = null;

	/**
	 * Reduces the buffered samples to one time span and one average magnitude. The span is the
	 * last timestamp minus the first, in seconds, and it is stored through setTimeSpan. The
	 * distance estimate is magnitude times span, stored through setDistance. With fewer than two
	 * samples, both values stay zero.
	 */
	private void compute() {

		tracker.setDistance(0);			
		tracker.setTimeSpan(0);
		// onSensorChanged adds to the list while this drains it; the list lock keeps a clear or an
		// add from running in the middle of the drain.
		synchronized (samples) {
			int curSize = samples.size();

			if(curSize >= 2) {
				WorkoutSample s1 = (WorkoutSample)samples.get(0);
				WorkoutSample s2 = (WorkoutSample)samples.get((curSize -1));

				if(s1 != null && s2 != null) {
					tracker.setTimeSpan((s2.getTimestamp() - s1.getTimestamp())/timeScale);
					flushing = true;
					float sum = 0;
					int counter = 1;

					// Consumes samples from the front until one is left, so the newest sample opens
					// the next window. Zero magnitudes after the first nonzero one do not count toward
					// the average.
					while(1 < samples.size() && samples.size() > 0) {
						WorkoutSample ws = (WorkoutSample)samples.get(0);
						if(ws == null) {
							samples.clear();
							break;
						}
						float magnitude = Math.abs(ws.getAcceleration());
						if(sum > 0) {
							if(magnitude > 0) {
								counter = counter + 1;
								sum = sum + magnitude;
							}
						} else {
							sum = magnitude;
						}
						if(samples.size() > 0) {
							samples.remove(0);
						}
					}
					flushing = false;	

					float newSpeed = (sum/counter);
					// The step rate is smoothed more heavily when the previous rate was near zero. For
					// example, a rate of 0.1 with a new value of 0.8 gives 0.3. That result falls
					// under the 0.4 cutoff and becomes 0.
					if(stepRate < 0.2) stepRate = (stepRate + newSpeed)/3;
					else stepRate = (stepRate + newSpeed)/2;
					if(stepRate < 0.4) stepRate = 0;
					needsUpdate = true;

					tracker.setDistance(newSpeed*tracker.getTimeSpan());
					return;
				}
				samples.clear();
			}	
		}
	}

	private static boolean needsUpdate = false;

	/**
	 * Runs once per second on the service thread. It updates active time, distance, speed and
	 * calories from the latest window, preferring GPS distance whenever GPS has a fix.
	 */
	public void waitAndProcess() {
		synchronized (this) {
			try { wait(1000); } 
			catch (Exception e) { return; }
		}

		compute();

		float windowSeconds = tracker.getTimeSpan();
		float windowDistance = tracker.getDistance();		
		float lastMphValue = speed;

		float currentSpeed;
		float newCalories;

		elapsedTime = windowSeconds;
		pendingCurrentTime += windowSeconds;
		float gpsDistance = GpsTracker.getActiveDistance();

		// Still windows build up in pendingStepsCount. Active time is credited only after more
		// than two windows with movement, and then the held-back time is credited too, so brief
		// jolts do not count as activity.
		if(windowDistance == 0) {
			pendingStepsCount += windowSeconds;
			sampleCnt = 0;
		} else {
			if(sampleCnt > 2) {
				activeTime += windowSeconds;
				activeTime += pendingStepsCount;
				pendingStepsCount = 0;
			} else {
				pendingStepsCount+= windowSeconds;
				sampleCnt++;
			}
		}

		if(gpsDistance != -1 && GpsTracker.hasFix) {
			float delta = gpsDistance - lastPositionRead;
			lastPositionRead = gpsDistance;
			// GPS movement while the accelerometer reports no motion is rolled back, so GPS drift
			// does not add distance.
			if(windowDistance == 0) {
				GpsTracker.undoLastDistance();
				newCalories = 0;
				currentSpeed = 0;
			}
			else if(delta > 0) {
				totalDistance = gpsDistance;
				currentSpeed = GpsTracker.getSpeed();
				mphAccumulator += currentSpeed;
				GpsTracker.clearLastDistance();

				pendingTotalDelta += delta;

				if(speed != 0) {
					currentSpeed = (currentSpeed + lastMphValue)/2;
				}

				// Time measured by the accelerometer before the fix arrived is converted to
				// distance at the current GPS speed and added now.
				accumulatedDelta += dataRemainder*currentSpeed;
				dataRemainder = 0;

				totalDistance = totalDistance + accumulatedDelta;
				movementCnt++;
				if(movementCnt >= 0)
				{
					/*Begin Temporary Solution 
					 * Peak Acceleration value calculated by dividing
					 * the accumulated mph by 3.
					 */

					float peakAcceleration = mphAccumulator / 3;
					if(peakAcceleration > maxSpeed)
					{
						maxSpeed = peakAcceleration;
						completeReading = true;
					}
					mphAccumulator = 0;
					/*End Temporary Solution*/

					elapsedTime = pendingCurrentTime;
					float minutes = elapsedTime/60;		

					// Calories are worked out over the whole pending interval at its average
					// speed, and then the pending counters are reset.
					newCalories = AppUtils.calculateCalories(weight, minutes, AppUtils.speedToMet(pendingTotalDelta/elapsedTime));
					movementCnt = 0;		

					pendingCurrentTime = 0;
					pendingTotalDelta = 0;
				} else {
					newCalories = 0;
				}
				if(activeTime != 0) mph = (totalDistance/(activeTime+ pendingStepsCount)); // Average Speed
			} else {
				currentSpeed = lastMphValue;
				newCalories = 0;
			}
		}
		else {
			// Without a fix, the accelerometer estimate is added straight to the distance, and the
			// time is kept in dataRemainder for later GPS attribution.
			totalDistance += windowDistance;
			dataRemainder += windowSeconds;
			if(windowSeconds != 0)  {
				currentSpeed = windowDistance/windowSeconds;	

				float minutes = elapsedTime/60;

				newCalories = AppUtils.calculateCalories(weight, minutes, AppUtils.speedToMet(currentSpeed));

				if(windowDistance > 0 && activeTime > 20) {
					if(idleCount > 10) completeReading = true;
					else idleCount++;
					if(activeTime != 0) mph = (totalDistance/(activeTime+ pendingStepsCount));
				}
			} else {
				currentSpeed = lastMphValue;
				newCalories = 0;
			}				
		}

		speed = currentSpeed;
		calories += newCalories;				

		// A session with no distance yet shows all zeros, so early noise never shows as speed or
		// calories.
		if(totalDistance == 0) { 
			maxSpeed = 0;
			mph = 0;				
			speed = 0;
			calories = 0;
			totalDistance = 0;
		} else {
			if(mph > maxSpeed && completeReading) { 
				maxSpeed = mph;
			}
		}
	} 	

	@SuppressWarnings({ "unused", "unchecked" })
	@Override
	public void onSensorChanged(SensorEvent event) {
		
		float acceleration = 0;
		float delta = 0;
		WorkoutSample ws = new WorkoutSample(this);

		//Algorithm to increase by change in acceleration
		float xd = Math.abs(event.values[0]);
		float yd = Math.abs(event.values[1]);
		float zd = Math.abs(event.values[2]);

		float accelSum = xd + yd + zd;

		//Algorithm to increase by change in distance per interval
		if(lastMax == 0) delta = 0;
		else delta = accelSum - lastMax;

		lastMax = accelSum;		
		float absDelta = Math.abs(delta);

		if(absDelta < 0.1) acceleration = 0;
		else if (absDelta > 4.5f) acceleration = 4.5f;		
		else acceleration = delta;

		if(!flushing) {
			ws.setAcceleration(Math.abs(acceleration));
			ws.setTimestamp(event.timestamp);
			samples.add(ws);
		}
		// process() runs on the sensor thread only after compute() has produced a new step rate,
		// and each result triggers it once.
		if(needsUpdate) {
			process();
			needsUpdate = false;
		}
	}

	/**
	 * Resets the tracking state, starts the background handler thread, and registers the
	 * accelerometer at the fastest delay. START_NOT_STICKY means the system will not restart the
	 * service after killing it.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		thread = null;
		setUp = false;
		mySensorManager = null;
		serviceRunning = true;
		setUp = true;

		resetTrackingState();

		thread = new HandlerThread("ServiceStartArguments",Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();	 
		serviceLooper = thread.getLooper();
		handler = new ResetHandler(CaloriesOutService.this, serviceLooper);

		mySensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		accelerometer = mySensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);	

		mySensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);

		Message msg = handler.obtainMessage();  
		msg.arg1 = startId;  
		handler.sendMessage(msg); 	   

		return START_NOT_STICKY;
	}
}
