package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

/** The Tools calculators (SetupPreferencesActivity with an "action" extra). */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the calculator as its Tools row does, fills weight, height (cm) and age, and presses its button. */
    private Activity calculate(String action, String weight, String height, String age, boolean female) {
        // The "action" extra picks the calculator.
        Activity a = Robolectric.buildActivity(SetupPreferencesActivity.class,
                new Intent(app, SetupPreferencesActivity.class).putExtra("action", action)).setup().get();
        ((EditText) a.findViewById(R.id.weightValue)).setText(weight);
        ((EditText) a.findViewById(R.id.heightValue)).setText(height);
        ((EditText) a.findViewById(R.id.ageValue)).setText(age);
        if (female) {
            a.findViewById(R.id.femaleRadio).performClick();
        }
        a.findViewById(R.id.nextButton).performClick();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void eachCalculatorShowsItsResult() {
        // BMI 70 / 1.75^2 = 22.86; healthy 18.5..24.99 * 1.75^2 = 56..76 kg, midpoint 66
        Activity bmi = calculate("bmi", "70", "175", "", false);
        assertEquals("Your BMI is 22.86", text(bmi, R.id.bmiResult));
        assertEquals("Healthy weight: 56 to 76 kg", text(bmi, R.id.weightRange));
        // 70 kg less the midpoint of 66 kg is 4 kg.
        assertEquals("Lose 4 kg", text(bmi, R.id.weightTarget));

        // Female: 9.5634*70 + 655.0955 + 1.8496*175 - 4.6756*30 = 1507.9; x1.2 = 1809, x1.9 = 2865
        Activity bmr = calculate("bmr", "70", "175", "30", true);
        // The BMR is cut, not rounded: 1507.95 shows as 1507.
        assertEquals("BMR: 1507 calories a day", text(bmr, R.id.bmrResult));
        assertEquals("1809", text(bmr, R.id.notActiveValue));
        assertEquals("2865", text(bmr, R.id.extremelyActiveValue));

        // Male: 13.7516*70 + 66.473 + 5.0033*175 - 6.755*30 = 1702.0; level 2 (x1.55) = 2638;
        // 70 kg is inside 56..76, so the weight is kept
        Activity cal = calculate("calorie_calc", "70", "175", "30", false);
        assertEquals("2638 calories a day", text(cal, R.id.caloriesResult));
        assertEquals("2638", text(cal, R.id.caloriesUsedValue));
        assertEquals(app.getString(R.string.maintainWeight), text(cal, R.id.weightTarget));
        // The label of activity level 2, the x1.55 level used above.
        assertEquals(app.getResources().getStringArray(R.array.ActivityLevelMin)[2], text(cal, R.id.activityLevelValue));

        // Age 30: 20 min non-stop, 45 min in total, 7 days: 7 * 70 * 45 / 60 = 367
        Activity act = calculate("act_wizard", "70", "", "30", false);
        assertEquals("20 minutes non-stop", text(act, R.id.continuousMin));
        assertEquals("45 minutes in total", text(act, R.id.totalMinutes));
        assertEquals("Burn 367 calories", text(act, R.id.caloriesBurnt));
    }

    @Test
    public void imperialInputsGainPlanAndAgeBrackets() {
        // 154 lb = 70 kg and 5 ft 9 in = 175 cm give the same BMI; the range is shown in lb
        Activity bmi = Robolectric.buildActivity(SetupPreferencesActivity.class,
                new Intent(app, SetupPreferencesActivity.class).putExtra("action", "bmi")).setup().get();
        // Imperial units first; the inch option then opens a feet-and-inches dialog.
        bmi.findViewById(R.id.imperialRadio).performClick();
        ((EditText) bmi.findViewById(R.id.weightValue)).setText("154");
        bmi.findViewById(R.id.inchRadio).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.heightFeetValue)).setText("5");
        ((EditText) d.findViewById(R.id.heightInValue)).setText("9");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's result reach the form before Next is pressed.
        ShadowLooper.idleMainLooper();
        bmi.findViewById(R.id.nextButton).performClick();
        assertEquals("Your BMI is 22.86", text(bmi, R.id.bmiResult));
        // The 56 and 76 kg bounds become 123 and 168 lb.
        assertEquals("Healthy weight: 123 to 168 lb", text(bmi, R.id.weightRange));

        // 50 kg is under 56..76: goal 67 kg; the mean of (needs*1.55 + 500) per pound step from 50 to
        // 67 is 2890 kcal; weekly steps gain (2890 - needs*1.55)/500 lb and stop at 26 weeks, at 62 kg
        Activity gain = calculate("calorie_calc", "50", "175", "30", false);
        assertEquals("2890 calories a day", text(gain, R.id.caloriesResult));
        assertEquals("Target weight: 62 kg", text(gain, R.id.weightTarget));
        assertEquals("Gain 0.5 kg a week", text(gain, R.id.targetWeekLoss));

        // Age 70: 15-30 min on 5 days: 5 * 70 * 30 / 60 = 175; age 16: 30-60 min on 7 days = 490
        Activity old = calculate("act_wizard", "70", "", "70", false);
        assertEquals("15 minutes non-stop", text(old, R.id.continuousMin));
        assertEquals("Burn 175 calories", text(old, R.id.caloriesBurnt));
        Activity young = calculate("act_wizard", "70", "", "16", false);
        assertEquals("60 minutes in total", text(young, R.id.totalMinutes));
        assertEquals("Burn 490 calories", text(young, R.id.caloriesBurnt));

        // an overlong weight keeps three digits and is refused
        Activity big = calculate("act_wizard", "70000000000", "", "30", false);
        // The field keeps only three characters, so "700" is what gets checked against 32..317 and
        // refused.
        assertEquals("700", text(big, R.id.weightValue));
        assertEquals("Enter a weight between 32 and 317 kg.",
                String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
