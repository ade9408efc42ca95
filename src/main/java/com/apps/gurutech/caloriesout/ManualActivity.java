package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Monitors one workout by hand: CaloriesOutService counts it while GPS tracks the distance, and
 * the speed and calorie gauges follow it. The run ends with the Stop button, after
 * idleLimit checks without movement, or on a speed infraction; the service stores the
 * session when it stops.
 */
public class ManualActivity extends Activity {

	/**
	 * running is true while a run is being counted. stopped is true once a run has ended, until
	 * the next startRun.
	 */
	static boolean running = false;
	static boolean stopped = false;
	/**
	 * Checks without movement during a run, then minutes without a run once it has ended.
	 */
	static int idleCount = 0;
	// Five minutes without movement end the run.
	static int idleLimit = 300;
	/**
	 * Milliseconds between results ticks. idleLimit counts checks, so its five minutes hold only
	 * while this stays 1000.
	 */
	static long updateInterval = 1000;
	static String dialogMessage = "";

	/**
	 * Static, so the service's sensor thread can move the hands through setCalorieHand.
	 */
	static CircularScale speedScale;
	static CircularScale calorieScale;
	TextView resultsText;
	Button startButton;
	Button stopButton;
	GpsTracker gpsTracker = new GpsTracker();

	Handler calorieHandler = new Handler();
	Runnable calorieTicker = new ServiceWatchdogTask(this);
	Handler speedHandler = new Handler();
	Runnable speedTicker = new RetryCounterTask(this);
	Handler resultsHandler = new Handler();
	Runnable resultsTicker = new ManualCycleTask(this);

	View.OnClickListener reloadListener = new ReloadClickListener(this);
	View.OnClickListener finishListener = new FinishClickListener(this);
	View.OnClickListener stopListener = new ShowDialogClickListener(this);
	DialogInterface.OnClickListener exitListener = new ExitDialogListener(this);
	DialogInterface.OnClickListener confirmStopListener = new ConfirmStopListener(this);
	DialogInterface.OnClickListener stopOrExitListener = new StopOrExitListener(this);

	/**
	 * Called from the service's sensor thread with the current speed in m/s: the speed hand shows
	 * it in the display unit, the calorie hand the calories burnt per minute at that speed.
	 */
	static void setCalorieHand(float metresPerSecond) {
		// Copied to locals: onDestroy can null the statics on the main thread between the check
		// and the use.
		CircularScale speed = speedScale;
		CircularScale calorie = calorieScale;
		if (speed != null && calorie != null) {
			// m/s times 3.6 is km/h, then the display unit: 10 m/s shows 36 km/h or about 22.4
			// mph.
			speed.setHandTarget(AppUtils.convertDistance(metresPerSecond * 3.6f));
			// Calories of one minute at the speed's MET: 2.5 m/s at 70 kg gives 9 * 70 / 60 =
			// 10.5.
			calorie.setHandTarget(AppUtils.calculateCalories(CaloriesOutService.weight, 1, AppUtils.speedToMet(metresPerSecond)));
			// postInvalidate, because this runs off the main thread.
			speed.postInvalidate();
			calorie.postInvalidate();
		}
	}

	/**
	 * Starts a run, or waits with the watchdog while the service of the last run is still stopping.
	 */
	final void startRun() {
		// A new run waits until the last run's service has stopped; calorieTicker is posted again
		// after 500 ms.
		if (CaloriesOutService.serviceRunning) {
			calorieHandler.postDelayed(calorieTicker, 500);
			return;
		}
		running = true;
		stopped = false;
		idleCount = 0;
		// Stops the minute count left over from the last run's results.
		speedHandler.removeCallbacks(speedTicker);
		resultsText.setText("");
		startButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.VISIBLE);

		CaloriesOutService.resetSession();
		gpsTracker.startTracking(this, 1000, 0);
		startService(new Intent(this, CaloriesOutService.class));
		resultsHandler.postDelayed(resultsTicker, updateInterval);
	}

	/**
	 * Ends the run from the Stop dialogs; the next results tick shows the totals.
	 */
	final void resetSession() {
		running = false;
		stopped = true;
		CaloriesOutService.stopCounting();
		shutdownTracking();
	}

	/**
	 * Stops GPS and the service; the service stores the session as it stops.
	 */
	final void shutdownTracking() {
		gpsTracker.stopTracking();
		stopService(new Intent(this, CaloriesOutService.class));
		stopButton.setVisibility(View.GONE);
		startButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Moves the odometers to the service totals and counts a check without speed as idle.
	 */
	final void checkStalled() {
		// totalDistance is in metres: 2500 m shows 2.50 km or 1.55 mi. %.2f follows the default
		// locale, so the separator may be a comma.
		speedScale.setOdo(String.format("%.2f", AppUtils.convertDistance(CaloriesOutService.totalDistance / 1000))
				+ AppUtils.distanceUnit);
		// Truncated, not rounded: 12.9 kcal shows 12.
		calorieScale.setOdo(String.valueOf((int) CaloriesOutService.calories));
		// Only an exact zero counts as idle; any speed resets the count.
		if (CaloriesOutService.speed == 0) {
			idleCount++;
		} else {
			idleCount = 0;
		}
	}

	/**
	 * Shows the totals of the run, then counts the minutes without a run until the screen closes.
	 */
	final void showResults() {
		// Speeds are m/s times 3.6 in the display unit; minutes are whole and truncated.
		resultsText.setText(String.format(getString(R.string.manualResults),
				(int) CaloriesOutService.calories,
				AppUtils.convertDistance(CaloriesOutService.totalDistance / 1000), AppUtils.distanceUnit,
				(int) (CaloriesOutService.activeTime / 60),
				AppUtils.convertDistance(CaloriesOutService.mph * 3.6f),
				AppUtils.convertDistance(CaloriesOutService.maxSpeed * 3.6f), AppUtils.speedUnit));
		// From here idleCount counts minutes without a run, one per speedTicker.
		idleCount = 0;
		speedHandler.postDelayed(speedTicker, DateUtils.MINUTE_IN_MILLIS);
	}

	final void showInfraction() {
		dialogMessage = getString(R.string.speedInfraction);
		createDialog(1).show();
	}

	// Dialogs show dialogMessage: 1 offers to leave, 2 confirms Stop, 3 is the Back key during a run
	public Dialog createDialog(int id) {
		DialogInterface.OnClickListener okListener = null;
		switch (id) {
		case 1:
			okListener = exitListener;
			break;
		case 2:
			okListener = confirmStopListener;
			break;
		case 3:
			okListener = stopOrExitListener;
			break;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(dialogMessage)
				.setCancelable(true)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(AppUtils.okLabel, okListener);
		return builder.create();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The gauges read the units while the layout is inflated.
		AppUtils.loadSettings(this);
		setContentView(R.layout.manual_activity);

		speedScale = (CircularScale) findViewById(R.id.speedId);
		calorieScale = (CircularScale) findViewById(R.id.caloriesId);
		resultsText = (TextView) findViewById(R.id.text);
		startButton = (Button) findViewById(R.id.nextButton);
		startButton.setOnClickListener(reloadListener);
		stopButton = (Button) findViewById(R.id.stopButton);
		stopButton.setOnClickListener(stopListener);
		((Button) findViewById(R.id.exitButton)).setOnClickListener(finishListener);

		// A run starts as soon as the screen opens.
		startRun();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken over only during a run; otherwise the screen closes as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && running) {
			dialogMessage = getString(R.string.d4);
			createDialog(3).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// A run left open is ended, so the service stops and stores it.
		if (running) {
			resetSession();
		}
		calorieHandler.removeCallbacks(calorieTicker);
		speedHandler.removeCallbacks(speedTicker);
		resultsHandler.removeCallbacks(resultsTicker);
		// Cleared, so setCalorieHand leaves the gauges of a closed screen alone.
		speedScale = null;
		calorieScale = null;
		super.onDestroy();
	}
}
