/*
 * Validates and saves a weight entry on click: the date comes from the weightDate picker and the
 * number from the weight field, and both must pass the activity's checks. A new date less than
 * 86400 seconds after the last record, or before it, deletes that record first; the shared
 * lastWeightRecord is then reused for the new entry, inserted, and the activity finishes.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;

class SaveWeightClickListener implements View.OnClickListener {

    final WeightActivity activity;

    SaveWeightClickListener(WeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Read before lastWeightRecord is overwritten below, since the same object becomes the new
        // entry.
        long lastDate = activity.lastWeightRecord.getTimestamp();
        activity.weightDatePicker = (DatePicker)activity.findViewById(R.id.weightDate);
        activity.pickerYear = activity.weightDatePicker.getYear();
        activity.pickerMonth = activity.weightDatePicker.getMonth();
        activity.pickerDay = activity.weightDatePicker.getDayOfMonth();
        activity.calendar.set(activity.pickerYear, activity.pickerMonth, activity.pickerDay);
        long weightDate = activity.calendar.getTimeInMillis();
        if(activity.validateDate(weightDate) && !activity.weightInput.getText().toString().isEmpty()){
            int weight = Integer.parseInt(activity.weightInput.getText().toString());
            activity.unitRadio = (RadioButton) activity.findViewById(R.id.metricRadio);
            boolean isMetric = false;
            if (activity.unitRadio.isChecked()){
                isMetric = true;
            }
            if(activity.validateWeight(weight, isMetric)){
                // Example: a last record at 08:00 and a new date at 07:00 the next day differ by
                // 82800 seconds, under 86400, so the old record is deleted first.
                long duration = (weightDate - lastDate)/1000L;
                if( duration < 86400){
                    /** There is less than one days difference between the last two measurements,
                     *  so overwrite the last measurement *
                     **/
                    activity.database.deleteWeight(activity.lastWeightRecord);
                }
                activity.lastWeightRecord.setTimestamp(weightDate);
                activity.lastWeightRecord.setValue(weight);
                activity.unitRadio = (RadioButton) activity.findViewById(R.id.metricRadio);
                if (isMetric){
                    // Stores the chosen unit as the imperialWeight preference, true only when the
                    // metric radio is unchecked.
                    AppUtils.setBooleanPreference(v.getContext(), "imperialWeight", false);
                    // The unit field stores the unit tag, which decides whether the weight
                    // is converted.
                    activity.lastWeightRecord.setUnit(AppUtils.METRIC_UNIT);
                }
                else {
                    AppUtils.setBooleanPreference(v.getContext(), "imperialWeight", true);
                    activity.lastWeightRecord.setUnit(AppUtils.IMPERIAL_UNIT);
                }
                activity.database.insertWeight(activity.lastWeightRecord);
                activity.finish();
            }
        }
    }
}
