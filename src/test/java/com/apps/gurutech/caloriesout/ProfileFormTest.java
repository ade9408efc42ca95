/*
 * Robolectric tests of SetupPreferencesActivity, the profile form. Helpers open the form, type
 * into fields, fill the feet-and-inches dialog and read the latest alert's message. The first test
 * switches weight units back and forth and converts centimetres to feet and inches. It then saves
 * with Next and reads the stored weight, the height-unit flag and the user back from
 * CaloriesDatabase. The second test presses Next with each bad value in turn and checks the error
 * text, then checks that nothing was stored.
 */
package com.apps.gurutech.caloriesout;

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
import static org.robolectric.Shadows.shadowOf;

/** The profile form's unit switches, feet/inches dialog and input checks. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFormTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SetupPreferencesActivity openForm() {
        return Robolectric.buildActivity(SetupPreferencesActivity.class,
                new Intent(app, SetupPreferencesActivity.class)).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Enters feet and inches in the height dialog now showing and presses OK. */
    private static void enterFeetInches(String feet, String inches) {
        // The latest dialog is the height dialog opened by the inch radio button.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.heightFeetValue)).setText(feet);
        ((EditText) d.findViewById(R.id.heightInValue)).setText(inches);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The OK click is handled only after the main looper runs, so the form is updated before
        // the helper returns.
        ShadowLooper.idleMainLooper();
    }

    private static String lastMessage() {
        // String.valueOf turns a missing message into "null" instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void unitSwitchesConvertAndFeetInchesSetHeight() {
        SetupPreferencesActivity form = openForm();
        type(form, R.id.weightValue, "70");
        form.findViewById(R.id.imperialRadio).performClick();
        assertEquals("154", text(form, R.id.weightValue)); // 70 kg * 2.2046
        form.findViewById(R.id.metricRadio).performClick();
        // Converting back, 154 / 2.2046 ≈ 69.85, shown as "70".
        assertEquals("70", text(form, R.id.weightValue));
        // Imperial is chosen again, so the weight is saved as 154 lb.
        form.findViewById(R.id.imperialRadio).performClick();

        type(form, R.id.heightValue, "175");
        form.findViewById(R.id.inchRadio).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("5", ((EditText) d.findViewById(R.id.heightFeetValue)).getText().toString()); // 175 cm = 69 in
        // 69 in = 5 × 12 + 9, so the dialog is prefilled with 5 and 9.
        assertEquals("9", ((EditText) d.findViewById(R.id.heightInValue)).getText().toString());
        enterFeetInches("6", "0");
        assertEquals("6ft 0in", text(form, R.id.heightInDisplay));

        type(form, R.id.ageValue, "30");
        form.findViewById(R.id.nextButton).performClick();
        assertTrue(form.isFinishing());
        MetricValue weight = new CaloriesDatabase(app).getLatestWeight();
        // The weight is stored as typed in pounds and tagged with the imperial unit, not converted
        // to kilograms.
        assertEquals(154, weight.getValue());
        assertEquals(AppUtils.IMPERIAL_UNIT, weight.getUnit());
        assertTrue(AppUtils.getBooleanPreference(app, "imperialHeight"));
        UserProfile user = new CaloriesDatabase(app).getUser();
        // 6 ft 0 in is stored as 72 inches with the height marked non-metric.
        assertEquals(72, user.getHeight());
        assertFalse(user.isHeightMetric());
        assertEquals(30, user.getAge());
    }

    @Test
    public void badInputsShowTheirErrorAndSaveNothing() {
        SetupPreferencesActivity form = openForm();
        // On an empty form the weight is the first value checked.
        form.findViewById(R.id.nextButton).performClick();
        assertEquals("Enter a weight between 32 and 317 kg.", lastMessage());

        type(form, R.id.weightValue, "70");
        // 261 is one above the 260 cm limit.
        type(form, R.id.heightValue, "261");
        form.findViewById(R.id.nextButton).performClick();
        assertEquals("Enter a height between 120 \nand 260 cm.", lastMessage());

        type(form, R.id.heightValue, "175");
        form.findViewById(R.id.nextButton).performClick();
        assertEquals("Enter an age between 12 and 99.", lastMessage());

        // 8 ft 7 in is above 102 in: refused, the height stays 69 in
        form.findViewById(R.id.inchRadio).performClick();
        enterFeetInches("8", "7");
        assertEquals("Enter a height between 3ft & 11in\nand 8ft & 6in.", lastMessage());
        // 8 ft 7 in is 103 in; after the refusal the display still shows the 69 in converted from
        // 175 cm.
        assertEquals("5ft 9in", text(form, R.id.heightInDisplay));

        // The form stays open, no weight row exists and the weight-unit preference was never
        // written.
        assertFalse(form.isFinishing());
        assertEquals(0, new CaloriesDatabase(app).queryWeights().getCount());
        assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(app).contains("imperialWeight"));
    }
}
