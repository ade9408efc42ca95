/*
 * Drives a first launch from the launcher intent through the setup wizard, the profile form, the
 * health-bar targets and back to the main screen, then a second launch. next takes the activity
 * the app started and builds it from that intent, and each screen is paused, stopped and restarted
 * as the platform would when another covers it. Each stage checks what the previous one stored:
 * profile values in the wizard summary, preference flags, seeded targets, the main view's buttons
 * and the launch count.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The first launch, driven as the phone would from the launcher to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() {
        // Sets the static wizard step back to 1 so the flow starts at the first step whatever an
        // earlier test left.
        ReflectionHelpers.setStaticField(CaloriesOutActivity.class, "setupStep", 1);
    }

    /** Builds the activity the app asked for last, as the phone would. */
    private <T extends Activity> ActivityController<T> next(Class<T> cls) {
        // Takes the started-activity intent off Robolectric's queue, so each request is consumed
        // once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the app's own intent passes on any extras it carries.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void firstLaunchRunsWizardAndBuildsMainScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, CaloriesOutActivity.class);
        ActivityController<CaloriesOutActivity> main =
                Robolectric.buildActivity(CaloriesOutActivity.class, launch).setup();
        ActivityController<SetupWizardActivity> wizard = next(SetupWizardActivity.class);
        // The main screen is paused and stopped because the wizard now covers it.
        main.pause().stop();
        assertEquals(app.getString(R.string.wizardTitle),
                ((TextView) wizard.get().findViewById(R.id.title)).getText().toString());
        wizard.get().findViewById(R.id.nextButton).performClick();
        // Stopped while the form is shown; restart below brings it back as when the form finishes.
        wizard.pause().stop();

        SetupPreferencesActivity form = next(SetupPreferencesActivity.class).get();
        type(form, R.id.weightValue, "70");
        type(form, R.id.heightValue, "175");
        type(form, R.id.ageValue, "30");
        form.findViewById(R.id.femaleRadio).performClick();
        form.findViewById(R.id.nextButton).performClick();
        // Finishing on Next shows the entered weight, height, age and sex were accepted.
        assertTrue(form.isFinishing());

        // After the restart the wizard's summary lines show the profile just saved.
        wizard.restart().start().resume();
        Activity w = wizard.get();
        assertEquals(app.getString(R.string.configweight) + " 70kg",
                ((TextView) w.findViewById(R.id.text1)).getText().toString());
        assertTrue(((TextView) w.findViewById(R.id.text2)).getText().toString().endsWith("175cm"));
        assertTrue(((TextView) w.findViewById(R.id.text3)).getText().toString().endsWith(" 30"));
        assertTrue(((TextView) w.findViewById(R.id.text4)).getText().toString()
                .endsWith(app.getString(R.string.female)));
        w.findViewById(R.id.exitButton).performClick();
        assertTrue(w.isFinishing());
        // Exiting the wizard sets both the setup-complete flag and the service flag.
        assertTrue(AppUtils.getBooleanPreference(app, "SetupRel5Complete"));
        assertTrue(AppUtils.getBooleanPreference(app, "serviceRunning"));

        // Seeded from 70 kg at the fixed age 55: 20 and 45 min, intensity 5, 7*70*45/60 = 367 kcal
        HealthBarSettingsActivity targets = next(HealthBarSettingsActivity.class).get();
        // Saving without edits stores the seeded targets.
        targets.findViewById(R.id.saveButton).performClick();
        assertTrue(targets.isFinishing());
        // 7 * 70 * 45 / 60 = 367.5, stored as 367.
        assertEquals(367, AppUtils.getPreference(app, PrefKey.CALORIES_HB));
        assertEquals(20, AppUtils.getPreference(app, PrefKey.DURATION_HB));
        assertEquals(5, AppUtils.getPreference(app, PrefKey.INTENSITY_HB));
        assertEquals(45, AppUtils.getPreference(app, PrefKey.TOTAL_DURATION_HB));

        main.restart().start().resume();
        // Runs posted work due within the next 4 s of the looper's clock before the views are
        // checked.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        CaloriesOutActivity m = main.get();
        assertFalse(m.isFinishing());
        ViewSwitcher switcher = m.findViewById(R.id.profileSwitcher);
        // The switcher shows the main view, not the profile form.
        assertSame(m.findViewById(R.id.mainView), switcher.getCurrentView());
        // Each of the five main-screen controls has a click listener.
        for (int id : new int[] {R.id.tools, R.id.activityReport, R.id.optionsMenu, R.id.help, R.id.hpButton}) {
            assertTrue(m.findViewById(id).hasOnClickListeners());
        }

        // A later launch, with the run alarm armed: the main view, its health bar and one more use.
        main.pause().stop().destroy();
        // The launch count is read before the second launch so the increment can be checked.
        int uses = new CaloriesDatabase(app).getUser().getLaunchCount();
        CaloriesOutActivity again = MainScreenTest.launch().get();
        switcher = again.findViewById(R.id.profileSwitcher);
        assertSame(again.findViewById(R.id.mainView), switcher.getCurrentView());
        // A progress of 2, the bar's floor, is shown before any activity.
        assertEquals(2, ((ProgressBar) again.findViewById(R.id.seekBarHealthBar)).getProgress());   // its floor
        // The second launch adds one use to the count.
        assertEquals(uses + 1, new CaloriesDatabase(app).getUser().getLaunchCount());
    }
}
