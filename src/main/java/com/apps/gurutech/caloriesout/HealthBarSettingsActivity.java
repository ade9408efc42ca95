/*
 * Runs a settings screen with four linked seek bars: calories, total duration, non-stop duration
 * and intensity. Each bar's progress is the stored value minus a minimum read from a string
 * resource, and that minimum is added back when a bar moves. Moving one bar recomputes the others
 * through AppUtils formulas, using the user's latest weight in kilograms, while keeping non-stop
 * duration no greater than total duration. Bar events come from a HealthBarSeekListener and the
 * save button from a HealthBarSaveListener, both built with this activity.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

public class HealthBarSettingsActivity extends Activity {

	/**
	 * Static, so it is shared by all instances. onCreate fills it in kilograms before any bar
	 * value is computed.
	 */
	private static int userWeight = 0;
	private SeekBar intensityBar;
	private SeekBar totalDurationBar;
	private SeekBar durationBar;
	private SeekBar caloriesBar;
	private TextView valueText;
	int intensity;
	int totalDuration;
	int duration;
	int calories;

	/**
	 * Requires the bars to be bound already, since it sets their progress. Each preference is cast
	 * to Integer, and a saved value equal to its range minimum becomes progress 0.
	 */
	private void loadSavedValues() {
		// read saved values
		intensity = (Integer) AppUtils.getPreference(this, PrefKey.INTENSITY_HB);

		calories = (Integer) AppUtils.getPreference(this, PrefKey.CALORIES_HB);
		duration = (Integer) AppUtils.getPreference(this, PrefKey.DURATION_HB);

		totalDuration = (Integer) AppUtils.getPreference(this, PrefKey.TOTAL_DURATION_HB);

		// set values to seek bars
		caloriesBar.setProgress(calories
				- Integer.parseInt(getString(R.string.minCaloriesRange)));

		updateCaloriesText();

		durationBar.setProgress(duration
				- Integer.parseInt(getString(R.string.minDurationRange)));

		updateDurationText();

		intensityBar.setProgress(intensity
				- Integer.parseInt(getString(R.string.minIntensityRange)));

		updateIntensityText();
		
		totalDurationBar
		.setProgress(totalDuration
				- Integer
				.parseInt(getString(R.string.minTotalDurationRange)));

updateTotalDurationText();

	}

	/**
	 * Dispatches on the bar's id, and each branch turns progress back into a value by adding the
	 * range minimum. The (int) casts on AppUtils results truncate toward zero.
	 */
	final void onSeekBarChanged(SeekBar seekbar) {
		switch (seekbar.getId()) {
		case R.id.seekBarCalories:

			int caloriesValue = caloriesBar.getProgress();

			if (caloriesValue != -1) {
				calories = caloriesValue
						+ Integer
								.parseInt(getString(R.string.minCaloriesRange));
				updateCaloriesText();

				// Change total duration and duration in relation to calories
				totalDuration = (int) AppUtils.calculateDuration(calories, userWeight, intensity);
				if (totalDuration < duration) {
					duration = totalDuration;
					updateDurationText();
					durationBar
							.setProgress(duration - Integer
									.parseInt(getString(R.string.minDurationRange)));

				}

				// Compared after the duration check above, so the non-stop duration is matched
				// against the uncapped total.
				if (totalDuration > Integer
						.parseInt(getString(R.string.maxTotalDurationRange))) {
					totalDuration = Integer
							.parseInt(getString(R.string.maxTotalDurationRange));
				}

				updateTotalDurationText();
				totalDurationBar
						.setProgress(totalDuration
								- Integer
										.parseInt(getString(R.string.minTotalDurationRange)));

			}
			break;
		case R.id.seekBarTotalDuration:

			int totalDurationValue = totalDurationBar.getProgress();
			if (totalDurationValue != -1) {
				totalDuration = totalDurationValue
						+ Integer
								.parseInt(getString(R.string.minTotalDurationRange));
				updateTotalDurationText();

				// A new total duration recalculates calories, and the non-stop duration is shrunk
				// if it now exceeds the total.
				calories = (int) AppUtils.calculateCalories(userWeight, totalDuration,
						intensity);
				updateCaloriesText();
				caloriesBar
						.setProgress(calories
								- Integer
										.parseInt(getString(R.string.minCaloriesRange)));
				
				if (totalDuration < duration){

					duration = totalDuration;
					updateDurationText();
					durationBar
							.setProgress(duration
									- Integer
											.parseInt(getString(R.string.minDurationRange)));
				}

			}
			break;

		case R.id.seekBarDuration:

			int durationValue = durationBar.getProgress();
			if (durationValue != -1) {
				duration = durationValue
						+ Integer
								.parseInt(getString(R.string.minDurationRange));
				updateDurationText();

				// Raising the non-stop duration above the total pushes the total up to the same
				// value, and calories are recalculated for the new total.
				if (duration > totalDuration) {
					totalDuration = duration;
					updateTotalDurationText();
					totalDurationBar
							.setProgress(totalDuration
									- Integer
											.parseInt(getString(R.string.minTotalDurationRange)));
					calories = (int) AppUtils.calculateCalories(userWeight, totalDuration,
							intensity);
					updateCaloriesText();
					caloriesBar
							.setProgress(calories
									- Integer
											.parseInt(getString(R.string.minCaloriesRange)));

				}

			}
			break;

		case R.id.seekBarintensity:
			int intensityValue = intensityBar.getProgress();
			if (intensityValue != -1) {
				intensity = intensityValue
						+ Integer
								.parseInt(getString(R.string.minIntensityRange));
				valueText = (TextView) findViewById(R.id.current_intensity_value);
				valueText.setText(String.valueOf(getString(R.string.intensity))
						+ ": " + String.valueOf(intensity));

				// Intensity changes only the calories; total and non-stop durations keep their
				// values.
				calories = (int) AppUtils.calculateCalories(userWeight, totalDuration,
						intensity);
				updateCaloriesText();
				caloriesBar
						.setProgress(calories
								- Integer
										.parseInt(getString(R.string.minCaloriesRange)));
			}
			break;

		default:
			break;
		}
	}



	private void updateCaloriesText() {
		valueText = (TextView) findViewById(R.id.current_calories_value);
		valueText.setText(String.valueOf(getString(R.string.calories)) + ": "
				+ String.valueOf(calories));
	}

	private void updateTotalDurationText() {
		valueText = (TextView) findViewById(R.id.current_totalduration_value);
		valueText.setText(String.valueOf(getString(R.string.Totalduration))
				+ ": " + String.valueOf(totalDuration));
	}

	private void updateDurationText() {
		valueText = (TextView) findViewById(R.id.current_duration_value);
		valueText.setText(String.valueOf(getString(R.string.nonstop)) + ": "
				+ String.valueOf(duration));
	}

	private void updateIntensityText() {
		valueText = (TextView) findViewById(R.id.current_intensity_value);
		valueText.setText(String.valueOf(getString(R.string.intensity)) + ": "
				+ String.valueOf(intensity));

	}

	/**
	 * Field initializers run when the activity object is constructed, before onCreate, so the
	 * listener already exists when the bars are bound.
	 */
	SeekBar.OnSeekBarChangeListener seekListener = new HealthBarSeekListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CaloriesOut application = (CaloriesOut) getApplication();
		application.getTracker(TrackerType.APP_TRACKER);
		setContentView(R.layout.setup_health_bar);

		// All four bars are bound and given listeners before loadSavedValues sets their progress.
		caloriesBar = (SeekBar) findViewById(R.id.seekBarCalories);
		caloriesBar.setOnSeekBarChangeListener(seekListener);

		durationBar = (SeekBar) findViewById(R.id.seekBarDuration);
		durationBar.setOnSeekBarChangeListener(seekListener);

		intensityBar = (SeekBar) findViewById(R.id.seekBarintensity);
		intensityBar.setOnSeekBarChangeListener(seekListener);
		
		totalDurationBar = (SeekBar) findViewById(R.id.seekBarTotalDuration);
		totalDurationBar.setOnSeekBarChangeListener(seekListener);

		CaloriesDatabase db = new CaloriesDatabase(this);
		// Imperial weights are converted through AppUtils.lbToKg.
		MetricValue weight = db.getLatestWeight();

		// The weight record's unit decides whether a conversion is needed; metric values are used
		// as they are.
		userWeight = weight.getValue();
		if (weight.getUnit().equals(AppUtils.IMPERIAL_UNIT)) {
			userWeight = AppUtils.lbToKg(userWeight); 
		}

		// Runs after userWeight is set, so any recalculation triggered by later bar changes uses
		// the current weight.
		loadSavedValues();

		// Setup save button
		Button saveBtn = (Button) findViewById(R.id.saveButton);
		saveBtn.setOnClickListener(saveClickListener);
	}

	View.OnClickListener saveClickListener = new HealthBarSaveListener(this);

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Report the activity start to Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {

		super.onStop();

		// Stop the analytics tracking
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
