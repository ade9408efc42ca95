/*
 * Click handler that completes profile setup by validating weight, then height, then age. Any
 * failed check returns without storing anything. Only when all three pass does it write a weight
 * record, the unit preferences and the user profile, then close the screen. Empty fields parse as
 * 0 and are passed on to the validate methods.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;
import android.widget.RadioButton;

import java.util.Calendar;

class SetupCompleteListener implements View.OnClickListener {
	
	final SetupPreferencesActivity activity;

	SetupCompleteListener(SetupPreferencesActivity a) {
		activity = a;
	}	

	public void onClick(View v) {
		activity.metricRadio = (RadioButton) activity
				.findViewById(R.id.metricRadio);
		// The previous entry's timestamp is read before anything changes, because the one-day test
		// below compares against it.
		long storedTime = activity.measurements.getTimestamp();
		long currTime = System.currentTimeMillis();
		boolean metricWeight = false;
		if (activity.metricRadio.isChecked()) {
			metricWeight = true;
		}
		int weight = 0;
		if (activity.weightField.getText().toString()
				.isEmpty() == false) {
			weight = Integer.parseInt(activity.weightField
					.getText().toString());
		}
		if (activity.validateWeight(weight,
				metricWeight)) {
			activity.cmRadio = (RadioButton) activity
					.findViewById(R.id.cmRadio);
			boolean metricHeight = false;
			if (activity.cmRadio.isChecked()) {
				metricHeight = true;
			}
			int height = 0;
			// With imperial height the value comes from heightInches, not the text field.
			if (metricHeight) {
				if (activity.heightField.getText()
						.toString().isEmpty() == false) {
					height = Integer
							.parseInt(activity.heightField
									.getText().toString());
				}
			} else {
				height = activity.heightInches;
			}
			if (activity.validateHeight(height,
					metricHeight)) {
				int age = 0;
				if (activity.ageField.getText().toString()
						.isEmpty() == false) {
					age = Integer.parseInt(activity.ageField
							.getText().toString());
				}
				if (activity.validateAge(age)) {
					// Dividing by 1000 gives seconds, so 86400 is one day: an entry saved an hour
					// earlier gives 3600 and is deleted before the insert, while one saved two
					// days earlier gives 172800 and is kept.
					long interval = (currTime - storedTime) / 1000;
					if (interval < 86400) {
						// An entry stored less than a day ago is replaced.
						activity.profileStore.deleteWeight(activity.measurements);
					}
					// The same measurements object is reused as the new record, so its timestamp,
					// value and unit are overwritten after the delete.
					activity.measurements.setTimestamp(currTime);
					activity.measurements.setValue(weight);
					if (metricWeight) {
						AppUtils.setBooleanPreference(v.getContext(),
								"imperialWeight", false);
						activity.measurements.setUnit(AppUtils.METRIC_UNIT);
					} else {
						AppUtils.setBooleanPreference(v.getContext(),
								"imperialWeight", true);
						activity.measurements.setUnit(AppUtils.IMPERIAL_UNIT);
					}
					activity.profileStore.insertWeight(activity.measurements);
					if (metricHeight) {
						AppUtils.setBooleanPreference(v.getContext(),
								"imperialHeight", false);
					} else {
						AppUtils.setBooleanPreference(v.getContext(),
								"imperialHeight", true);
					}					
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(System.currentTimeMillis());
					// The birth year is approximate: an age of 30 stores the current year minus
					// 30, whether or not the birthday has passed.
					int birthYear = calendar.get(Calendar.YEAR) - age;
					activity.userProfile.setBirthYear(birthYear);

					RadioButton femaleRadio = (RadioButton) activity
							.findViewById(R.id.femaleRadio);
					// Any state other than the female radio being checked is saved as "m".
					if (femaleRadio.isChecked()) {
						activity.userProfile.setGender("f");
					} else {
						activity.userProfile.setGender("m");
					}
					// Height is stored in the unit chosen by cmRadio, with metricHeight passed as
					// the unit flag.
					activity.userProfile
							.setHeight(height, metricHeight);
					activity.profileStore
							.updateUser(activity.userProfile);
					activity.finish();
				}
			}
		}

	}

}
