/*
 * Lets the user pick a report range in three ways (two dates, the last N hours, days, weeks or
 * months, or all stored records) and passes the ActivityStats object to TargetReportActivity.
 * onCreate bounds every range by the first and last stored calorie records, lays out the screen,
 * wires the views in initViews and fills both spinners. refreshReport turns the checked radio
 * button into reportStart and reportEnd, updates the stats buckets and relabels the range button;
 * Back from the date view triggers it. Spinner positions are saved in onPause and reloaded in
 * onResume.
 */
package com.apps.gurutech.caloriesout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Calendar;

public class MainReportActivity extends a.a.a.a.r {
	/**
	 * These fields are static, so the chosen range outlives this instance. onCreate and
	 * refreshReport set them, and formatRange renders them on the reportDate button.
	 */
	static long reportStart   = System.currentTimeMillis();
	static long reportEnd     = System.currentTimeMillis();
	/**
	 * These are the bounds of every report range. onCreate sets them to the start of the first
	 * stored record's day and the end of the last record's day.
	 */
	private	long minTime      = System.currentTimeMillis();
	private long maxTime      = System.currentTimeMillis();
	/**
	 * Holds the range picked in date mode; refreshReport reads it, orders and clamps it, then
	 * writes the normalized values back.
	 */
	static long savedStart;
	static long savedEnd;
	static boolean initialized      = true;
	private static String dialogMessage      = "";
	static Button fromDateButton;
	static Button toDateButton;
	
	static Button toTimeButton;
	static Button fromTimeButton;
	
	private static Button reportDateButton;
	private static RadioButton dateRadio;
	private static RadioButton unitRadio;
	private static RadioButton allDatesRadio;
	private static EditText unitValueEdit;
	ProgressDialog            progressDialog;
	static LinearLayout  mainLayout;
	static LinearLayout dateLayout;
		
	/**
	 * Created during construction with the activity as its context; onCreate queries it for the
	 * first and last records.
	 */
	CaloriesDatabase reportStore = new CaloriesDatabase(this);
	
	// create and initialize report data structure
			ActivityStats reportStruct = new ActivityStats();
			
			AppUtils appUtils = new AppUtils();
			
	TextView.OnEditorActionListener unitEditorActionListener = new ReportEditorActionListener(this);

	View.OnTouchListener touchListener = new ReportTouchListener(this);
	 
	View.OnClickListener dateClickListener = new ReportDatePickerListener(this);
	
	View.OnClickListener reportDateListener = new ReportShowListener(this);

	View.OnClickListener exitDateListener = new ReportHideListener(this);
	
	View.OnClickListener reportButtonListener = new ReportCalculateListener(this);
	
	View.OnClickListener allDatesListener = new NoOpClickListener(this);

	View.OnClickListener okListener = new ReportCloseListener(this);

	/**
	 * Spinner indexes restored by loadPreferences. unitPosition drives the switch in refreshReport
	 * (0 hours, 1 days, 2 weeks, 3 months) and the label choice in updateRadioButtons.
	 */
	protected int spinnerPosition;
	protected String spinnerSelection;
	protected int unitPosition;
	protected String unitSelection;

	protected ArrayAdapter reportAdapter;
	protected ArrayAdapter unitAdapter;

	/**
	 * Checks exactly one of the three radio buttons, according to which control was touched; ids
	 * not listed leave all three unchanged.
	 */
	void updateRadioButtons(int viewId)
	{
		switch(viewId)
		{
		case R.id.fromDate:
		case R.id.toDate:
		case R.id.fromTime:
		case R.id.toTime:
		case R.id.dateButton:
			dateRadio.setChecked(true);
			unitRadio.setChecked(false);
			allDatesRadio.setChecked(false);
			break;
		case R.id.unitButton:
		case R.id.unitSpinner:
		case R.id.unitValue:
			Resources res = getResources();
			dateRadio.setChecked(false);
			unitRadio.setChecked(true);
			allDatesRadio.setChecked(false);
			// Positions 0 and 2 (hours and weeks) take R.string.lastF, and days and months take
			// R.string.lastM, so the lastText label follows the chosen unit.
			if( (unitPosition != 0) && (unitPosition != 2) )
				((TextView) findViewById(R.id.lastText)).setText(res.getString(R.string.lastM));
			else
				((TextView) findViewById(R.id.lastText)).setText(res.getString(R.string.lastF));				
			break;
		case R.id.allDatesButton:
		case R.id.allDatesText:
			dateRadio.setChecked(false);
			unitRadio.setChecked(false);
			allDatesRadio.setChecked(true);
			break;
		default:
			break;			
		}
	}
	void startReport(int result) {
		
		// now launch the report activity
		launchTargetReport();
	}
	/**
	 * Must run after setContentView, and after minTime, maxTime, reportStart and reportEnd are
	 * set, because it labels the buttons from them. Every date, time and radio control shares
	 * dateClickListener, and the value edit and the unit spinner share touchListener.
	 */
	void initViews() {
					
		fromDateButton = (Button) findViewById(R.id.fromDate);
		fromDateButton.setText(AppUtils.formatDate(minTime, this));
		fromDateButton.setOnClickListener(dateClickListener);
		
		toDateButton = (Button) findViewById(R.id.toDate);
		toDateButton.setText(AppUtils.formatDate(maxTime, this));
		toDateButton.setOnClickListener(dateClickListener);
		
		fromTimeButton = (Button) findViewById(R.id.fromTime);
		fromTimeButton.setText(AppUtils.formatTime(minTime, this));
		fromTimeButton.setOnClickListener(dateClickListener);
		
		toTimeButton = (Button) findViewById(R.id.toTime);
		toTimeButton.setText(AppUtils.formatTime(maxTime, this));
		toTimeButton.setOnClickListener(dateClickListener);
		
		dateRadio = (RadioButton) findViewById(R.id.dateButton);
		dateRadio.setOnClickListener(dateClickListener);
		
		unitRadio = (RadioButton) findViewById(R.id.unitButton);
		unitRadio.setOnClickListener(dateClickListener);
		
		allDatesRadio = (RadioButton) findViewById(R.id.allDatesButton);
		allDatesRadio.setOnClickListener(dateClickListener);
		
		Button reportButton = (Button) findViewById(R.id.reportButton);
		reportButton.setOnClickListener(reportButtonListener);
		
		unitValueEdit= (EditText) findViewById(R.id.unitValue);
		// The field starts at "0", so unit mode with no edit gives an empty span at the current
		// time for hours, or a span from today's midnight for days.
		unitValueEdit.setText("0");
		unitValueEdit.setOnTouchListener(touchListener);
		unitValueEdit.setOnEditorActionListener(unitEditorActionListener);
		
		Spinner unitSpinner = (Spinner) findViewById(R.id.unitSpinner);
		unitSpinner.setOnTouchListener(touchListener);
	
		Button allDatesButton = (Button) findViewById(R.id.allDatesText);
		allDatesButton.setOnClickListener(dateClickListener);
		
		
		// allDatesRadio carries the id R.id.allDatesButton, so this call makes all-dates mode the
		// starting choice.
		updateRadioButtons(allDatesRadio.getId());
		
		reportDateButton = (Button) findViewById(R.id.reportDate);
		reportDateButton.setText(formatRange(reportStart, reportEnd));
		
		Button button = (Button) findViewById(R.id.reportDate);
		button.setOnClickListener(reportDateListener);
		
		button = (Button) findViewById(R.id.exitDateButton);
		button.setOnClickListener(exitDateListener);
		
		// keep keyboard from opening when view starts
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	// default spinner selections
		public void resetSelection( ) {
			// These are the same defaults that loadPreferences falls back to when nothing is
			// stored.
			spinnerPosition = 5;
			unitPosition = 1;
		}
		
	// return spinner postion
		public int getSpinnerPosition() {
			return spinnerPosition;
		}
		
	// return unit position
		public int getUnitPosition() {
			return unitPosition;
		}
		
	// start report bucket at item start of (day, week, or month) 'delta' units in the past
	long startOfDaysAgo(long timeMilliseconds, long delta) {
		
		long millisecondsPerDay = DateUtils.DAY_IN_MILLIS;
		
		// Subtracting the time elapsed since midnight leaves
		// AppUtils.startOfDay(timeMilliseconds); then delta whole days are taken off, so 15:30
		// with delta 3 becomes midnight three days earlier.
		timeMilliseconds -= (timeMilliseconds - AppUtils.startOfDay(timeMilliseconds));

		return(timeMilliseconds - (delta * millisecondsPerDay));
	}

	long startOfWeeksAgo(long timeMilliseconds, long delta) {
		long millisecondsPerWeek = DateUtils.WEEK_IN_MILLIS;
		long millisecondsPerDay = DateUtils.DAY_IN_MILLIS;
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMilliseconds);
		// Calendar numbers Sunday as 1, so this value is 0 on Sunday and 3 on Wednesday. A
		// Wednesday with delta 2 steps back 3 days to Sunday midnight, then 2 more weeks.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		
		timeMilliseconds -= (timeMilliseconds - AppUtils.startOfDay(timeMilliseconds));

		// adjust down to Sunday
		timeMilliseconds -= dayOfWeek * millisecondsPerDay;
		
		return(timeMilliseconds - (delta * millisecondsPerWeek));
	}

	long startOfMonthsAgo(long timeMilliseconds, long delta) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMilliseconds);
		
		int updatedMonth = calendar.get(Calendar.MONTH);
		int updatedYear = calendar.get(Calendar.YEAR);
		
		// Whole years come off first, and only the remainder (at most 11) comes off the month, so
		// the month index never drops below -11 and one wrap is enough. For March (index 2) with
		// delta 15, one year comes off and the month becomes 2 - 3 = -1. That wraps to 11 with
		// another year off, giving December two years back. A delta of 12 or less is subtracted
		// directly, so delta 12 from March wraps to March of the year before.
		if(delta > 12) {
			int years = (int)delta;
			years /= 12;
			updatedYear -= years;
			updatedMonth -= delta % 12;
		} else
			updatedMonth -= delta;
		if(updatedMonth < 0) {
			updatedMonth += 12;
			updatedYear -= 1;
		}
		// The result is midnight on the first day of the computed month, in the default time zone.
		calendar.set(Calendar.YEAR, updatedYear);
		calendar.set(Calendar.MONTH, updatedMonth);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		return(calendar.getTimeInMillis());
	}


	private void launchTargetReport() {
		
		Intent myIntent = new Intent(getApplicationContext(), TargetReportActivity.class );
	    // The stats object is attached under this key; its buckets were last set by refreshReport.
	    myIntent.putExtra("com.apps.gurutech.caloriesout.ReportStruct", reportStruct);
	    startActivity(myIntent);
	}
	
	// use stored preferences to preset display base on last selection
		public boolean loadPreferences(Context context) {

			SharedPreferences settings = context.getSharedPreferences("SpinnerPrefs", Context.MODE_PRIVATE);
			spinnerPosition = settings.getInt("Position", 5);
			spinnerSelection = settings.getString("Selection","");
			unitPosition = settings.getInt("UnitPosition", 1);
			unitSelection = settings.getString("UnitSelection", "");
			// Returns true only if a spinner position was ever saved; onResume calls
			// resetSelection when this is false.
			return(settings.contains("Position"));
		}
		
		public boolean savePreferences(Context context)
		{

			SharedPreferences settings = context.getSharedPreferences("SpinnerPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("Position", spinnerPosition);
			editor.putString("Selection", spinnerSelection);
			editor.putInt("UnitPosition", unitPosition);
			editor.putString("UnitSelection", unitSelection);
			// commit writes synchronously and returns whether the write succeeded; onPause does
			// not check the result.
			return editor.commit();
		}
	
	// every range is accepted
		final boolean isValidRange(long start, long end) {
			return true;
		} 
		
		/**
		 * When AppUtils.daysBetween reports fewer than 2 days, the start date is shown with the
		 * start and end times. Longer spans show only the two dates.
		 */
		public String formatRange(long start, long end) {
			
			// if less than 2 days, display as one date with two times
			if(AppUtils.daysBetween(start, end) < 2) { 

				return(AppUtils.formatDate(start, this) + " " + AppUtils.formatTime(start, this) + " - " + AppUtils.formatTime(end, this));
			} else
				return(AppUtils.formatDate(start, this) + " - " + AppUtils.formatDate(end, this));
			
		}
		
		final void refreshReport( ) {
			long unitCount;
			String unitValue;
					
			// The three mode blocks are separate ifs rather than else-ifs. Each block relies on
			// being the only one whose radio is checked, which updateRadioButtons maintains.
			if(unitRadio.isChecked())
			{
				long currentTime = System.currentTimeMillis();
				if(!unitValueEdit.getText().toString().isEmpty())
					unitValue = unitValueEdit.getText().toString();
				else 
				{
					unitValue = "0";
					unitValueEdit.setText("0");
				}
				// The field takes at most three digits, so parseInt always reads it. An empty
				// field is first replaced with "0".
				unitCount = Integer.parseInt(unitValue);

				// Hours count back exactly N hours from now, while days, weeks and months snap to
				// the start of their unit. Any other position leaves reportStart as the previous
				// refresh set it.
				switch (getUnitPosition()) {
				case 0:
					reportStart = currentTime - unitCount * DateUtils.HOUR_IN_MILLIS;
					reportStruct.updateBuckets(currentTime);
					break;
				case 1:
					reportStart = startOfDaysAgo(currentTime, unitCount);
					reportStruct.updateBuckets(currentTime);
					break;
				case 2:
					reportStart = startOfWeeksAgo(currentTime, unitCount);
					reportStruct.resetBuckets();
					reportStruct.updateBucket(ActivityStats.PERIOD_MONTHLY, currentTime);
					break;
				case 3:
					reportStruct.resetBuckets();
					reportStruct.updateBucket(ActivityStats.PERIOD_MONTHLY, currentTime);
					reportStart = startOfMonthsAgo(currentTime, unitCount);
					break;
				}

				// Only the start is clamped; reportEnd is always the current time, which may lie
				// past maxTime.
				if(reportStart < minTime) reportStart  = minTime;
								
				reportEnd = currentTime;

			}

			if(dateRadio.isChecked())
			{
				reportStart = savedStart;
				reportEnd = savedEnd;
				// Picks in reverse order are swapped, then clamped to [minTime, maxTime] and
				// widened to whole days. An end picked before the start therefore gives the same
				// range as picking the two in order.
				if(reportEnd < reportStart)
				{
					reportStart = savedEnd;
					reportEnd = savedStart;
				}
				if(reportStart < minTime)
				{
					reportStart = minTime;
				}
				if(reportEnd > maxTime)
				{
					reportEnd = maxTime; 
				}

				reportStart = AppUtils.startOfDay(reportStart);
				reportEnd = AppUtils.endOfDay(reportEnd);
				fromDateButton.setText(AppUtils.formatDate(reportStart, this));
				toDateButton.setText(AppUtils.formatDate(reportEnd, this));
				
				// Writing the normalized range back means the next date-mode refresh starts from
				// the clamped, day-aligned values.
				savedStart = reportStart;
				savedEnd = reportEnd;

				reportStruct.updateBuckets(reportEnd);
			}
			
			if(allDatesRadio.isChecked())
			{
				// All-dates mode covers the full stored range, and, as in date mode, the buckets
				// are updated for its end.
				reportStart = minTime;
				reportEnd = maxTime;
				reportStart = AppUtils.startOfDay(reportStart);
				reportEnd = AppUtils.endOfDay(reportEnd);
				reportStruct.updateBuckets(reportEnd);
			}

			reportDateButton.setText(formatRange(reportStart, reportEnd));
		}

	@Override  
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Get tracker.  
	      ((CaloriesOut)this.getApplication()).getTracker(TrackerType.APP_TRACKER); 
	      
	      AppUtils.loadDisplayMetrics(this);
	      AppUtils.loadSettings(this);
	      
	    // range limits from the first and last stored records
			// Index 0 gives the first stored record and -1 the last. A start time of 0 or less
			// means there is no record, and the bound falls back to today.
			SessionState currentMinimum = reportStore.getCaloriesRecord(0);
			if(currentMinimum.getStartTime() > 0) {
				minTime = currentMinimum.getStartTime();
				minTime = AppUtils.startOfDay(minTime);
			} else {
				minTime  = AppUtils.startOfDay(minTime);
			}
				
			SessionState currentMaximum = reportStore.getCaloriesRecord(-1);
			if(currentMaximum.getStartTime() > 0) {
				maxTime = currentMaximum.getStartTime();
				maxTime = AppUtils.endOfDay(maxTime);
			} else {
				// With no last record, maxTime becomes the end of minTime's day: the first
				// record's day when one exists, and today otherwise.
				maxTime  = AppUtils.endOfDay(minTime);
			}
			
	    
	    setContentView(R.layout.main_report);
	    
		// The starting range is the full stored range, and savedStart and savedEnd seed date mode
		// with it.
		reportStart = minTime;
		reportEnd   = maxTime;
		
		savedStart = reportStart;
		savedEnd = reportEnd;
	    
		mainLayout = (LinearLayout) findViewById(R.id.mainView);
		dateLayout = (LinearLayout) findViewById(R.id.dateView);
		// The date view starts hidden, and onKeyDown hides it again when Back is pressed.
		dateLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);        
        
		initViews();	    
	    
		// create report spinner and populate it with choices from string/array resource  
		Spinner reportSpinner = (Spinner) findViewById(R.id.reportSpinner);
	
		// The reports spinner is filled from R.array.Reports; onResume restores its position from
		// spinnerPosition.
		reportAdapter = ArrayAdapter.createFromResource(this, R.array.Reports, android.R.layout.simple_spinner_dropdown_item);
		reportSpinner.setAdapter(reportAdapter);
	    
		// add listener  
		reportSpinner.setOnItemSelectedListener(
			new ReportSpinnerListener(this, this, reportAdapter)  );
		
		// set initial default for target type
		TargetReportActivity.defaultReportType = getSpinnerPosition();
		
		// create unit spinner and populate it with default values from a string/array resource  
		Spinner unitSpinner = (Spinner) findViewById(R.id.unitSpinner);
	
		// Unit choices come from R.array.TimeUnit, and their order must match the 0-3 switch in
		// refreshReport (hours, days, weeks, months).
		unitAdapter = ArrayAdapter.createFromResource(this, R.array.TimeUnit, android.R.layout.simple_spinner_item);
		unitSpinner.setAdapter(unitAdapter);

		// add listener  
		unitSpinner.setOnItemSelectedListener(
			new ReportSpinnerListener(this, this, unitAdapter)  );

	    initialized = true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;

		// Only id 1 builds a dialog, which shows dialogMessage with an OK button handled by
		// DialogCancelListener; any other id returns null.
		switch(id) {

		case 1:

			builder = new AlertDialog.Builder(this);
			builder.setMessage(dialogMessage)
			.setCancelable(true)
			.setNeutralButton(AppUtils.okLabel, new DialogCancelListener(this));
			dialog = builder.create();
			break;
		
		default:
			dialog = null;
		}
		return dialog;
	}
	

    @Override
    protected void onDestroy() {

      super.onDestroy();
    }

	/**
	 * Back while the date view is shown returns to the main view and recomputes the range from the
	 * new picks. Returning true consumes the key, so the activity is not closed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// if dates are being shown, go back to main view
		if (keyCode == KeyEvent.KEYCODE_BACK && dateLayout.isShown()) {

			dateLayout.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
			refreshReport();
			return true;

		}
		else
			return super.onKeyDown(keyCode, event);
	}
    
    @Override
    public void onPause()
    {
  	  super.onPause();
  	  // Spinner positions are saved whenever the activity leaves the foreground, and onResume
  	  // reads them back.
  	  savePreferences(this);
    }
    
    @Override
    public void onResume() {
  	  super.onResume();
  	  // When no position was ever saved, resetSelection applies 5 and 1. loadPreferences already
  	  // returns those same defaults, so both paths end with the same positions.
  	  if(! loadPreferences(this)) {
  		  resetSelection();
  	  }
  	  
  	 ((Spinner) findViewById(R.id.reportSpinner)).setSelection(getSpinnerPosition());
  	 ((Spinner) findViewById(R.id.unitSpinner)).setSelection(getUnitPosition());

    }
    
	@Override
    protected void onStart() {

      super.onStart();
      GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {

      super.onStop();
       GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

}
