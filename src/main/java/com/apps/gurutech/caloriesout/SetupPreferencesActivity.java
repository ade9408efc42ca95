/*
 * Runs a profile setup form (weight, height, age, gender, weight/height/distance units) and reuses
 * the same form for four calculators chosen by the "action" intent extra: BMI, BMR, daily calories
 * and an activity target. onCreate resets the static unit flags and calls setupViews, which
 * inflates the form, wires listeners, sets units from preferences and pre-fills saved values; a
 * configure*Mode method then retitles the form, hides rows that mode ignores, sets the next
 * button's listener and the help text. The read*Inputs methods validate fields in order and feed
 * bmiCalculator, and each show*Result method swaps in a result layout and reads figures back from
 * that same calculator. Every validation failure writes the shared static errorMessage and then
 * shows a dialog built from it by createErrorDialog.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;
import java.util.UUID;

public class SetupPreferencesActivity extends Activity {

    /**
     * Written by each validate method just before createErrorDialog reads it, so the message must
     * be set before the dialog is built; being static, it outlives any single activity instance.
     */
    private static String errorMessage = "";

    /**
     * Static, so shared by every instance; onCreate resets it to true, and setupListeners changes
     * it only when imperial units are enabled, from the "imperialWeight" preference.
     */
    static boolean metricWeight = true;

    /**
     * Static like metricWeight. onCreate resets it to true, and setupViews then sets it from the
     * "imperialHeight" preference.
     */
    static boolean metricHeight = true;

    /**
     * Filled by the configure*Mode method for the chosen calculator and shown as HTML by
     * showHelpDialog; onCreate does not reset it, so as a static it keeps whatever an earlier
     * instance last set until a configure method runs.
     */
    private static String helpText = " ";

    /**
     * Assigned in setupListeners, which setupViews calls before loadSavedProfile writes the saved
     * weight into it.
     */
    EditText weightField;

    EditText heightField;

    /**
     * Read only by readBmrInputs; BMI and activity modes hide or skip the age row.
     */
    EditText ageField;

    /**
     * Displays an imperial height as feet and inches; clicking it opens showHeightInchDialog
     * instead of typing into a field.
     */
    Button heightDisplayButton;

    private TextView titleView;

    Spinner activityLevelSpinner;

    RadioButton metricRadio;

    RadioButton cmRadio;

    /**
     * Source of the latest weight and user profile read in loadSavedProfile, and where
     * saveNewProfile stores a first profile.
     */
    CaloriesDatabase profileStore = new CaloriesDatabase(this);

    /**
     * Replaced by loadSavedProfile with the latest stored weight, whose value pre-fills
     * weightField.
     */
    MetricValue measurements = new MetricValue();

    UserProfile userProfile = new UserProfile();

    /**
     * Total height in inches used when the inch radio is selected: read instead of heightField by
     * both read*Inputs methods and split into feet and inches by showHeightInchDialog. Zero means
     * no imperial height is known, so the dialog starts empty and validateHeight rejects it.
     */
    int heightInches = 0;

    /**
     * Carries state between steps: read*Inputs set its height, weight, age and gender, and the
     * show*Result methods read results back from the same instance.
     */
    CalorieCalculator bmiCalculator = new CalorieCalculator(this);

    /**
     * Set in onCreate from the "action" extra; onStart passes it to the tracker only when it is
     * not null.
     */
    private String currentAction = null;


    /**
     * Accepts ages 12 to 99 inclusive: 12 and 99 pass, 11 or 100 format the range into
     * errorMessage, show dialog id 4 and return false. An empty age field reaches here as 0 and is
     * rejected.
     */
    final boolean validateAge(int age) {
        boolean valid = true;
        if (age < 12 || age > 99) {

            Resources res = getResources();
            errorMessage = String.format(res.getString(R.string.d8),
                    12, 99);
            Dialog dialog = createErrorDialog(4);
            dialog.show();
            valid = false;
        }
        return valid;
    }

    // Metric heights are in centimetres, imperial heights in inches.
    final boolean validateHeight(int height, boolean isMetricUnit) {

        // Starts false so only the in-range branches return true; centimetres must lie in
        // 120..260, inches in 47..102, and 0 from an empty field or an unset heightInches fails
        // either way.
        boolean valid = false;
        if (isMetricUnit) {
            if (height < 120 || height > 260) {
                Resources res = getResources();
                errorMessage = String.format(res.getString(R.string.d7),
                        120 + " ", 260 + " " + getString(R.string.cm));
                Dialog dialog = createErrorDialog(2);
                dialog.show();

            } else {
                valid = true;
            }

        } else {
            if (height < 47 || height > 102) {
                Resources res = getResources();
                // The inch limits are shown as feet and inches: 47 = 3*12 + 11 and 102 = 8*12 + 6,
                // matching the bounds tested above.
                String minFeet = "" + 3 + getString(R.string.feet) + " & "
                        + 11 + getString(R.string.in);
                String maxFeet = "" + 8 + getString(R.string.feet) + " & "
                        + 6 + getString(R.string.in);
                errorMessage = String.format(res.getString(R.string.d7),
                        minFeet, maxFeet);
                // Ids 2 and 3 tell the two height cases apart, but createErrorDialog builds the
                // same dialog for both from errorMessage.
                Dialog dialog = createErrorDialog(3);
                dialog.show();
            } else {
                valid = true;
            }
        }

        return valid;
    }

    /**
     * Kilograms must lie in 32..317 and pounds in 70..697, each inclusive; for example 31 kg shows
     * dialog id 0 and returns false, while 70 lb passes. An empty weight field arrives as 0 and
     * fails in both units.
     */
    final boolean validateWeight(int bodyWeight, boolean isMetricUnit) {
        boolean valid = false;

        if (isMetricUnit) {
            if (bodyWeight < 32 || bodyWeight > 317) {
                errorMessage = String.format(
                        SetupPreferencesActivity.this.getResources().getString(
                                R.string.d5), 32, 317, AppUtils.kilogramsLabel);
                Dialog dialog = createErrorDialog(0);
                dialog.show();

            } else {
                valid = true;
            }

        } else {
            if (bodyWeight < 70 || bodyWeight > 697) {

                errorMessage = String.format(SetupPreferencesActivity.this
                        .getResources().getString(R.string.d5), 70,
                        697, AppUtils.poundsLabel);
                Dialog dialog = createErrorDialog(1);
                dialog.show();

            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * The argument only decides whether to update. The label is always built from heightInches.
     */
    final void refreshHeightDisplay(int heightFromDatabase) {
        // Zero or negative values leave the label unchanged; the lookup below re-fetches the
        // button in case the content view has changed.
        if (heightFromDatabase > 0) {
            heightDisplayButton = (Button) findViewById(R.id.heightInDisplay);
            heightDisplayButton.setText(AppUtils.formatHeightInches(heightInches));
        }
    }

    /**
     * Attached to the feet/inches display button in setupListeners.
     */
    View.OnClickListener heightDisplayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showHeightInchDialog();
        }

    };

    /**
     * Shared by the weight, height and age fields through setupListeners.
     */
    TextView.OnEditorActionListener editorActionListener = new HideKeyboardOnEnterListener(this);

    /**
     * Attached to the male radio button in setupListeners.
     */
    View.OnClickListener maleListener = new FemaleClickListener(this);

    /**
     * Attached to the female radio button in setupListeners.
     */
    View.OnClickListener femaleListener = new MaleClickListener(this);

    /**
     * Attached to the help button on each result layout.
     */
    View.OnClickListener helpListener = new SetupPrefsLClickListener(this);

    /**
     * Installed on the next button by configureBmiMode, replacing nextListener.
     */
    View.OnClickListener bmiNextListener = new SetupPrefsNClickListener(this);

    /**
     * Installed on the next button by configureBmrMode.
     */
    View.OnClickListener bmrNextListener = new SetupPrefsPClickListener(this);

    /**
     * Installed on the next button by configureCalorieMode.
     */
    View.OnClickListener calorieNextListener = new ActivityLevelSaveListener(this);

    View.OnClickListener wizardNextListener = new SetupPrefsRClickListener(this);

    /**
     * Installed on the next button by configureActivityMode.
     */
    View.OnClickListener activityNextListener = new SetupSaveListener(this);
    /**
     * Attached to the exit button of each result layout.
     */
    View.OnClickListener exitListener = new CancelSetupListener(this);

    /**
     * Default next-button listener for the plain setup form; any configure*Mode call in onCreate
     * replaces it.
     */
    View.OnClickListener nextListener = new SetupCompleteListener(this);


    /**
     * Order matters: setContentView must come first because every lookup uses it, setupListeners
     * assigns weightField and ageField before loadSavedProfile writes to them, and heightField and
     * heightDisplayButton are found before updateUnitVisibility uses them in its metric-only
     * branch.
     */
    private void setupViews() {
        setContentView(R.layout.setup_preferences);
        setupListeners();
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.wizardTitle));
        heightField = (EditText) findViewById(R.id.heightValue);
        heightDisplayButton = (Button) findViewById(R.id.heightInDisplay);
        updateUnitVisibility();

        // With imperial units disabled, this block is skipped and updateUnitVisibility has already
        // left only the centimetre field visible, while metricHeight keeps the true set in
        // onCreate.
        if (AppUtils.imperialUnitsEnabled()) {
            if (AppUtils.getBooleanPreference(this, "imperialHeight")) {
                heightDisplayButton.setVisibility(View.VISIBLE);
                heightField.setVisibility(View.GONE);
                RadioButton inchRadio = (RadioButton) findViewById(R.id.inchRadio);
                inchRadio.setChecked(true);
                metricHeight = false;

            } else {
                heightDisplayButton.setVisibility(View.GONE);
                heightField.setVisibility(View.VISIBLE);
                RadioButton cmRadio = (RadioButton) findViewById(R.id.cmRadio);
                cmRadio.setChecked(true);
                metricHeight = true;

            }

        }

        loadSavedProfile();
    }

    /**
     * When imperial units are enabled this only makes the imperial controls visible and returns;
     * otherwise it hides them and forces the centimetre text field, so a metric-only build never
     * shows the feet/inches button.
     */
    private void updateUnitVisibility() {
        if (AppUtils.imperialUnitsEnabled()) {
            RadioButton imperialRadio = (RadioButton) findViewById(R.id.imperialRadio);
            imperialRadio.setVisibility(View.VISIBLE);
            TableRow metricLayout = (TableRow) findViewById(R.id.metricLayout);
            metricLayout.setVisibility(View.VISIBLE);
            RadioButton inchRadio = (RadioButton) findViewById(R.id.inchRadio);
            inchRadio.setVisibility(View.VISIBLE);
            return;
        }

        RadioButton imperialRadio = (RadioButton) findViewById(R.id.imperialRadio);
        imperialRadio.setVisibility(View.GONE);
        TableRow metricLayout = (TableRow) findViewById(R.id.metricLayout);
        metricLayout.setVisibility(View.GONE);
        RadioButton inchRadio = (RadioButton) findViewById(R.id.inchRadio);
        inchRadio.setVisibility(View.GONE);
        heightDisplayButton.setVisibility(View.GONE);
        heightField.setVisibility(View.VISIBLE);
    }

    private void loadSavedProfile() {
        // Both values come straight from profileStore, replacing the objects created by the field
        // initialisers.
        measurements = profileStore.getLatestWeight();
        userProfile = profileStore.getUser();
        // save defaults first time only
        if (userProfile.isFirstLaunch()) {
            saveNewProfile();
        }
        // Pre-filling needs both age and height to be non-zero; if either is 0 the fields stay
        // empty and the gender radios keep the male default set in setupListeners.
        if (userProfile.getAge() != 0
                && userProfile.getHeight() != 0) {
            weightField.setText(String.valueOf(measurements.getValue()));

            int heightFromDatabase = userProfile.getHeight();

            // A metric height is shown as centimetres in the text field.
            // Otherwise it is inches, kept in heightInches and shown on the feet/inches button.
            if (userProfile.isHeightMetric()) {
                heightField.setText(String.valueOf(heightFromDatabase));
            } else {
                heightInches = heightFromDatabase;
                heightDisplayButton.setText(AppUtils.formatHeightInches(heightFromDatabase));

            }
            ageField.setText(String.valueOf(userProfile.getAge()));
            // Both radios are set explicitly so the pair always ends with exactly one checked,
            // overriding that default.
            if (userProfile.isMale()) {
                ((RadioButton) findViewById(R.id.femaleRadio)).setChecked(false);
                ((RadioButton) findViewById(R.id.maleRadio)).setChecked(true);
            } else {
                ((RadioButton) findViewById(R.id.femaleRadio)).setChecked(true);
                ((RadioButton) findViewById(R.id.maleRadio)).setChecked(false);
            }
        }
    }

    /**
     * BMI uses only weight and height (see readBmiInputs), so the unit, gender and age rows are
     * hidden and the next button is pointed at bmiNextListener.
     */
    private void configureBmiMode() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.bmiCalculator));
        ((TableRow) findViewById(R.id.metricLayout)).setVisibility(View.GONE);
        ((TableRow) findViewById(R.id.genderLayout)).setVisibility(View.GONE);
        ((TableRow) findViewById(R.id.ageLayout)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.nextButton))
                .setBackgroundResource(R.drawable.getstat);
        ((Button) findViewById(R.id.nextButton))
                .setOnClickListener(bmiNextListener);
        helpText = getString(R.string.BMIHelp);
    }

    /**
     * BMR needs age and gender as well, so only the unit row is hidden here.
     */
    private void configureBmrMode() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.bmrCalculator));
        ((TableRow) findViewById(R.id.metricLayout)).setVisibility(View.GONE);

        ((Button) findViewById(R.id.nextButton))
                .setBackgroundResource(R.drawable.getstat);
        ((Button) findViewById(R.id.nextButton))
                .setOnClickListener(bmrNextListener);
        helpText = getString(R.string.BMRHelp);
    }

    /**
     * Shows the activity-level row, which the other modes leave as the layout defines it.
     */
    private void configureCalorieMode() {

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.calorieCalculatorTitle));
        ((TableRow) findViewById(R.id.metricLayout))
                .setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) findViewById(R.id.activityLevelRow);
        layout.setVisibility(View.VISIBLE);

        ((Button) findViewById(R.id.nextButton))
                .setOnClickListener(calorieNextListener);
        // activityLevelSpinner is assigned only in this mode, so it stays null in the others.
        activityLevelSpinner = (Spinner) findViewById(R.id.activityLevelSpinner);
        String[] activityLevelArray = getResources().getStringArray(
                R.array.ActivityLevelMin);
        activityLevelSpinner.setAdapter(new ActivityLevelAdapter(this, this,
                activityLevelArray));
        // Preselects index 2, the third entry of the ActivityLevelMin array used to build the
        // spinner.
        activityLevelSpinner.setSelection(2);

        ((Button) findViewById(R.id.nextButton))
                .setBackgroundResource(R.drawable.getstat);
        helpText = getString(R.string.caloriesHelp);
    }

    /**
     * The activity target hides gender and height as well as units, leaving weight and age on the
     * form.
     */
    private void configureActivityMode() {

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.activityTargetTitle));
        ((TableRow) findViewById(R.id.metricLayout))
                .setVisibility(View.GONE);
        ((TableRow) findViewById(R.id.genderLayout))
                .setVisibility(View.GONE);
        ((TableRow) findViewById(R.id.heightRow))
                .setVisibility(View.GONE);
        ((Button) findViewById(R.id.nextButton))
                .setBackgroundResource(R.drawable.getstat);
        ((Button) findViewById(R.id.nextButton))
                .setOnClickListener(activityNextListener);
        helpText = getString(R.string.activityHelp);
    }

    /**
     * Attached to the metric weight radio in setupListeners.
     */
    View.OnClickListener metricUnitListener = new WeightUnitToImperialListener(this);

    /**
     * Attached to the imperial weight radio in setupListeners.
     */
    View.OnClickListener imperialUnitListener = new WeightUnitToMetricListener(this);

    /**
     * Attached to the centimetre height radio.
     */
    View.OnClickListener cmListener = new HeightInputListener(this);

    /**
     * Attached to the inch height radio.
     */
    View.OnClickListener inchListener = new SetupHeightClickListener(this);

    /**
     * Attached to the metric distance radio.
     */
    View.OnClickListener distanceMetricListener = new DistanceMetricClickListener(this);

    /**
     * Attached to the imperial distance radio.
     */
    View.OnClickListener distanceImperialListener = new DistanceImperialClickListener(this);

    /**
     * Sets initial radio states from preferences, attaches every form listener and finds the three
     * text fields. It also checks male by default and installs nextListener, both of which later
     * steps may override.
     */
    private void setupListeners() {

        if (AppUtils.imperialUnitsEnabled()) {
            // The two distance radios are set as a pair so exactly one is checked, following the
            // "imperialDistance" preference.
            if (AppUtils.getBooleanPreference(this, "imperialDistance")) {
                ((RadioButton) findViewById(R.id.distanceImperialRadio))
                        .setChecked(true);
                ((RadioButton) findViewById(R.id.distanceMetricRadio))
                        .setChecked(false);
            } else {
                ((RadioButton) findViewById(R.id.distanceImperialRadio))
                        .setChecked(false);
                ((RadioButton) findViewById(R.id.distanceMetricRadio))
                        .setChecked(true);
            }

            // With imperial units disabled, the metric radio is always checked and metricWeight
            // keeps the true set in onCreate.
            if (AppUtils.getBooleanPreference(this, "imperialWeight")) {
                RadioButton imperialRadio = ((RadioButton) findViewById(R.id.imperialRadio));
                imperialRadio.setChecked(true);
                metricWeight = false;
            } else {
                ((RadioButton) findViewById(R.id.metricRadio)).setChecked(true);
                metricWeight = true;
            }
        } else {
            ((RadioButton) findViewById(R.id.metricRadio)).setChecked(true);
        }
        ((RadioButton) findViewById(R.id.metricRadio))
                .setOnClickListener(metricUnitListener);
        ((RadioButton) findViewById(R.id.imperialRadio))
                .setOnClickListener(imperialUnitListener);

        ((RadioButton) findViewById(R.id.distanceMetricRadio))
                .setOnClickListener(distanceMetricListener);
        ((RadioButton) findViewById(R.id.distanceImperialRadio))
                .setOnClickListener(distanceImperialListener);

        ((RadioButton) findViewById(R.id.cmRadio))
                .setOnClickListener(cmListener);
        ((RadioButton) findViewById(R.id.inchRadio))
                .setOnClickListener(inchListener);
        ((RadioButton) findViewById(R.id.maleRadio))
                .setOnClickListener(maleListener);
        ((RadioButton) findViewById(R.id.femaleRadio))
                .setOnClickListener(femaleListener);
        ((RadioButton) findViewById(R.id.femaleRadio)).setChecked(false);
        ((RadioButton) findViewById(R.id.maleRadio)).setChecked(true);
        ((Button) findViewById(R.id.nextButton))
                .setOnClickListener(nextListener);
        ((Button) findViewById(R.id.heightInDisplay))
                .setOnClickListener(heightDisplayListener);
        // These fields are assigned here rather than in setupViews, so setupListeners must run
        // before loadSavedProfile or either read*Inputs method.
        weightField = (EditText) findViewById(R.id.weightValue);
        weightField.setOnEditorActionListener(editorActionListener);
        heightField = (EditText) findViewById(R.id.heightValue);
        heightField.setOnEditorActionListener(editorActionListener);

        ageField = (EditText) findViewById(R.id.ageValue);
        ageField.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Gives a first-launch profile a random UUID name, a start date, an end date of now and a
     * launch count of 1, then inserts it.
     */
    private void saveNewProfile() {
        userProfile.setName(UUID.randomUUID().toString());
        // The start date comes from calories record 0; if its start time is 0 it falls back to
        // now, so a value is always stored.
        long startDate = profileStore.getCaloriesRecord(0).getStartTime();
        if (startDate == 0) {
            startDate = System.currentTimeMillis();
        }

        userProfile.setStartDate(startDate);
        userProfile.setEndDate(System.currentTimeMillis());
        userProfile.setLaunchCount(1);
        profileStore.insertUser(userProfile);

    }

    /**
     * Inflates the help layout, hides its own title and OK button, and uses the dialog's positive
     * button to close it instead.
     */
    final void showHelpDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.help_answer, null);

        AlertDialog.Builder popupBuilder;
        // The two-argument Builder constructor that takes a theme does not exist on old platform
        // levels, so NoSuchMethodError falls back to the plain constructor.
        try {
            popupBuilder = new AlertDialog.Builder(this,
                    android.R.style.Theme_WallpaperSettings);

        } catch (NoSuchMethodError e) {
            popupBuilder = new AlertDialog.Builder(this);
        }
        popupBuilder.setView(view);
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setVisibility(View.GONE);

        titleView = (TextView) view.findViewById(R.id.question);
        // helpText is parsed as HTML, so markup in the help strings is rendered rather than shown
        // literally.
        titleView.setText(Html.fromHtml(helpText));
        Button ok = (Button) view.findViewById(R.id.okButton);
        ok.setVisibility(View.GONE);
        popupBuilder.setCancelable(true).setPositiveButton("OK",
                new NoOpDialogListener(this));

        AlertDialog alert = popupBuilder.create();
        alert.show();
    }

    final void showHeightInchDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.setup_height_inch, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);

        final EditText feetHeightField = (EditText) view
                .findViewById(R.id.heightFeetValue);

        final EditText inchHeightField = (EditText) view
                .findViewById(R.id.heightInValue);

        // Splits the stored total for editing; for example heightInches 70 gives 70 / 12 = 5 feet
        // and 70 - 60 = 10 inches. At 0 both fields stay empty.
        if (heightInches > 0) {
            feetHeightField.setText(String.valueOf(heightInches / 12));
            inchHeightField.setText(String.valueOf(heightInches - heightInches / 12
                    * 12));
        }

        // Not cancelable, so only OK or Cancel closes it; the OK listener receives both fields to
        // read the entered feet and inches.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(
                        "OK",
                        new FeetInchesDialogListener(this,feetHeightField,inchHeightField)
                )
                .setNegativeButton("Cancel",
                        new CancelDialogListener(this) );

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    final void showBmiResult() {
        // On invalid input readBmiInputs has already shown an error dialog and this method leaves
        // the form in place.
        boolean allValid = readBmiInputs();
        String currentWeightText;
        String bmiText;

        if (allValid) {
            Tracker t = ((CaloriesOut) getApplication())
                    .getTracker(TrackerType.APP_TRACKER);
            t.a("bmiResult");
            t.send(new HitBuilders.AppViewBuilder().build());
            // Replacing the content view discards the form, so the form fields refer to views no
            // longer shown from here on.
            setContentView(R.layout.bmi_results);
            ((Button) findViewById(R.id.activityExitButton)).setOnClickListener(exitListener);
            ((Button) findViewById(R.id.activityHelpButton)).setOnClickListener(helpListener);

            int lowerTarget = (int) AppUtils.roundValue(bmiCalculator.getMinIdealWeight());

            int upperTarget = (int) AppUtils.roundValue(bmiCalculator.getMaxIdealWeight());

            // Integer midpoint of the rounded healthy range: lower 56 and upper 75 give 131 / 2 =
            // 65.
            int averageTarget = (upperTarget + lowerTarget) / 2;

            // Positive means weight above the midpoint, negative below; with weight 80 and
            // midpoint 65 it is 15 and string d11 is used below, at 60 it is -5 and d12 shows 5,
            // and exactly 0 shows the maintain text.
            int weightLossTarget =   bmiCalculator.getWeight()  - averageTarget;

            String healthyWeightText = String.format(
                    getString(R.string.d10), lowerTarget, upperTarget,
                    bmiCalculator.getWeightUnit());

            String weightHoldText = getString(R.string.maintainWeight);
            String weightTargetText;
            if (weightLossTarget > 0) {
                weightTargetText = String
                        .format(getString(R.string.d11),
                                weightLossTarget, bmiCalculator.getWeightUnit());
            } else if (weightLossTarget < 0) {
                weightTargetText = String.format(
                        getString(R.string.d12), Math.abs(weightLossTarget),
                        bmiCalculator.getWeightUnit());
            } else {
                weightTargetText =  weightHoldText ;
            }

            bmiText = String.format(getString(R.string.d9),
                    AppUtils.roundValue(bmiCalculator.getBmi()));

            currentWeightText = String.format(getString(R.string.d15),
                    bmiCalculator.getWeight(), bmiCalculator.getWeightUnit());
            ((TextView) findViewById(R.id.bmiResult)).setText(bmiText);
            ((TextView) findViewById(R.id.weightRange))
                    .setText(healthyWeightText);
            ((TextView) findViewById(R.id.weightTarget))
                    .setText(weightTargetText);
            ((TextView) findViewById(R.id.currentWeight)).setText(currentWeightText);
            // Starts at the obese label and narrows by BMI: below 18.5 underweight, below 25
            // healthy, below 30 overweight, else obese. A BMI of 24.9 selects healthy and exactly
            // 25 selects overweight.
            TextView selectedTextView = (TextView) findViewById(R.id.obese);

            if (bmiCalculator.getBmi() < 18.5f) {
                selectedTextView = (TextView) findViewById(R.id.underWeight);
            } else if (bmiCalculator.getBmi() < 25f) {
                selectedTextView = (TextView) findViewById(R.id.healthyWeight);
            } else if (bmiCalculator.getBmi() < 30f) {
                selectedTextView = (TextView) findViewById(R.id.overweight);
            }

            AppUtils.highlight(selectedTextView);
            AppUtils.highlight((TextView) findViewById(R.id.bmiResult));
        }

    }

    /**
     * Checks weight first and height only if weight passed, so at most one error dialog appears;
     * the calculator is changed only when both pass.
     */
    private boolean readBmiInputs() {
        boolean allValid = false;

        metricRadio = (RadioButton) findViewById(R.id.metricRadio);

        boolean metricUnit = metricRadio.isChecked();
        int bodyWeight = 0;
        // An empty field is left at 0, which validateWeight rejects in either unit.
        if (!weightField.getText().toString().isEmpty()) {
            bodyWeight = Integer.parseInt(weightField.getText().toString());
        }

        boolean validWeight = validateWeight(
                bodyWeight, metricUnit);
        if (validWeight) {

            // Set optimistically once weight passes and cleared below if height fails.
            allValid = true;
            cmRadio = (RadioButton) findViewById(R.id.cmRadio);
            boolean cmUnit = cmRadio.isChecked();
            int height = 0;
            if (cmUnit) {
                if (!heightField.getText().toString().isEmpty()) {
                    height = Integer.parseInt(heightField.getText().toString());
                }
            } else {
                // With the inch radio selected, the height comes from heightInches, not from the
                // hidden text field.
                height = heightInches;
            }

            if (validateHeight(height, cmUnit)) {
                bmiCalculator.setHeight(height, cmUnit);
                bmiCalculator.setWeight(bodyWeight, metricUnit);
            } else {
                allValid = false;

            }
        }
        return allValid;
    }

    final void showBmrResult() {
        // readBmrInputs shows any error dialog itself; the result screen appears only when weight,
        // height and age all pass.
        boolean allValid = readBmrInputs();
        String calorieResult;

        if (allValid) {
            Tracker t = ((CaloriesOut) getApplication())
                    .getTracker(TrackerType.APP_TRACKER);
            t.a("bmrResult");
            t.send(new HitBuilders.AppViewBuilder().build());
            setContentView(R.layout.bmr_result);
            ((Button) findViewById(R.id.activityExitButton)).setOnClickListener(exitListener);
            ((Button) findViewById(R.id.activityHelpButton)).setOnClickListener(helpListener);

            // Called before the five activity-level getters below are read; its own return value,
            // truncated to int, is the headline figure.
            int bmrCalories = (int) bmiCalculator.computeCalorieLevels();

            calorieResult = String.format(getString(R.string.d14),
                    bmrCalories);

            ((TextView) findViewById(R.id.bmrResult)).setText(calorieResult);

            ((TextView) findViewById(R.id.notActiveValue))
                    .setText(String.valueOf(bmiCalculator.getSedentaryCalories()));
            ((TextView) findViewById(R.id.lightlyActiveValue))
                    .setText(String.valueOf(bmiCalculator.getLightCalories()));
            ((TextView) findViewById(R.id.moderatelyActiveValue))
                    .setText(String.valueOf(bmiCalculator.getModerateCalories()));
            ((TextView) findViewById(R.id.veryActiveValue))
                    .setText(String.valueOf(bmiCalculator.getActiveCalories()));
            ((TextView) findViewById(R.id.extremelyActiveValue))
                    .setText(String.valueOf(bmiCalculator.getVeryActiveCalories()));

            AppUtils.highlight((TextView) findViewById(R.id.bmrResult));

        }

    }

    /**
     * Validates weight, then height, then age, each only after the one before passed, so at most
     * one error dialog appears; gender is "f" when the female radio is checked and "m" otherwise.
     */
    final boolean readBmrInputs() {
        boolean allValid = false;

        metricRadio = (RadioButton) findViewById(R.id.metricRadio);

        boolean metricUnit = metricRadio.isChecked();
        int bodyWeight = 0;
        if (!weightField.getText().toString().isEmpty()) {
            bodyWeight = Integer.parseInt(weightField.getText().toString());
        }

        boolean validWeight = validateWeight(
                bodyWeight, metricUnit);
        if (validWeight) {

            allValid = true;
            cmRadio = (RadioButton) findViewById(R.id.cmRadio);
            boolean cmUnit = cmRadio.isChecked();
            int height = 0;
            if (cmUnit) {
                if (!heightField.getText().toString().isEmpty()) {
                    height = Integer.parseInt(heightField.getText().toString());
                }
            } else {
                height = heightInches;
            }

            if (validateHeight(height, cmUnit)) {
                // An empty age field stays 0, which validateAge rejects.
                int age = 0;
                if (!ageField.getText().toString().isEmpty()) {
                    age = Integer.parseInt(ageField.getText().toString());
                }

                if (validateAge(age)) {
                    bmiCalculator.setAge(age);
                    if (((RadioButton) findViewById(R.id.femaleRadio)).isChecked()) {
                        bmiCalculator.setGender("f");
                    } else {
                        bmiCalculator.setGender("m");
                    }
                    // Height and weight are set after age and gender, and only once all three
                    // checks passed.
                    bmiCalculator.setHeight(height, cmUnit);
                    bmiCalculator.setWeight(bodyWeight, metricUnit);
                } else {
                    allValid = false;
                }

            } else {
                allValid = false;

            }
        }
        return allValid;
    }

    /**
     * Assumes the calculator's inputs were already set by an earlier step. recalculatePlan must
     * run before any of the result getters below are read.
     */
    final void showCaloriesResult() {
        Tracker t = ((CaloriesOut) getApplication())
                .getTracker(TrackerType.APP_TRACKER);
        t.a("caloriesResult");
        t.send(new HitBuilders.AppViewBuilder().build());
        bmiCalculator.recalculatePlan();

        setContentView(R.layout.calories_results);

        int lowerTarget = (int) AppUtils.roundValue(bmiCalculator.getMinIdealWeight());

        int upperTarget = (int) AppUtils.roundValue(bmiCalculator.getMaxIdealWeight());

        // Uses the activity level held by the calculator, the same index used below to pick its
        // label.
        int dailyCalories = (int) bmiCalculator.getCalorieNeeds( bmiCalculator.getActivityLevel());

        String caloriesLossTarget = String.format(getString(R.string.d18),
                bmiCalculator.getDailyCalorieTarget());

        String healthyWeightText = lowerTarget + "-" + upperTarget
                + bmiCalculator.getWeightUnit();

        String[] activityLevelsAll = getResources().getStringArray(
                R.array.ActivityLevelMin);

        // The level indexes the same ActivityLevelMin array the spinner was built from, so it must
        // lie within that array.
        String activityLevelText = activityLevelsAll[bmiCalculator
                .getActivityLevel()];

        // 999 weeks means there is no weight target to reach
        if (bmiCalculator.getWeeksToGoal() != 999) {
            String weightTargetText = String.format(
                    getString(R.string.d22), bmiCalculator.getTargetWeightInUnits(),
                    bmiCalculator.getWeightUnit());

            // The goal date is today plus the given number of weeks; for example 10 gives a date
            // ten weeks from now, formatted by AppUtils.formatDate.
            Calendar weeks = Calendar.getInstance();
            weeks.add(Calendar.WEEK_OF_YEAR, bmiCalculator.getWeeksToGoal());

            String dateTargetText = AppUtils.formatDate(weeks.getTimeInMillis(),
                    this);

            String dateWrapper = String.format(
                    getString(R.string.d23), dateTargetText);

            String resultText;
            // String d25 is used when the target weight is above the current weight, d24 when it
            // is at or below it; both take the progress ratio and the weight unit.
            if (bmiCalculator.getTargetWeightInUnits() > bmiCalculator.getWeight()) {
                resultText = String.format(
                        getString(R.string.d25),
                        bmiCalculator.getProgressRatio(),
                        bmiCalculator.getWeightUnit());
            } else {
                resultText = String.format(
                        getString(R.string.d24),
                        bmiCalculator.getProgressRatio(),
                        bmiCalculator.getWeightUnit());
            }
            ((TextView) findViewById(R.id.targetDate))
                    .setText(dateWrapper);
            ((TextView) findViewById(R.id.weightTarget))
                    .setText(weightTargetText);
            ((TextView) findViewById(R.id.targetWeekLoss))
                    .setText(resultText);
        } else {
            ((TextView) findViewById(R.id.weightTarget))
                    .setText(getString(R.string.maintainWeight));
            ((TextView) findViewById(R.id.targetDate))
                    .setVisibility(View.GONE);
            ((TextView) findViewById(R.id.targetWeekLoss))
                    .setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.healthyWeightValue))
                .setText(healthyWeightText);
        ((TextView) findViewById(R.id.activityLevelValue))
                .setText(activityLevelText);
        ((TextView) findViewById(R.id.caloriesResult))
                .setText(caloriesLossTarget);
        ((TextView) findViewById(R.id.currentWeightValue))
                .setText(String.valueOf(bmiCalculator.getWeight())
                        + bmiCalculator.getWeightUnit());
        ((TextView) findViewById(R.id.caloriesUsedValue))
                .setText(String.valueOf(dailyCalories));

        ((Button) findViewById(R.id.activityHelpButton)).setOnClickListener(helpListener);
        ((Button) findViewById(R.id.activityExitButton)).setOnClickListener(exitListener);

        AppUtils.highlight((TextView) findViewById(R.id.caloriesResult));

    }

    /**
     * updateSessionLimits runs first because the recommended amount and both durations below are
     * read from the calculator after it.
     */
    final void showActivityResult() {
        Tracker t = ((CaloriesOut) getApplication())
                .getTracker(TrackerType.APP_TRACKER);
        t.a("activityResult");
        t.send(new HitBuilders.AppViewBuilder().build());
        bmiCalculator.updateSessionLimits();
        String totalCalories = String.format(getString(R.string.d28),
                bmiCalculator.getRecommendedAmount());
        String minutesTarget = String.format(getString(R.string.d26),  bmiCalculator.getMinDuration());

        String totalMinutes = String.format(getString(R.string.d29), bmiCalculator.getMaxDuration());

        // The strings are built before the layout is replaced, then written into the new result
        // views.
        setContentView(R.layout.activity_wizard_results);
        ((TextView) findViewById(R.id.continuousMin))
                .setText(minutesTarget);
        ((TextView) findViewById(R.id.totalMinutes))
                .setText(totalMinutes);
        ((TextView) findViewById(R.id.caloriesBurnt))
                .setText(totalCalories);

        ((Button) findViewById(R.id.activityExitButton)).setOnClickListener(exitListener);
        ((Button) findViewById(R.id.activityHelpButton)).setOnClickListener(helpListener);

    }

    /**
     * Ids 0 to 4 all build the same dismissible dialog around the current errorMessage; any other
     * id returns null.
     */
    public Dialog createErrorDialog(int id) {
        AlertDialog alertDialog;
        switch (id) {

            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The message is copied into the builder now, so a later change to errorMessage
                // does not alter a dialog already shown.
                builder.setMessage(errorMessage)
                        .setCancelable(true)
                        .setNeutralButton(AppUtils.okLabel,
                                new CancelDialogAltListener(this));
                alertDialog = builder.create();
                break;

            default:
                alertDialog = null;
                break;
        }

        return alertDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CaloriesOut analyticsApplication = (CaloriesOut) getApplication();

        Tracker t = analyticsApplication.getTracker(TrackerType.APP_TRACKER);
        // The static unit flags are reset before setupViews because setupListeners and setupViews
        // change them only when imperial units are enabled.
        currentAction = null;
        metricWeight = true;
        metricHeight = true;
        setupViews();
        // Keeps the soft keyboard hidden when the form first appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
        // Each known "action" value sets currentAction and one configure method; the checks are
        // separate ifs, but the values differ so at most one matches. A missing or unknown value
        // leaves the plain setup form with nextListener.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String extra = extras.getString("action");
            if (extra != null) {

                if (extra.compareTo("bmi") == 0) {
                    currentAction = "bmiCalc";
                    configureBmiMode();
                }
                if (extra.compareTo("bmr") == 0) {
                    currentAction = "bmrCalc";
                    configureBmrMode();
                }
                if (extra.compareTo("calorie_calc") == 0) {
                    currentAction = "calorieCalc";
                    configureCalorieMode();
                }
                if (extra.compareTo("act_wizard") == 0) {
                    currentAction = "wizardCalc";
                    configureActivityMode();
                }

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Resets the wizard's static step to INITIAL before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SetupWizardActivity.currentStep = SetupStep.INITIAL;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sends a view for the chosen calculator mode each time the activity starts; the plain
        // setup form sends none.
        if (currentAction != null) {

            Tracker t = ((CaloriesOut) getApplication())
                    .getTracker(TrackerType.APP_TRACKER);
            t.a(currentAction);
            t.send(new HitBuilders.AppViewBuilder().build());
        }
        // Paired with reportActivityStop in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
