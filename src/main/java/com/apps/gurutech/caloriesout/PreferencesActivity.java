/*
 * Shows two radio groups, one for distance units and one for weight units; onCreate checks one
 * button in each from the stored "imperialDistance" and "imperialWeight" flags that
 * AppUtils.loadUnits reads, then wires one listener per button plus Save, each built with this
 * activity.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

/**
 * Distance and weight units. The weight choice is stored at once; the distance choice is kept in
 * imperialDistance until Save.
 */
public class PreferencesActivity extends Activity {

	/**
	 * Only the false here holds before onCreate, which replaces it with the stored flag.
	 */
	boolean imperialDistance = false;

	/**
	 * The listeners are built with the fields, before onCreate runs, and are attached only after
	 * both groups are checked.
	 */
	View.OnClickListener imperialDistanceListener = new ImperialDistanceListener(this);
	View.OnClickListener metricDistanceListener = new MetricDistanceListener(this);
	View.OnClickListener imperialWeightListener = new ImperialWeightListener(this);
	View.OnClickListener metricWeightListener = new MetricWeightListener(this);
	View.OnClickListener saveListener = new SavePreferencesListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences_activity);

		// Both groups start from the stored choices, so Save without a change keeps them.
		imperialDistance = AppUtils.getBooleanPreference(this, "imperialDistance");
		// An unset flag reads as false, so metric is checked on first use.
		if (imperialDistance) {
			((RadioButton) findViewById(R.id.distanceImperialRadio)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.distanceMetricRadio)).setChecked(true);
		}
		if (AppUtils.getBooleanPreference(this, "imperialWeight")) {
			((RadioButton) findViewById(R.id.imperialRadio)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.metricRadio)).setChecked(true);
		}

		((RadioButton) findViewById(R.id.distanceImperialRadio)).setOnClickListener(imperialDistanceListener);
		((RadioButton) findViewById(R.id.distanceMetricRadio)).setOnClickListener(metricDistanceListener);
		((RadioButton) findViewById(R.id.imperialRadio)).setOnClickListener(imperialWeightListener);
		((RadioButton) findViewById(R.id.metricRadio)).setOnClickListener(metricWeightListener);
		((Button) findViewById(R.id.saveButton)).setOnClickListener(saveListener);
	}
}
