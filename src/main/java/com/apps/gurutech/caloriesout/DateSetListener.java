/*
 * Copies the date chosen in a date picker dialog into the activity's picker year, month and day
 * fields, then has the activity refresh its date tag.
 */
package com.apps.gurutech.caloriesout;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener{

    final WeightActivity activity;

    DateSetListener(WeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        activity.pickerYear = year;
        activity.pickerMonth = monthOfYear;
        activity.pickerDay = dayOfMonth;
        activity.updateDateTag();
    }

}
