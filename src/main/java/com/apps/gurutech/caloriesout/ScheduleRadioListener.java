/*
 * Click handler that makes the three schedule checkboxes act like radio buttons: it calls
 * uncheckAll, then stores the clicked box's ScheduleType ordinal in the static selectedSchedule
 * and re-checks that box.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ScheduleRadioListener implements View.OnClickListener {
	
	final RunTimeSettingsActivity activity;

	ScheduleRadioListener(RunTimeSettingsActivity a) {
		activity = a;
	}	
	
	public void onClick(View v) {	
		activity.uncheckAll();
		// An unmatched view id leaves selectedSchedule unchanged and checks no box after
		// uncheckAll.
		switch(v.getId()) {    					 
		case R.id.checkDate1:   
			RunTimeSettingsActivity.selectedSchedule = ScheduleType.NOSTOP.ordinal();
			activity.date1CheckBox.setChecked(true);
			break;
		case R.id.checkDate2:   
			RunTimeSettingsActivity.selectedSchedule = ScheduleType.SCHED1.ordinal();
			activity.date2CheckBox.setChecked(true);
			break;
		case R.id.checkDate3:   
			RunTimeSettingsActivity.selectedSchedule = ScheduleType.SCHED2.ordinal();
			activity.date3CheckBox.setChecked(true);
			break;
		}			
	}
}
