/*
 * Shows one report from an ActivityStats passed in the launching Intent, as a health bar (mode 0),
 * a summary table (mode 1) or a chart (mode 2 and up, whose chart index is the mode minus 2).
 * showResults picks the view from reportMode, and setMode decides which of the next and back
 * buttons appear; their click listeners are attached in onCreate. The spinner position is written
 * to the SpinnerElementPrefs preferences on pause and read back on resume, while the chart dataset
 * and renderers are saved with the instance state. The activity finishes itself on every pause.
 */
package com.apps.gurutech.caloriesout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

public class TargetReportActivity extends a.a.a.a.r {

	// 5 selects the target report flow: health bar, summary, then charts
	public static int defaultReportType = 5;
	final private int defaultMode = 0;
	/**
	 * reportMode is the view shown now: 0 health bar, 1 summary, 2 and above a chart.
	 */
	int reportMode = 0, screenWidth;
	protected int spinnerPosition;
	protected String spinnerSelection;
	/**
	 * Row of the ActivityStats tables the chart reads; set from reportMode in showChartResults.
	 */
	private int chartIndex = 0;
	private int screenHeight;
	/**
	 * Two thirds of the screen height, used as the height of each chart view added to chartLayout.
	 */
	private int chartHeight;
	/**
	 * Screen density in dpi; drawChart picks its margins and text sizes from it.
	 */
	int screenDensity;
	AppUtils settings = new AppUtils();
	protected ArrayAdapter spinnerAdapter;
	/**
	 * Report data read from the launching Intent; every results view takes its numbers from it.
	 */
	private ActivityStats reportStruct;
	private Spinner spinnerElement;
	private TableLayout summaryTable, healthBarTable;
	private LinearLayout chartLayout, bottomLayout;
	private Button nextButton, backButton;
	private TextView valueView;
    private String dateFormat;

	/**
	 * Rebuilt by drawChart, saved in onSaveInstanceState and restored in onRestoreInstanceState;
	 * onResume builds a chart view from them when none exists yet.
	 */
	private b.a.b.c dataset = new b.a.b.c();
	private b.a.b.d currentSeries;
	private b.a.c.d renderer = new b.a.c.d();
	private b.a.c.f currentRenderer;
	private b.a.b_2 chartView = null;
	private AdView adView = null;

    View.OnClickListener placeholderListener = new ReportNoOpClickListener(this);
    View.OnClickListener exitListener = new ReportCloseClickListener(this);
    View.OnClickListener nextListener = new ReportIncrementClickListener(this);
    View.OnClickListener backListener = new ReportDecrementClickListener(this);


	/**
	 * Both buttons are hidden first, so outside the target report flow (defaultReportType not 5)
	 * neither shows. Within it, mode 0 is the first page (next only), mode 4 the last (back only),
	 * and any other mode shows both.
	 */
	void setMode(int buttonMode) {

		nextButton.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);

		reportMode = buttonMode;
		if (defaultReportType == 5) {
			switch (reportMode) {
			case 0:
				nextButton.setVisibility(View.VISIBLE);
				break;
			case 4:
				backButton.setVisibility(View.VISIBLE);
				break;
			default:
				nextButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	

	/**
	 * Returns a 24-slot array indexed by raw bucket, filled only from startPoint to endPoint;
	 * other slots stay null. Hourly labels are thinned by span: skip is 1 up to 5, 2 from 6 to 11,
	 * 4 above 11. For example start 8, end 20, span 12 gives skip 4, so 8, 12, 16 and 20 get
	 * labels and the rest a single space.
	 */
	private String[] buildLabels(int period, int startPoint, int endPoint, int span){
		String[] labels = new String[24];	
		if (period == ActivityStats.PERIOD_HOURLY) {
			// Thin out hourly labels as the span grows
			int skip = 1;
			if (span > 5) skip = 2;
			if (span > 11) skip = 4;
			for (int index = startPoint; index <= endPoint; index++){
				if ((index - startPoint) % skip == 0) labels[index] = ActivityStats.getBucketLabel(period, index);
				else labels[index] = " ";
			}
		} else {
			for (int i = startPoint; i <= endPoint; i++) labels[i] = ActivityStats.getBucketLabel(period, i);
		}
		return labels;
	}
	

	private void showChartResults() {
		summaryTable.setVisibility(View.GONE);
		healthBarTable.setVisibility(View.GONE);
		spinnerElement.setVisibility(View.VISIBLE);
		chartLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);

		// Mode 2 gives chart index 0, mode 3 index 1, mode 4 index 2.
		chartIndex = reportMode - 2;
		drawChart();

	}
	

	/**
	 * Creates a fresh dataset and renderer on each call so nothing from the previous chart carries
	 * over, fills one series from reportStruct for chartIndex and the spinner position, and
	 * replaces whatever chartLayout held with the new chart view.
	 */
	final void drawChart() {

		dataset = new b.a.b.c();
		renderer = new b.a.c.d();

		renderer.a(true);
		renderer.b(Color.argb(100, 50, 50, 50));
		renderer.e(false);
		renderer.h(true);
		// Sizes and margins per screen density; any density not listed takes the largest values in
		// the default branch.
		switch (screenDensity) {
		case (DisplayMetrics.DENSITY_LOW):
		case (DisplayMetrics.DENSITY_MEDIUM):
			renderer.a(new int[] { 20, 30, 15, 5 });
			renderer.e(16.0f);
			renderer.a(14.0f);
			renderer.c(16.0f);
			break;
		case (DisplayMetrics.DENSITY_TV):
		case (DisplayMetrics.DENSITY_XHIGH):
			renderer.a(new int[] { 30, 30, 33, 20 }); // top,
														// left,
														// bottom,
														// right
			renderer.e(32.0f);
			renderer.c(32.0f);
			renderer.a(32.0f);
			break;
		case (DisplayMetrics.DENSITY_HIGH):
			renderer.a(new int[] { 28, 28, 30, 20 });
			renderer.e(22.0f);
			renderer.c(20.0f);
			renderer.a(20.0f);
			break;
		default:
			renderer.a(new int[] { 35, 35, 35, 20 });
			renderer.e(35.0f);
			renderer.c(35.0f);
			renderer.a(35.0f);
		}

		renderer.v(getResources().getColor(R.color.palegreen));
		renderer.a(0, getResources().getColor(R.color.green));

		renderer.c(getResources().getColor(R.color.ghost_white));

		renderer.a(Paint.Align.RIGHT);
		renderer.b(Paint.Align.LEFT);

		renderer.f(true);
		renderer.p(0);
		renderer.c(10.0);
		renderer.e(true);

		// Axis and chart titles come from the ActivityStats tables, indexed by chart and spinner
		// position.
		String label = ActivityStats.seriesLabels[chartIndex][getSpinnerPosition()];
		renderer.c(label);

		label = ActivityStats.reportTypes[chartIndex];
		renderer.b(label);

		label = ActivityStats.reportTitle;
		renderer.a(label);

		renderer.g(false);
		renderer.g(0.0f);
		renderer.d(true);

		b.a.b.d newSeries = new b.a.b.d(ActivityStats.seriesTitles[0]);
		dataset.a(newSeries);
		currentSeries = newSeries;
		b.a.c.f newRenderer = new b.a.c.f();
		renderer.a(newRenderer);
		newRenderer.a(b.a.a.f.CIRCLE);
		newRenderer.b(true);
		newRenderer.b(3.0f);
		newRenderer.a(getResources().getColor(R.color.sandy_brown));
		currentRenderer = newRenderer;

		currentSeries.c();
		// 999 and 0 seed the minimum and maximum searches; the first real key replaces them.
		int minBucket = 999, maxBucket = 0, bucketCount = 0, minIndex = 999, maxIndex = 0;

		SparseArray <Float> values = reportStruct.getSeries(chartIndex, getSpinnerPosition());
		
		bucketCount = ActivityStats.bucketSizes[chartIndex];
		// Rotation puts the current bucket at the last x position. With 24 buckets and current
		// bucket 14, rotateIndex is 24 - 14 - 1 = 9, so key 14 lands at (14 + 9) % 24 = 23 and key
		// 15 wraps to 0.
		int rotateIndex = bucketCount - (ActivityStats.currentBuckets[chartIndex]) - 1;

		String text = "";
		String[] labels;
		// With no data, every bucket from 0 to bucketCount - 1 is plotted as zero with its label.
		if (values.size() == 0) {
			minIndex = 0;
			maxIndex = minBucket = bucketCount;
			labels = buildLabels(chartIndex, 0, minBucket - 1, minBucket - 1);
			for (int bucketIndex = 0; bucketIndex < bucketCount; bucketIndex++) {
				currentSeries.a(bucketIndex, 0.0);
				renderer.a(bucketIndex, labels[bucketIndex]);
				text += labels[bucketIndex] + " ";
			}

		} else {

			// First pass finds the smallest and largest raw keys (minBucket, maxBucket) and the
			// smallest and largest rotated positions (minIndex, maxIndex).
			for (int i = 0; i < values.size(); i++){
				int index = values.keyAt(i);
				int bucketIndex = (index + rotateIndex) % bucketCount;
				if (minBucket > index) minBucket = index;
				if (maxBucket < index) maxBucket = index;
				if (minIndex > bucketIndex) minIndex = bucketIndex;
				if (maxIndex < bucketIndex) maxIndex = bucketIndex;
			}


			// Labels are indexed by raw key, while the span that thins hourly labels is measured
			// in rotated positions.
			labels = buildLabels(chartIndex, minBucket, maxBucket, maxIndex - minIndex);
			// Zero-fills raw indexes between the smallest and largest key whose rotated position
			// is not before the first data point, so gaps in the data still get a point and a
			// label.
			for (int i = minBucket; i <= maxBucket; i++){
				int bucketIndex = (i + rotateIndex)  % bucketCount;
				if (bucketIndex >= minIndex){
					currentSeries.a(bucketIndex, 0.0);
					renderer.a(bucketIndex, labels[i]);
					text += labels[i];
				}
			}
			// Real values then go in at their rotated positions, each with the label of its raw
			// key.
			for (int i = 0; i < values.size(); i++){
				int index = values.keyAt(i);
				int bucketIndex = (index + rotateIndex) % bucketCount;
				currentSeries.a(bucketIndex, (float) values.get(index));
				renderer.a(bucketIndex, labels[index]);
			}
		}

		// The fitter gets all placed labels as one string and yields the text size and rotation
		// applied below.
		LabelTextFitter fitter = new LabelTextFitter(this, text);

		// Values one position beyond the data on each side are passed; for example positions 3 to
		// 10 give 11 and 2.
		renderer.b((double) (maxIndex + 1));
		renderer.a((double) (minIndex - 1));
		renderer.b((float) fitter.textSize);
		renderer.f(fitter.rotation);

		b.a.c.c seriesRenderer = renderer.a(0);
		seriesRenderer.a(30.0f);

		seriesRenderer.a(false);
		renderer.d(100);

		if (chartIndex == ReportPeriod.HOURLY.ordinal()) chartView = b.a.a_2.a(this,
				dataset, renderer);
		else {
			renderer.c(0.3);
			chartView = b.a.a_2.a(this, dataset, renderer, b.a.a.c.DEFAULT);
		}
		// The old chart is removed first, so chartLayout holds a single chart sized to
		// chartHeight.
		chartLayout.removeAllViews();
		chartLayout.refreshDrawableState();

		chartLayout.addView(chartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));

	}


	private void showSummaryResults() {

		spinnerElement.setVisibility(View.GONE);
		chartLayout.setVisibility(View.GONE);
		healthBarTable.setVisibility(View.GONE);
		summaryTable.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);

		Resources res = getResources();
		int avgConverter = 1;
		boolean isAverage = false;
		// A range shorter than a day shows per-hour figures: the averages are divided by the hours
		// in the range and their tags switch to per-hour text. For example a 6-hour range with 90
		// average minutes shows 15.
		if (reportStruct.getRangeEnd() - reportStruct.getRangeStart() < DateUtils.DAY_IN_MILLIS){
			isAverage = true;
			avgConverter = AppUtils.hoursBetween(reportStruct.getRangeStart(), reportStruct.getRangeEnd());
		}

		// Keeps the divisions below from dividing by zero when the range covers less than an hour.
		if (avgConverter == 0) avgConverter = 1;

		valueView = (TextView) findViewById(R.id.activityDateValue);
		valueView.setText(ActivityStats.reportTitle);

		valueView = (TextView) findViewById(R.id.totalHoursValue);
		float val = reportStruct.getTotalHours();
		valueView.setText(String.valueOf(val));

		valueView = (TextView) findViewById(R.id.avgMinutesValue);
		val = reportStruct.getAverageMinutesPerDay();
		if (isAverage) {
			TextView avgView = (TextView) findViewById(R.id.avgMinutesTag);
			avgView.setText(res.getString(R.string.minutesHour));
			val = AppUtils.roundValue(val/avgConverter);
		}
		valueView.setText(String.valueOf(val));


		valueView = (TextView) findViewById(R.id.reportTotalDistanceValue);
		val = AppUtils.convertDistance(reportStruct.getDistanceSum());
		val = AppUtils.roundValue(val); 
		valueView.setText(new StringBuilder(String.valueOf(val)).append(
				" ").append(AppUtils.distanceUnit).toString());

		valueView = (TextView) findViewById(R.id.avgDistanceValue);
		val = AppUtils.convertDistance(reportStruct.getAverageDistance());
		if (isAverage){
			TextView avgView = (TextView) findViewById(R.id.avgDistanceTag);
			avgView.setText(res.getString(R.string.distanceHour));
			val /= (float) avgConverter;
		}
		val = AppUtils.roundValue(val);
		valueView.setText(new StringBuilder(String.valueOf(val)).append(
				" ").append(AppUtils.distanceUnit).toString());

		valueView = (TextView) findViewById(R.id.averageSpeedValue);
		// Average speed is never divided by the hour count.
		val = AppUtils.convertDistance(reportStruct.getAverageSpeed());
		val = AppUtils.roundValue(val);
		valueView.setText(new StringBuilder(String.valueOf(val)).append(
				" ").append(AppUtils.speedUnit).toString());

		valueView = (TextView) findViewById(R.id.reportTotalCaloriesValue);
		valueView.setText(String.valueOf(reportStruct.getTotalCalories()));

		valueView = (TextView) findViewById(R.id.avgCaloriesValue);
		if (isAverage){
			TextView avgView = (TextView) findViewById(R.id.avgCaloriesTag);
			avgView.setText(res.getString(R.string.caloriesOutHour));
			float roundValue = AppUtils.roundValue((float) (reportStruct.getAverageCaloriesPerDay() / avgConverter));
			valueView.setText(String.valueOf(roundValue));
		} else valueView.setText(String.valueOf(reportStruct.getAverageCaloriesPerDay()));

		valueView = (TextView) findViewById(R.id.activityWeightValue);
		int startWeight, endWeight;
		startWeight = reportStruct.getStartWeight();
		endWeight = reportStruct.getEndWeight();
		// Converted with kgToLb when the imperialWeight preference is set; otherwise shown as
		// returned.
		if (AppUtils.getBooleanPreference(this, "imperialWeight")){
			startWeight = AppUtils.kgToLb(startWeight);
			endWeight = AppUtils.kgToLb(endWeight);
		}
		valueView.setText(new StringBuilder(String.valueOf(startWeight))
		.append(AppUtils.weightUnit).append(" - ")
		.append(String.valueOf(endWeight)).append(AppUtils.weightUnit)
		.toString());

		// The summary is mode 1, so both buttons show.
		setMode(1);
	}


	/**
	 * Feeds the daily averages for calories, streak minutes, intensity and rounded minutes to a
	 * HealthBarView over the root view and refreshes it.
	 */
	private void showHealthBarResults() {

		spinnerElement.setVisibility(View.GONE);
		chartLayout.setVisibility(View.GONE);
		summaryTable.setVisibility(View.GONE);
		healthBarTable.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);

		valueView = (TextView) findViewById(R.id.activityDateValue1);
		valueView.setText(ActivityStats.reportTitle);

		HealthBarView colorBar;
		View rootView = findViewById(android.R.id.content).getRootView();
		colorBar = new HealthBarView(rootView, reportStruct.getAverageCaloriesPerDay(),
				reportStruct.getAverageStreakMinutes(), reportStruct.getAverageIntensity(),
				Math.round(reportStruct.getAverageMinutesPerDay()));
		colorBar.refresh();

		// The health bar is mode 0, the first page, so only next shows.
		setMode(0);
	}
	

	/**
	 * Re-read on each resume so chartHeight follows the current display; for example a height of
	 * 1280 pixels gives a chart height of 844.
	 */
	private void readScreenMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		screenDensity = metrics.densityDpi;
		chartHeight = (int) (screenHeight * .66);

	}
	

	/**
	 * Returns whether a position was ever stored, so onResume can tell first use from a saved
	 * selection.
	 */
	public boolean loadState(Context context) {
		SharedPreferences savedState = context.getSharedPreferences(
				"SpinnerElementPrefs", Context.MODE_PRIVATE);
		spinnerPosition = savedState.getInt("Position", 0);
		spinnerSelection = savedState.getString("Selection", "");
		return savedState.contains("Position");
	}
	

	/**
	 * commit writes synchronously and returns false on failure, which onPause reports with a
	 * toast.
	 */
	public boolean saveState(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"SpinnerElementPrefs", Context.MODE_PRIVATE).edit();
		editor.putInt("Position", spinnerPosition);
		editor.putString("Selection", spinnerSelection);
		return editor.commit();
	}
	

	// Mode 0 shows the health bar, 1 the summary, anything else a chart
	void showResults() {
		switch (reportMode) {
		case 0:
			showHealthBarResults();
			break;
		case 1:
			showSummaryResults();
			break;
		default:
			showChartResults();
		}

	}
	

	public void resetPosition() {
		spinnerPosition = 0;
	}
	

	public int getSpinnerPosition() {
		return spinnerPosition;
	}


	/**
	 * The report must be read from the Intent and all widgets found and hidden before showResults
	 * runs, as every results view uses them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		reportStruct = (ActivityStats) intent
				.getSerializableExtra("com.apps.gurutech.caloriesout.ReportStruct");

		AppUtils.loadSettings(this);
		readScreenMetrics();

		setContentView(R.layout.report_display);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		summaryTable = (TableLayout) findViewById(R.id.summaryResultsTable);
		summaryTable.setVisibility(View.GONE);
		healthBarTable = (TableLayout) findViewById(R.id.healthBarResultsTable);
		healthBarTable.setVisibility(View.GONE);
		chartLayout = (LinearLayout) findViewById(R.id.chart);
		chartLayout.setVisibility(View.GONE);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		bottomLayout.setVisibility(View.GONE);
		nextButton = (Button) findViewById(R.id.activityNextButton);
		nextButton.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.activityBackButton);
		backButton.setVisibility(View.GONE);

		spinnerElement = (Spinner) findViewById(R.id.spinnerElement);
		// The banner is added unless the adDisabled preference reads true.
		if (!AppUtils.getBooleanPreference(this, "adDisabled")){
			adView = new AdView(this);
			adView.setAdSize(AppUtils.adSize);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			((LinearLayout) findViewById(R.id.bannerLayout)).addView(adView);
			adView.loadAd(AppUtils.adRequest);
		}

		// In the target flow the report opens on the health bar; otherwise defaultReportType is
		// the mode, for example 3 opens chart index 1.
		reportMode = defaultReportType;
		if (defaultReportType == 5) reportMode = 0;

		Button button = (Button) findViewById(R.id.activityBackButton);
		button.setOnClickListener(backListener);

		button = (Button) findViewById(R.id.activityExitButton);
		button.setOnClickListener(exitListener);

		button = (Button) findViewById(R.id.activityNextButton);
		button.setOnClickListener(nextListener);

		spinnerAdapter = ArrayAdapter.createFromResource(this,
				R.array.ReportElement, android.R.layout.simple_spinner_dropdown_item);
		spinnerElement.setAdapter(spinnerAdapter);
		// The spinner listener receives this activity and the adapter.
		ReportItemSelectedListener newListener = new ReportItemSelectedListener(this, this, spinnerAdapter);
		spinnerElement.setOnItemSelectedListener(newListener);

		showResults();
	}
	

	@Override
	protected void onDestroy() {
		// The ad view's destroy, pause and resume follow the activity's own lifecycle.
		if (adView != null) adView.destroy();
		super.onDestroy();
	}
	

	@Override
	public void onPause(){
		if (adView != null) adView.pause();
		super.onPause();
		// State is saved on every pause and the activity then finishes, so the next visit is a
		// fresh onCreate that starts on the first page again.
		if (!saveState(this)) Toast.makeText(this,
				"Failed to write state!", Toast.LENGTH_LONG).show();
		finish();
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		dataset = (b.a.b.c) savedState.getSerializable("dataset");
		renderer = (b.a.c.d) savedState.getSerializable("renderer");
		currentSeries = (b.a.b.d) savedState
				.getSerializable("current_series");
		currentRenderer = (b.a.c.f) savedState
				.getSerializable("current_renderer");
		dateFormat = savedState.getString("date_format");
	}
	

	@Override
	protected void onResume() {

		super.onResume();
		if (adView != null) adView.resume();
		// No stored position means first use, so the spinner starts at its first entry.
		if (!loadState(this))
			resetPosition();
		Spinner spinner = (Spinner) findViewById(R.id.spinnerElement);
		spinner.setSelection(getSpinnerPosition());

		readScreenMetrics();
		// The health bar and summary modes never call drawChart, so chartView is still null for
		// them, and a chart is built from the current dataset and renderer into chartLayout, which
		// those modes keep hidden.
		if (chartView == null) {
			chartView = b.a.a_2.a(this, dataset, renderer);
			renderer.d(100);

			chartLayout.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		} else {

			chartView.d();
		}

	}
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match those read in onRestoreInstanceState.
		outState.putSerializable("dataset", dataset);
		outState.putSerializable("renderer", renderer);
		outState.putSerializable("current_series", currentSeries);
		outState.putSerializable("current_renderer", currentRenderer);
		outState.putString("date_format", dateFormat);
	}

}
