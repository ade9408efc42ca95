/*
 * Click handler that switches the setup screen's height entry to centimetres, acting only while
 * metricHeight is false. A positive heightInches is first validated as imperial; if it passes,
 * AppUtils.inchesToCm fills heightField. On success, or when heightInches is not positive,
 * heightField replaces heightDisplayButton on screen and metricHeight becomes true.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

class HeightInputListener implements View.OnClickListener {
	
	final SetupPreferencesActivity activity;

	HeightInputListener(SetupPreferencesActivity a) {
		activity = a;
	}		
	
	public void onClick(View v) {
		activity.heightField = (EditText) activity.findViewById(R.id.heightValue);
		activity.heightDisplayButton = (Button) activity.findViewById(R.id.heightInDisplay);
		if (activity.metricHeight == false) {
			activity.heightField = (EditText) activity
					.findViewById(R.id.heightValue);
			activity.heightDisplayButton = (Button) activity
					.findViewById(R.id.heightInDisplay);
			// A heightInches of 0 leaves the field as it is.
			if (activity.heightInches > 0) {
				// A failed check re-checks the inch radio and returns early, so the button stays
				// shown, heightField keeps its old text and metricHeight stays false.
				if (!activity.validateHeight(
						activity.heightInches, activity.metricHeight)) {
					RadioButton inchRadio = (RadioButton) activity
							.findViewById(R.id.inchRadio);
					inchRadio.setChecked(true);
					return;
				} else {
					activity.heightField.setText(String
							.valueOf(AppUtils
									.inchesToCm(activity.heightInches)));
				}						
			}			
			activity.heightDisplayButton
					.setVisibility(View.GONE);
			activity.heightField
					.setVisibility(View.VISIBLE);
			activity.metricHeight = true;
		}
	}
}
