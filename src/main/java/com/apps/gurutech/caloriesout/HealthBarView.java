/*
 * Draws the health bar screen from four activity values measured against four goal preferences.
 * Every field is static, so the constructor's view and values are shared by all instances, and the
 * last one built wins. updateHealthBar recomputes and colours only the overall bar and keeps it at
 * 2 percent or more. refresh binds every view, then colours each metric bar and its text, sets the
 * maxima and writes the labels. In both paths each metric becomes an integer percent of its goal,
 * capped at 100, and the overall value is the truncated average of the four.
 */
package com.apps.gurutech.caloriesout;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class HealthBarView{

	/**
	 * Static, so building a new instance swaps the view for every instance.
	 */
	private static View rootView;

	/**
	 * Only stores the inputs; nothing is drawn until updateHealthBar or refresh is called.
	 */
	HealthBarView(View rootView, int caloriesValue, int durationValue, int intensityValue, int totalDurationValue) {
		HealthBarView.rootView = rootView;
		HealthBarView.caloriesValue = caloriesValue;
		HealthBarView.durationValue = durationValue;
		HealthBarView.intensityValue = intensityValue;
		HealthBarView.totalDurationValue = totalDurationValue;
	}

	private static TextView healthBarText;
	private static TextView caloriesText;
	private static TextView totalDurationText;
	private static TextView durationText;
	private static TextView intensityText;
	private static TextView maxValueText;

	private static ProgressBar durationProgress;
	private static ProgressBar intensityProgress;
	private static ProgressBar caloriesProgress;
	private static ProgressBar totalDurationProgress;
	private static ProgressBar healthBarProgress;

	private static int caloriesValue = 0; // inputs
	private static int durationValue = 0; // inputs
	private static int intensityValue = 0; // inputs
	private static int totalDurationValue =0; // inputs
	/**
	 * Holds the overall percent left by whichever update ran last.
	 */
	private static int healthBarPercent = 0; // outputs


	//colours the progress bar by percent
	private static void styleProgressBar(int percent, ProgressBar progress){
		// Orange is the default for 25 to 55 inclusive, red below 25 and green above 55, so 55
		// stays orange and 56 turns green.
		Drawable progressDrawable = rootView.getResources().getDrawable(R.drawable.progress_orange);
		if (percent < 25){
			progressDrawable = rootView.getResources().getDrawable(R.drawable.progress_red);
		}
		else if (percent > 55){
			progressDrawable = rootView.getResources().getDrawable(R.drawable.progress_green);
		}
		// Progress is zeroed before the drawable is swapped, and the new drawable takes the old
		// one's bounds so it draws in the same area; callers set the real progress afterwards.
		progress.setProgress(0);

		progressDrawable.setBounds (progress.getProgressDrawable().getBounds());

		progress.setProgressDrawable(progressDrawable);
	}

	//colours the progress bar and text by percent
	private static void styleProgressAndText(int percent, TextView text, ProgressBar progress){
		// Same thresholds as styleProgressBar, with the text colour set to match the bar.
		int color = rootView.getResources().getColor(R.color.orange);
		Drawable progressDrawable = rootView.getResources().getDrawable(R.drawable.progress_orange);
		if (percent < 25){
			color = rootView.getResources().getColor(R.color.red);
			progressDrawable = rootView.getResources().getDrawable(R.drawable.progress_red);
		}
		else if (percent > 55){
			color = rootView.getResources().getColor(R.color.green);
			progressDrawable = rootView.getResources().getDrawable(R.drawable.progress_green);
		}
		progress.setProgress(0);

		progressDrawable.setBounds (progress.getProgressDrawable().getBounds());

		progress.setProgressDrawable(progressDrawable);
		text.setTextColor(color);
	}

	/**
	 * Looks up every text and bar that refresh writes to; those fields stay null until this has
	 * run.
	 */
	private void bindViews() {
		healthBarText = (TextView) rootView.findViewById(R.id.current_healthBar_value);
		caloriesText = (TextView) rootView.findViewById(R.id.current_calories_value);
		totalDurationText = (TextView) rootView.findViewById(R.id.current_totalduration_value);
		durationText = (TextView) rootView.findViewById(R.id.current_duration_value);
		intensityText = (TextView) rootView.findViewById(R.id.current_intensity_value);
		// progresses 
		durationProgress = (ProgressBar) rootView.findViewById(R.id.seekBarDuration);
		intensityProgress = (ProgressBar) rootView.findViewById(R.id.seekBarintensity);
		caloriesProgress = (ProgressBar) rootView.findViewById(R.id.seekBarCalories);
		totalDurationProgress = (ProgressBar) rootView.findViewById(R.id.seekBarTotalDuration);
		healthBarProgress = (ProgressBar) rootView.findViewById(R.id.seekBarHealthBar);
	}

	public void updateHealthBar(){

		// Only the overall bar is looked up here, so this works even if bindViews has never run.
		healthBarProgress = (ProgressBar) rootView.findViewById(R.id.seekBarHealthBar);

		//first get the max values
		int caloriesMax = (Integer)AppUtils.getPreference(rootView.getContext(), PrefKey.CALORIES_HB);
		int durationMax = (Integer)AppUtils.getPreference(rootView.getContext(), PrefKey.DURATION_HB);
		int intensityMax = (Integer)AppUtils.getPreference(rootView.getContext(), PrefKey.INTENSITY_HB);
		int totalDurationMax = (Integer)AppUtils.getPreference(rootView.getContext(), PrefKey.TOTAL_DURATION_HB);

		//process the health bar
		int caloriesPercent = (caloriesValue * 100)/caloriesMax;
		int durationPercent = (durationValue * 100)/durationMax;
		int intensityPercent = (intensityValue * 100)/intensityMax;
		int totalDurationPercent = (totalDurationValue * 100)/totalDurationMax;

		// Capping each part at 100 stops one exceeded goal from lifting the average past its
		// quarter share.
		if (caloriesPercent > 100){
			caloriesPercent = 100;
		}
		if (durationPercent > 100){
			durationPercent = 100;
		}
		if (intensityPercent > 100){
			intensityPercent = 100;
		}
		if (totalDurationPercent > 100){
			totalDurationPercent = 100;
		}

		// Truncated average: 100 + 70 + 40 + 0 gives 210 / 4 = 52.
		healthBarPercent = (caloriesPercent + durationPercent + intensityPercent + totalDurationPercent)/4;

		// Raises 0 and 1 to 2; refresh has no such floor, so the two paths can show different
		// values for the same inputs.
		if (healthBarPercent < 2){
			healthBarPercent = 2;
		}

		styleProgressBar(healthBarPercent, healthBarProgress);

		// Set after styling, because styling resets the progress to 0.
		healthBarProgress.setProgress(healthBarPercent);

	}


	public void refresh() {
		bindViews();

		//first get the max values
		int caloriesMax = (Integer)AppUtils.getPreference(rootView.getContext(), PrefKey.CALORIES_HB);
		int durationMax = (Integer)AppUtils.getPreference(rootView.getContext(), PrefKey.DURATION_HB);
		int intensityMax = (Integer)AppUtils.getPreference(rootView.getContext(), PrefKey.INTENSITY_HB);
		int totalDurationMax = (Integer)AppUtils.getPreference(rootView.getContext(), PrefKey.TOTAL_DURATION_HB);

		//process the health bar
		int caloriesPercent = (caloriesValue * 100)/caloriesMax;
		int durationPercent = (durationValue * 100)/durationMax;
		int intensityPercent = (intensityValue * 100)/intensityMax;
		int totalDurationPercent = (totalDurationValue * 100)/totalDurationMax;

		if (caloriesPercent > 100){
			caloriesPercent = 100;
		}
		if (durationPercent > 100){
			durationPercent = 100;
		}
		if (intensityPercent > 100){
			intensityPercent = 100;
		}
		if (totalDurationPercent > 100){
			totalDurationPercent = 100;
		}

		// Unlike updateHealthBar, no 2 percent floor is applied here.
		healthBarPercent = (caloriesPercent + durationPercent + intensityPercent + totalDurationPercent)/4;

		styleProgressAndText(caloriesPercent, caloriesText, caloriesProgress);
		styleProgressAndText(durationPercent, durationText, durationProgress);
		styleProgressAndText(intensityPercent, intensityText, intensityProgress);
		styleProgressAndText(totalDurationPercent, totalDurationText, totalDurationProgress);
		styleProgressAndText(healthBarPercent, healthBarText, healthBarProgress);

		healthBarProgress.setProgress(healthBarPercent);
		// Each metric bar takes its goal as max and the raw value as progress, and ProgressBar
		// clamps any value above the max.
		durationProgress.setMax(durationMax);
		durationProgress.setProgress(durationValue);
		intensityProgress.setMax(intensityMax);
		intensityProgress.setProgress(intensityValue);
		caloriesProgress.setMax(caloriesMax);
		caloriesProgress.setProgress(caloriesValue);
		totalDurationProgress.setMax(totalDurationMax);
		totalDurationProgress.setProgress(totalDurationValue);

		// One field is reused for each max label in turn.
		maxValueText = (TextView) rootView.findViewById(R.id.max_calories_value);
		maxValueText.setText(String.valueOf(caloriesMax));

		maxValueText = (TextView) rootView.findViewById(R.id.max_intensity_value);
		maxValueText.setText(String.valueOf(intensityMax));

		maxValueText = (TextView) rootView.findViewById(R.id.max_duration_value);
		maxValueText.setText(String.valueOf(durationMax));

		maxValueText = (TextView) rootView.findViewById(R.id.max_totalduration_value);
		maxValueText.setText(String.valueOf(totalDurationMax));

		healthBarText.setText(String.valueOf(healthBarPercent) + "%");
		caloriesText.setText(rootView.getContext().getString(R.string.calories) + ": "  + String.valueOf(caloriesValue));
		totalDurationText.setText(rootView.getContext().getString(R.string.Totalduration) + ": "  + String.valueOf(totalDurationValue));
		durationText.setText(rootView.getContext().getString(R.string.nonstop) + ": "  + String.valueOf(durationValue));
		intensityText.setText(rootView.getContext().getString(R.string.intensity) + ": "  + String.valueOf(intensityValue));
	}
}
