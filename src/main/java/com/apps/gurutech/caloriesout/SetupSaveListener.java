package com.apps.gurutech.caloriesout;

import android.view.View;
import android.widget.RadioButton;

class SetupSaveListener implements View.OnClickListener {
	
	final SetupPreferencesActivity activity;

	SetupSaveListener(SetupPreferencesActivity a) {
		activity = a;
	}	

	/**
	 * Weight is checked before age; an empty field becomes 0 and is left to validation.
	 * The fields take at most three digits, so parseInt always reads them.
	 */
	public void onClick(View v) {
		boolean metricWeight;
		int weight = 0;
		int age = 0;
		activity.metricRadio = (RadioButton) activity
				.findViewById(R.id.metricRadio);
		if (activity.metricRadio.isChecked()) {
			metricWeight = true;
		} else {
			metricWeight = false;
		}
		if (activity.weightField.getText().toString()
				.isEmpty() == false) {
			weight = Integer.parseInt(activity.weightField
					.getText().toString());
		}
		if (activity.validateWeight(weight,
				metricWeight)) {
			if (activity.ageField.getText().toString()
					.isEmpty() == false) {
				age = Integer.parseInt(activity.ageField
						.getText().toString());
			}
			// The calculator changes only when both values pass validation.
			if (activity.validateAge(age)) {
				activity.bmiCalculator.setAge(age);
				activity.bmiCalculator.setWeight(weight,
						metricWeight);
				activity.showActivityResult();
			}
		}		
	}
}
