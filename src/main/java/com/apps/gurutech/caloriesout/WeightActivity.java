/*
 * Screen for entering a body weight with a date and a metric or imperial unit. onCreate loads the
 * latest stored weight from CaloriesDatabase and, when imperial units are enabled, picks the unit
 * radio button from the imperialWeight preference. It also wires the separate listener classes,
 * which receive this activity and use its fields and helpers. validateWeight and validateDate
 * check input against fixed ranges and the last stored record, writing the static message before
 * createDialog shows it. onStart and onStop report the screen to analytics.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Calendar;

public class WeightActivity  extends Activity {
	Calendar calendar = Calendar.getInstance();
	/**
	 * Built with this activity as its context before onCreate runs. SQLiteOpenHelper opens the
	 * database only when one of its methods asks for it.
	 */
	CaloriesDatabase database = new CaloriesDatabase(this);
	MetricValue lastWeightRecord = new MetricValue();
	
	DatePicker weightDatePicker;
	EditText weightInput;
	RadioButton unitRadio;
	/**
	 * Static, so all instances share it. onCreate resets it to true before reading the preference.
	 */
	static boolean isMetric = true;
	int pickerYear;
	int pickerMonth;
	int pickerDay;
	int selectedPosition = 0;
	/**
	 * Static text that createDialog shows for alert ids 1 to 3, so it must be set before the
	 * dialog is created.
	 */
	private static String message = "";
	SensorManager sensorManager = null;
	
	TextView.OnEditorActionListener editorActionListener = new HideKeyboardListener(this);
	
	private DatePickerDialog.OnDateSetListener dateSetListener =  
			new DateSetListener(this);
									
	View.OnClickListener resetClickListener = new ResetWeightClickListener(this);

	View.OnClickListener refreshClickListener = new RefreshClickListener(this);

	View.OnClickListener metricRadioListener = new ConvertForwardListener(this);

	View.OnClickListener imperialRadioListener = new ConvertBackListener(this);
	
	
	View.OnClickListener saveClickListener = new SaveWeightClickListener(this);

	// Verify the input value is valid weight body. Inform the user if not a valid weight
	final boolean validateWeight (int inputWeight, boolean isMetric) {
		boolean isValid = true;
		if (isMetric) {
			// The bounds are inclusive: 32 and 317 kg pass while 31 fails. The imperial branch
			// uses 70 to 697 pounds the same way.
			if (inputWeight < 32 || inputWeight > 317) {
				isValid = false;
				message = String.format(getResources().getString(R.string.d5), 32, 317, AppUtils.kilogramsLabel);
				createDialog(2).show();
			}
		} else {
			if (inputWeight < 70 || inputWeight > 697) {
				isValid = false;
				message = String.format(getResources().getString(R.string.d5), 70, 697, AppUtils.poundsLabel);
				createDialog(3).show();
			}	
		}
		return isValid;
	}
	
	 // Verify the input date is valid weight body. Inform the user if not the 
  	// correct next logical weight input date
  	boolean validateDate(long inputDate) {
  		boolean isValid = true;
  		// A date earlier than the last stored weight fails first; otherwise a date later than now
  		// fails. Both cases show the same message with the last record's date and today's date.
  		if (lastWeightRecord.getTimestamp() > inputDate) {
  			isValid = false;
  			String later = AppUtils.formatDate(System.currentTimeMillis(), this);
  			String earlier = AppUtils.formatDate(lastWeightRecord.getTimestamp(), this);
  			message = String.format(getResources().getString(R.string.d6), earlier, later);
  			createDialog(1).show();
  		}
  		else if (inputDate > System.currentTimeMillis()) {
  			isValid = false;
  			String later = AppUtils.formatDate(System.currentTimeMillis(), this);
  			String earlier = AppUtils.formatDate(lastWeightRecord.getTimestamp(), this);
  			message = String.format(getResources().getString(R.string.d6), earlier, later);
  			createDialog(1).show();
  		}
  		return isValid;
  	}
  	
  	// Save the date to a tag for retrieval if the view gets reset
	final void updateDateTag () {
		// DatePicker months start at zero, hence the +1: month index 0 and day 5 give "1-5-"
		// followed by the year and a space.
		weightDatePicker.setTag(new StringBuilder().append(pickerMonth + 1).append("-")
			.append(pickerDay).append("-")
			.append(pickerYear).append(" "));
	}
    
  	// Walks through the weight records and closes the weight database
  	final void clearWeightCursor () {
  		// The walk changes nothing. The cursor must be closed before closeWeightDatabase closes
  		// the database it reads from.
  		Cursor cursor = database.queryWeights();
		boolean hasItem = cursor.moveToFirst();
    	while (hasItem){
       			hasItem = cursor.moveToNext();
       	}
		cursor.close();
		database.closeWeightDatabase(); 	
  	}
  	
  	// Create a dialog popup: 0 is the date picker, 1 to 3 show the current message
	public Dialog createDialog(int id) {
	    Dialog dialog = null;
	    // Any id other than 0 to 3 returns null.
	    switch(id) {
	    	case 0:
		        dialog =
	                new DatePickerDialog(this, dateSetListener, 
	                		pickerYear, pickerMonth, pickerDay);
		        break;
	    	case 1:
	    	case 2:
	    	case 3:
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder.setMessage(message)
	       	           .setCancelable(true)
			       	   .setNeutralButton(AppUtils.okLabel, new CancelDialogListener2(this));
	    		dialog = builder.create();
	    }
	    return dialog;
	 }
  	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((CaloriesOut) getApplication()).getTracker(TrackerType.APP_TRACKER);
		// Read before the layout so the initial input text and validateDate can use it. With no
		// stored weight this is the default of 60 dated yesterday.
		lastWeightRecord = database.getLatestWeight();
		isMetric = true;
		setContentView(R.layout.weight_activity);
		
		weightInput = (EditText) findViewById(R.id.weightValue);
		
	if (AppUtils.imperialUnitsEnabled()) {
		if (AppUtils.getBooleanPreference(this, "imperialWeight")) {
			unitRadio = (RadioButton) findViewById(R.id.imperialRadio);
			isMetric = false;
			unitRadio.setChecked(true);
		} else {
			unitRadio = (RadioButton) findViewById(R.id.metricRadio);
			unitRadio.setChecked(true);
		}
		((RadioButton)findViewById(R.id.imperialRadio)).setVisibility(View.VISIBLE);
		((RadioButton)findViewById(R.id.metricRadio)).setOnClickListener(metricRadioListener);
		((RadioButton)findViewById(R.id.imperialRadio)).setOnClickListener(imperialRadioListener);
		// The stored value is shown as it is, whichever unit radio button is checked.
		weightInput.setText((String.valueOf(lastWeightRecord.getValue())));
	} else {
		// With imperial units disabled, a leftover imperial preference is cleared and the stored
		// value is shown converted with lbToKg.
		if (AppUtils.getBooleanPreference(this, "imperialWeight")) {
			AppUtils.setBooleanPreference(this, "imperialWeight", false);
	    	weightInput.setText((String.valueOf(AppUtils.lbToKg(lastWeightRecord.getValue()))));
		} else {
			weightInput.setText((String.valueOf(lastWeightRecord.getValue())));
		}
		unitRadio = (RadioButton) findViewById(R.id.metricRadio);
		unitRadio.setChecked(true);
	}
		
        weightInput.setOnEditorActionListener(editorActionListener);
		weightDatePicker = (DatePicker) findViewById(R.id.weightDate);
        ((Button)findViewById(R.id.saveWeightButton)).setOnClickListener(saveClickListener);
		((Button)findViewById(R.id.clearWeightTable)).setVisibility(View.GONE);
		((Button)findViewById(R.id.displayWeightTable)).setVisibility(View.GONE);
	}
    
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
    	// Paired with reportActivityStop in onStop, so analytics can tell when the screen is in
    	// use.
    	GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
