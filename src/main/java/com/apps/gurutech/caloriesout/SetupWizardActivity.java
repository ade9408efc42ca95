/*
 * Runs a first-run setup wizard as a state machine held in the static currentStep. Each onResume
 * acts on the current step, and most steps then move it on, so coming back from a launched screen
 * (preferences, feature summary or health bar settings) lands on the next step. INITIAL and FINAL
 * draw their own layouts, and the FINAL page lists the stored weight, distance unit, height, age
 * and gender. onCreate resets the step to INITIAL, and the back key on the final page returns to
 * the welcome page.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SetupWizardActivity extends Activity{

	TextView textView;
	/**
	 * Static and public, so the step outlives any single instance and can be changed from outside;
	 * onCreate sets it back to INITIAL, so each new instance begins at the welcome page.
	 */
	public static SetupStep currentStep = SetupStep.INITIAL;
	/**
	 * Replaced by the stored user in the FINAL step before its height, age and gender are shown.
	 */
	private UserProfile userProfile = new UserProfile();

	// Activity event handlers
	View.OnClickListener nextListener = new WizardFinalStepListener(this);
	View.OnClickListener backListener = new WizardFinalStepAltListener(this);
	View.OnClickListener exitListener = new WizardCompleteListener(this);


	final void openPreferences() {
		Intent showSettings = new Intent(this, SetupPreferencesActivity.class);
		startActivity(showSettings);
	}


	/**
	 * Seeds the health bar preferences before opening its settings screen, so that screen starts
	 * from computed values: the age is fixed at 55, the latest stored weight sets the weight, and
	 * the intensity is stored as 5. updateSessionLimits runs after the weight is set and before
	 * the recommended amount and the min and max durations are read back.
	 */
	final void openHealthBarSettings() {
		CalorieCalculator target = new CalorieCalculator(this);
		target.setAge(55);
		boolean isMetric = false;
		CaloriesDatabase db = new CaloriesDatabase(this);
		MetricValue weight = db.getLatestWeight();

		// Any unit other than the imperial one counts as metric.
		if (!weight.getUnit().equals(AppUtils.IMPERIAL_UNIT)) isMetric = true;
		target.setWeight(weight.getValue(), isMetric);
		target.updateSessionLimits();

		AppUtils.setPreference(this, PrefKey.CALORIES_HB, target.getRecommendedAmount());
		AppUtils.setPreference(this, PrefKey.DURATION_HB, target.getMinDuration());
		AppUtils.setPreference(this, PrefKey.INTENSITY_HB, 5);
		AppUtils.setPreference(this, PrefKey.TOTAL_DURATION_HB, target.getMaxDuration());

		Intent showSettings = new Intent(this, HealthBarSettingsActivity.class);
		startActivity(showSettings);
	}
	

	private void openFeatureSummary() {
		Intent showSummary = new Intent(this, SetupFeatSummaryActivity.class);
		startActivity(showSummary);
	}
	

	@Override
	public void onCreate(Bundle icicle) {
		if (AppUtils.getBooleanPreference(this, "SetupRel5Complete")){
			finish();
		}

		// Needed because currentStep is static and may still hold a step left by an earlier run.
		currentStep = SetupStep.INITIAL;
		super.onCreate(icicle);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		// Only id 0 builds a dialog: a cancelable incompatibility alert whose OK button is handled
		// by WizardExitDialogListener; any other id yields null.
		switch (id) {
		case 0:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.incompatible_alert)
			.setIcon(R.drawable.alert_dialog_icon)
			.setCancelable(true)
			.setPositiveButton(AppUtils.okLabel,
					new WizardExitDialogListener(this));
			dialog = builder.create();
			break;
		default:
			dialog = null;
		}
		return dialog;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Intercept the back button on the final step; other steps pass it on
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (currentStep) {
			case INITIAL:
			case FEATURE:
			case SETTINGS:
			case DAILY_TARGET:
				return super.onKeyDown(keyCode, event);
			// On the final page, back redraws the welcome page and sets the step to SETTINGS, as
			// the INITIAL case of onResume does, and the key event is consumed rather than closing
			// the activity.
			case FINAL:
				setContentView(R.layout.setup_main);
				textView = (TextView) findViewById(R.id.title);
				textView.setText(getString(R.string.wizardTitle));
				textView = (TextView) findViewById(R.id.text);
				textView.setText(Html.fromHtml(getString(R.string.welcomewizard)));
				Button button = (Button) findViewById(R.id.nextButton);
				button.setOnClickListener(nextListener);
				currentStep = SetupStep.SETTINGS;
			}
			return true; // We handled the event here
		} else {
			// Allow base class to handle it
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {

		// Launching steps change currentStep around startActivity, so the new value is acted on
		// when this activity resumes again.
		switch (currentStep) {
		case INITIAL:
			setContentView(R.layout.setup_main);
			textView = (TextView) findViewById(R.id.title);
			textView.setText(getString(R.string.wizardTitle));
			textView = (TextView) findViewById(R.id.text);
			textView.setText(Html.fromHtml(getString(R.string.welcomewizard)));
			Button button = (Button) findViewById(R.id.nextButton);
			button.setOnClickListener(nextListener);
			currentStep = SetupStep.SETTINGS;
			break;
		case FEATURE:
			currentStep = SetupStep.SETTINGS;
			openFeatureSummary();
			break;
		case SETTINGS:
			openPreferences();
			currentStep = SetupStep.FINAL;
			break;
		case DAILY_TARGET:
			openHealthBarSettings();
			currentStep = SetupStep.FINAL;
			break;
		case FINAL:

			setContentView(R.layout.setup_end);
			textView = (TextView) findViewById(R.id.title);
			textView.setText(getString(R.string.wizardTitle));
			textView = (TextView) findViewById(R.id.text);
			textView.setText(Html.fromHtml(getString(R.string.endwizard)));

			// The unit label defaults to kilograms and becomes pounds only when the latest weight
			// is stored with the imperial unit; the number is shown as stored, with no conversion.
			String unit = AppUtils.kilogramsLabel;
			CaloriesDatabase db = new CaloriesDatabase(this);
			String distUnit = AppUtils.METRIC_UNIT;
			MetricValue weight = db.getLatestWeight();
			if (weight.getUnit().equals(AppUtils.IMPERIAL_UNIT))
				unit = AppUtils.poundsLabel;

			textView = (TextView) findViewById(R.id.text1);
			textView.setText(Html.fromHtml(getString(R.string.configweight)) + " "
					+ String.valueOf(weight.getValue()) + unit);

			// The distance unit comes from the imperialDistance preference, but its row is made
			// visible only when imperial units are enabled.
			if (AppUtils.getBooleanPreference(this, "imperialDistance")) {
				distUnit = AppUtils.IMPERIAL_UNIT;
			}
			if (AppUtils.imperialUnitsEnabled()) {
				textView = (TextView) findViewById(R.id.text5);
				textView.setText(Html.fromHtml(getString(R.string.configmetric)) + " "
						+ distUnit);
				textView.setVisibility(View.VISIBLE);
			}

			userProfile = db.getUser();

			// An imperial height is shown as feet and inches, for example 70 gives 5 feet 10;
			// otherwise it is shown as centimetres.
			// Zero hides the row.
			int heightInches = userProfile.getHeight();
			if (heightInches != 0) {
				textView = (TextView) findViewById(R.id.text2);
				String heightText = "";
				if (!userProfile.isHeightMetric()) {
					int feet = heightInches / 12;
					heightText = new StringBuilder(String.valueOf(feet))
							.append(getString(R.string.feet))
							.append(" ")
							.append(heightInches - (feet*12))
							.append(getString(R.string.in))
							.toString();
				}
				else
					heightText = new StringBuilder(String.valueOf(heightInches))
												.append(getString(R.string.cm))
												.toString();
				textView.setText(Html.fromHtml(getString(R.string.height)) + " "
						+ heightText);
				textView.setVisibility(View.VISIBLE);
			}

			// Age and gender rows stay hidden when the age is zero or the gender name is empty.
			if (userProfile.getAge() != 0){
				textView = (TextView) findViewById(R.id.text3);
				textView.setText(Html.fromHtml(getString(R.string.age)) + " "
						+ userProfile.getAge());
				textView.setVisibility(View.VISIBLE);
			}

			if (!userProfile.getGenderName(this).equals("")) {
				textView = (TextView) findViewById(R.id.text4);
				textView.setText(Html.fromHtml(getString(R.string.gender)) + " "
						+ userProfile.getGenderName(this));
				textView.setVisibility(View.VISIBLE);
			}

			Button applyButton = (Button) findViewById(R.id.exitButton);
			applyButton.setOnClickListener(exitListener);
			Button targetButton = (Button) findViewById(R.id.backButton);
			targetButton.setOnClickListener(backListener);
			break;
		}

		super.onResume();
	}

}
