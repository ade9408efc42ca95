/*
 * Opens the date or time picker for the report's start or end. Every click first updates the radio
 * buttons for the clicked id. For the four picker ids, the picker class's static seed time and
 * start-or-end flag are set from savedStart or savedEnd, and then a(...) is called on the new
 * fragment with its tag.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

import a.a.a.a.n;

class ReportDatePickerListener implements View.OnClickListener
{
	final MainReportActivity activity;
	ReportDatePickerListener(MainReportActivity a) {activity = a;}

	@Override
	public void onClick(View v)
	{
		activity.updateRadioButtons(v.getId());
		switch (v.getId())
		{
			case R.id.fromDate:
			{
				n newFragment = new DatePickerFragment();
				// These statics must be set before the dialog is built, since DatePickerFragment
				// reads selectedTime there and reads editingFrom in onDateSet.
				DatePickerFragment.selectedTime = MainReportActivity.savedStart;
				DatePickerFragment.editingFrom = true;
				newFragment.a(activity.f(), "fromDatePicker");
				break;
			}
			case R.id.fromTime:
			{
				n newFragment = new TimePickerDialogFragment();
				TimePickerDialogFragment.initialTime = MainReportActivity.savedStart;
				TimePickerDialogFragment.isStartPicker = true;
				newFragment.a(activity.f(), "fromTimePicker");
				break;
			}
			case R.id.toDate:
			{
				n newFragment = new DatePickerFragment();
				DatePickerFragment.selectedTime = MainReportActivity.savedEnd;
				DatePickerFragment.editingFrom = false;
				newFragment.a(activity.f(), "toDatePicker");
				break;
			}
			case R.id.toTime:
			{
				n newFragment = new TimePickerDialogFragment();
				TimePickerDialogFragment.initialTime = MainReportActivity.savedEnd;
				TimePickerDialogFragment.isStartPicker = false;
				newFragment.a(activity.f(), "toTimePicker");
				break;
			}
		}
	}
}
