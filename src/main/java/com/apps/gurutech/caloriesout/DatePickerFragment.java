/*
 * Shows a date picker seeded from the static selectedTime and stores the chosen date as the
 * report's start or end. The caller sets selectedTime and editingFrom before the dialog is built.
 * c(Bundle) reads them, and onDateSet writes the result into MainReportActivity.savedStart or
 * savedEnd and into that side's button label.
 */
package com.apps.gurutech.caloriesout;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

import a.a.a.a.n;

public class DatePickerFragment extends n implements DatePickerDialog.OnDateSetListener 
{
	private static Calendar pickerCalendar;
	public static long selectedTime;
	public static long pickedTime;
	public static boolean editingFrom;

	@Override
	public Dialog c(Bundle bundle)
	{
		pickedTime = selectedTime;
		// Kept in a static so onDateSet can reuse the seed's hour and minute.
		pickerCalendar = AppUtils.toCalendar(selectedTime);
        
		int year = pickerCalendar.get(Calendar.YEAR);
        int month = pickerCalendar.get(Calendar.MONTH);
        int day = pickerCalendar.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(l(), this, year, month, day);
	}

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) 
    {        
    	// Only the date changes, because hour and minute come from the seed: a seed at 14:30 gives
    	// 14:30 on the newly picked day.
    	pickedTime = AppUtils.toMillis(	year,
    									month,
    									day,
    									pickerCalendar.get(Calendar.HOUR_OF_DAY),
    									pickerCalendar.get(Calendar.MINUTE));
    	                              
        if (editingFrom)
        {
        	MainReportActivity.savedStart = pickedTime;
        	MainReportActivity.fromDateButton.setText(AppUtils.formatDate(MainReportActivity.savedStart, l()));
        }
        else
        {
        	MainReportActivity.savedEnd  = pickedTime;
        	MainReportActivity.toDateButton.setText(AppUtils.formatDate(MainReportActivity.savedEnd, l()));
        }
    }
}
