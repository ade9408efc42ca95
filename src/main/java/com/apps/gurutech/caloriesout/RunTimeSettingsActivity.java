/*
 * Three check boxes act as one choice: onCreate checks the box matching the stored schedule and
 * sets selectedSchedule, ScheduleRadioListener handles clicks on all three, and saveSchedule
 * writes selectedSchedule as "RunTimeSched" in the private "RunTimePref" store.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

/**
 * Detection schedule: one of three boxes is checked, and Save stores the choice where
 * AlarmReceiver reads it.
 */
public class RunTimeSettingsActivity extends Activity {

	/**
	 * A ScheduleType ordinal: 0 is no window, 1 and 2 the two daily windows.
	 */
	static int selectedSchedule = 0;

	/**
	 * Box 1 stands for no window, box 2 for SCHED1 and box 3 for SCHED2, as the checks in onCreate
	 * map them.
	 */
	CheckBox date1CheckBox;
	CheckBox date2CheckBox;
	CheckBox date3CheckBox;

	View.OnClickListener scheduleListener = new ScheduleRadioListener(this);
	View.OnClickListener saveListener = new SaveAlarmListener(this);

	/**
	 * Touches only the views; selectedSchedule keeps its value.
	 */
	final void uncheckAll() {
		date1CheckBox.setChecked(false);
		date2CheckBox.setChecked(false);
		date3CheckBox.setChecked(false);
	}

	final void saveSchedule() {
		SharedPreferences.Editor editor = getSharedPreferences("RunTimePref", Context.MODE_PRIVATE).edit();
		editor.putInt("RunTimeSched", selectedSchedule);
		// commit writes before returning, unlike apply.
		editor.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.run_time_settings);

		date1CheckBox = (CheckBox) findViewById(R.id.checkDate1);
		date2CheckBox = (CheckBox) findViewById(R.id.checkDate2);
		date3CheckBox = (CheckBox) findViewById(R.id.checkDate3);
		date1CheckBox.setOnClickListener(scheduleListener);
		date2CheckBox.setOnClickListener(scheduleListener);
		date3CheckBox.setOnClickListener(scheduleListener);

		// The saved schedule is checked at start.
		selectedSchedule = getSharedPreferences("RunTimePref", Context.MODE_PRIVATE).getInt("RunTimeSched", 0);
		// Any other stored value, including the default 0 when nothing was saved, checks the first
		// box.
		if (selectedSchedule == ScheduleType.SCHED1.ordinal()) {
			date2CheckBox.setChecked(true);
		} else if (selectedSchedule == ScheduleType.SCHED2.ordinal()) {
			date3CheckBox.setChecked(true);
		} else {
			date1CheckBox.setChecked(true);
		}

		findViewById(R.id.saveButton).setOnClickListener(saveListener);
	}
}
