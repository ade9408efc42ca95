/*
 * Checks the options screen, the remove-ads purchase path, the unit choice, and the pause and
 * power-saver rows against the main screen, the stored preferences and the scheduled alarms. Each
 * test starts with setup marked complete so the launcher skips its wizard. tearDown empties the
 * static owned set and all preferences, then reloads the static units, so no state leaks into
 * another test. mainScreen, start and next chain the screens: a click records the started intent,
 * next takes it and start builds its activity.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The stored flag the app reads to treat its setup as done; it must be written before any
        // screen is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("SetupRel5Complete", true).commit();
    }

    @After
    @SuppressWarnings("unchecked")
    public void tearDown() throws Exception {
        // owned is a static set that survives the test; clearing it by reflection keeps a purchase
        // marked here from removing the ad in other tests.
        Field owned = com.b.a.a.d.class.getDeclaredField("owned");
        owned.setAccessible(true);
        ((Set<String>) owned.get(null)).clear();
        // leave the static display units metric for other tests
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        AppUtils.loadUnits(app);
    }

    /** The main screen as the launcher builds it: the wizard is skipped, then the screen is resumed. */
    private CaloriesOutActivity mainScreen() throws Exception {
        // the launcher's wizard step is static: start as a new process does
        Field step = CaloriesOutActivity.class.getDeclaredField("setupStep");
        step.setAccessible(true);
        // Written before each build, so a later build in the same test does not see whatever step
        // the previous build left.
        step.setInt(null, 1);
        // The extra pause and resume run onResume a second time after setup; the idle then runs
        // work the screen posts with delays of up to five seconds.
        CaloriesOutActivity main = Robolectric.buildActivity(CaloriesOutActivity.class).setup().pause().resume().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return main;
    }

    private boolean hasAd(Activity main) {
        ViewGroup banner = main.findViewById(R.id.bannerLayout);
        // True only when the banner's first child is an AdView; an empty banner counts as no ad.
        return banner.getChildCount() > 0 && banner.getChildAt(0) instanceof AdView;
    }

    private Activity start(Intent intent) throws Exception {
        // Loads the activity class named in the intent's component, so any screen the app starts
        // can be built from its intent.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void clickOk() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent next() {
        // Pops the oldest recorded start; gives null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void menuOpensScreensAndRemoveAdsFollowsPurchase() throws Exception {
        CaloriesOutActivity main = mainScreen();
        assertTrue(hasAd(main));
        main.findViewById(R.id.optionsMenu).performClick();
        // The options button starts SettingsActivity, which is built from that intent.
        SettingsActivity settings = (SettingsActivity) start(next());
        ListView list = settings.getListView();
        Class<?>[] screens = { PreferencesActivity.class, WeightActivity.class, HealthBarSettingsActivity.class,
                RunTimeSettingsActivity.class, PowerSettingsActivity.class, CalibrateActivity.class,
                SetupServiceActivity.class };
        // Drops the intents recorded so far, so each next() below pairs with exactly one item
        // click.
        shadowOf(app).clearNextStartedActivities();
        for (int i = 0; i < screens.length; i++) {
            shadowOf(list).performItemClick(i);
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        // remove ads: the purchase answers not bought, the row and the ad stay
        assertEquals(9, list.getAdapter().getCount());
        shadowOf(list).performItemClick(8);
        assertFalse(AppUtils.getBooleanPreference(app, "adDisabled"));
        assertEquals(9, list.getAdapter().getCount());
        assertTrue(hasAd(mainScreen()));

        // once owned, the inventory removes the offer and the ad
        com.b.a.a.d.markOwned("ad_disable");
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(8, settings.getListView().getAdapter().getCount());
        assertTrue(AppUtils.getBooleanPreference(app, "adDisabled"));
        assertFalse(hasAd(mainScreen()));
    }

    @Test
    public void unitChoiceChangesUnitsShown() {
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        prefs.findViewById(R.id.distanceImperialRadio).performClick();
        prefs.findViewById(R.id.imperialRadio).performClick();
        prefs.findViewById(R.id.saveButton).performClick();
        assertTrue(prefs.isFinishing());
        // Save stored the choices and finished the screen; loadSettings copies them into the
        // static unit fields that the asserts read.
        AppUtils.loadSettings(app);
        assertEquals("mi", AppUtils.distanceUnit);
        assertEquals("mph", AppUtils.speedUnit);
        assertEquals(AppUtils.poundsLabel, AppUtils.weightUnit);
        // a distance choice left unsaved changes nothing
        prefs = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        prefs.findViewById(R.id.distanceMetricRadio).performClick();
        AppUtils.loadSettings(app);
        assertEquals("mi", AppUtils.distanceUnit);
    }

    @Test
    public void pauseRowsAndPowerSaver() throws Exception {
        // detection on: the main screen arms the run alarm, and Pause in Options cancels it
        AppUtils.setBooleanPreference(app, "serviceRunning", true);
        // Alarms are read through the shadow of the application's AlarmManager, which the screens
        // below share.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(android.app.AlarmManager.class));
        mainScreen();
        assertFalse(alarms.getScheduledAlarms().isEmpty());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Row 7 is Pause; it asks first, and only OK pauses.
        shadowOf(settings.getListView()).performItemClick(7);
        clickOk();
        assertFalse(AppUtils.getBooleanPreference(app, "serviceRunning"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Turned on again so the power screen's row starts in the running state.
        AppUtils.setBooleanPreference(app, "serviceRunning", true);

        PowerSettingsActivity power = Robolectric.buildActivity(PowerSettingsActivity.class).setup().get();
        ListView list = power.getListView();
        // running: the row asks, OK pauses and retitles the row
        shadowOf(list).performItemClick(1);
        clickOk();
        assertFalse(AppUtils.getBooleanPreference(app, "serviceRunning"));
        assertEquals(AppUtils.RESUMED_TITLE, ((TextView) power.selectedView.findViewById(R.id.tag)).getText().toString());
        assertTrue(shadowOf(power.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().isEmpty());
        // paused: the row resumes at once and arms the run alarm
        shadowOf(list).performItemClick(1);
        assertTrue(AppUtils.getBooleanPreference(app, "serviceRunning"));
        assertFalse(shadowOf(power.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().isEmpty());

        // the power saver box flips its flag and the row's title
        power.checkBox.performClick();
        assertTrue(AppUtils.getBooleanPreference(app, "powerSavingDisabled"));
        assertEquals(power.getString(R.string.powerSaverOff), power.titleText.getText().toString());
        power.checkBox.performClick();
        assertFalse(AppUtils.getBooleanPreference(app, "powerSavingDisabled"));
        assertEquals(power.getString(R.string.powerSaverOn), power.titleText.getText().toString());
    }
}
