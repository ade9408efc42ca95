/*
 * Click handler that saves the chosen schedule, then resets and reschedules alarms through
 * AlarmReceiver before closing RunTimeSettingsActivity.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class SaveAlarmListener implements View.OnClickListener {
	
	final RunTimeSettingsActivity activity;

	SaveAlarmListener(RunTimeSettingsActivity a) {
		activity = a;
	}	
	
	public void onClick(View v) {
		activity.saveSchedule();
		// Restart pattern following preference change.
		AlarmReceiver.resetAlarms(v.getContext());
		AlarmReceiver.scheduleAlarms(v.getContext());
		activity.finish();
	}
}
