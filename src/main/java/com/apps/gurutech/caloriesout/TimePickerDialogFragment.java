/*
 * Time picker fragment that edits the report's start or end time, chosen by the static
 * isStartPicker. Callers set initialTime and isStartPicker before showing it. c builds the dialog
 * from initialTime, and onTimeSet keeps that day but uses the picked hour and minute, then writes
 * the result into MainReportActivity's saved time and button label.
 */
package com.apps.gurutech.caloriesout;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerDialogFragment extends a.a.a.a.n implements
		TimePickerDialog.OnTimeSetListener {
	public static long initialTime;
	public static long pickedTime;
	public static boolean isStartPicker;
	private static Calendar calendar;

	@Override
	public Dialog c(Bundle savedInstanceState) {
		// pickedTime starts as initialTime, so a dialog closed without a pick leaves it equal to
		// initialTime.
		pickedTime = initialTime;
		calendar = AppUtils.toCalendar(initialTime);
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		return new TimePickerDialog(l(),
				this, hour, minute, DateFormat.is24HourFormat(l()));
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		// This uses the static calendar set in c, so c must run first; for example, an initial
		// time of 08:00 picked as 17:30 gives 17:30 on the same date.
		pickedTime = AppUtils.toMillis(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), hour,
				minute);
		if (isStartPicker) {
			MainReportActivity.savedStart = pickedTime;
			MainReportActivity.fromTimeButton.setText(AppUtils.formatTime(
					MainReportActivity.savedStart, l()));
		} else {
			MainReportActivity.savedEnd = pickedTime;
			MainReportActivity.toTimeButton.setText(AppUtils.formatTime(
					MainReportActivity.savedEnd, l()));
		}
	}
}
