/*
 * Robolectric tests of CaloriesOutActivity once setup is marked complete. setUp sets the static
 * setupStep and the completed-setup preference, and turns the GPS provider off. launch starts the
 * main screen from a launcher intent and creates the SetupWizardActivity it started, expecting it
 * to finish at once. It then resumes the main screen and advances the main looper so delayed work
 * and dialogs appear. The tests check where each button leads and the heart's dialog. They also
 * check that a second launcher start finishes without rebuilding the first screen, and that the
 * service and GPS dialogs save their choices or stay hidden once turned off.
 */
package com.apps.gurutech.caloriesout;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen after setup: its buttons, the heart and the startup dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // setupStep is a static field of the activity, so the value written here is what the
        // activity instances built in the test see.
        ReflectionHelpers.setStaticField(CaloriesOutActivity.class, "setupStep", 1);
        AppUtils.setBooleanPreference(app, "SetupRel5Complete", true);
        // With the GPS provider off, the launch is expected to show the GPS alert that
        // serviceAndGpsDialogChoicesAreSaved answers.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    /** Launches the app; the wizard it starts closes at once, and the main screen builds. */
    static ActivityController<CaloriesOutActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, CaloriesOutActivity.class);
        ActivityController<CaloriesOutActivity> main =
                Robolectric.buildActivity(CaloriesOutActivity.class, intent).setup();
        Intent wizard = shadowOf(app).getNextStartedActivity();
        // The main screen is paused while the wizard is created and resumed afterwards, as it
        // would be with the wizard in front.
        main.pause();
        assertTrue(Robolectric.buildActivity(SetupWizardActivity.class, wizard).create().get().isFinishing());
        main.resume();
        // Four seconds of looper time let delayed posts run; the startup dialogs the later tests
        // look for are expected only after this.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return main;
    }

    /**
     * Every shown dialog is scanned, not only the latest, because one launch can show both the
     * service and GPS alerts. A match is by title text, and the method returns null when no dialog
     * has that title.
     */
    private static AlertDialog dialogTitled(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void buttonsOpenTheirScreensAndHeartShowsHealthBar() {
        CaloriesOutActivity main = launch().get();
        int[] ids = {R.id.tools, R.id.activityReport, R.id.optionsMenu, R.id.help};
        // The array runs parallel to ids, and each click consumes one queued intent before the
        // next click.
        Class<?>[] screens = {ToolsActivity.class, MainReportActivity.class, SettingsActivity.class, HelpActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.hpButton).performClick();
        AlertDialog hb = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(hb.isShowing());
        TextView range = hb.findViewById(R.id.activityDateValue1);
        // The heart dialog's date field is expected to hold a range joined by " - ".
        assertTrue(range.getText().toString().contains(" - "));
    }

    @Test
    public void aSecondLauncherStartLeavesTheRunningScreenAsItIs() {
        ActivityController<CaloriesOutActivity> main = launch();
        android.view.View switcher = main.get().findViewById(R.id.profileSwitcher);
        ActivityController<CaloriesOutActivity> second = Robolectric.buildActivity(CaloriesOutActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, CaloriesOutActivity.class));
        // Marking the second instance as not the task root makes it look stacked on the running
        // task, and it is expected to finish during create.
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.create().get().isFinishing());
        second.destroy();
        main.pause().resume().pause().resume();   // the wizard check runs again, then the screen refreshes
        // assertSame shows that the first screen's views were not inflated again, and the banner
        // layout still has one child, so nothing was added to it twice.
        assertSame(switcher, main.get().findViewById(R.id.profileSwitcher));   // not built again
        assertEquals(1, ((android.view.ViewGroup) main.get().findViewById(R.id.bannerLayout)).getChildCount());
    }

    @Test
    public void serviceAndGpsDialogChoicesAreSaved() {
        launch();
        AlertDialog service = dialogTitled(app.getString(R.string.service_alert));
        // Checking the first item is expected to save "serviceRunningAlert" at once, before any
        // button is pressed.
        shadowOf(service).clickOnItem(0);
        assertTrue(AppUtils.getBooleanPreference(app, "serviceRunningAlert"));
        service.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // a dialog button's click is handed on through the looper
        assertTrue(AppUtils.getBooleanPreference(app, "serviceRunning"));
        // The positive button is expected to schedule an alarm; dialogsTurnedOffStayHidden shows
        // that the launch alone schedules none.
        assertNotNull(shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm());

        AlertDialog gps = dialogTitled(app.getString(R.string.gps_alert));
        shadowOf(gps).clickOnItem(0);
        assertTrue(AppUtils.getBooleanPreference(app, "gpsAlertDisabled"));
        gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void dialogsTurnedOffStayHidden() {
        // Both flags are preset, so neither startup dialog may appear and no alarm may be
        // scheduled.
        AppUtils.setBooleanPreference(app, "serviceRunningAlert", true);
        AppUtils.setBooleanPreference(app, "gpsAlertDisabled", true);
        launch();
        assertNull(dialogTitled(app.getString(R.string.service_alert)));
        assertNull(dialogTitled(app.getString(R.string.gps_alert)));
        assertNull(shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm());
    }
}
