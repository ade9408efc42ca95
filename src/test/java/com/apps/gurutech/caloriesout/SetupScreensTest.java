/*
 * Builds the feature-summary and service-setup screens from explicit intents and drives them with
 * the paused main looper's clock. The summary's text switchers fill in on timers, so each idle
 * advances time by a fixed amount and checks what is shown at that point. The service screen's
 * checkbox writes its flag to preferences at each click.
 */
package com.apps.gurutech.caloriesout;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** The feature-summary and service-setup screens, started by their intents. */
@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String shown(SetupFeatSummaryActivity a, int id) {
        // The text now shown is that of the switcher's current child view.
        return ((TextView) ((android.widget.TextSwitcher) a.findViewById(id)).getCurrentView()).getText().toString();
    }

    @Test
    public void featureSummaryTicksThroughItsTextsThenShowsNext() {
        SetupFeatSummaryActivity a = Robolectric.buildActivity(SetupFeatSummaryActivity.class,
                new Intent(app, SetupFeatSummaryActivity.class)).setup().get();
        View next = a.findViewById(R.id.nextButton);
        // At 0.6 s only the first text is in.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(app.getString(R.string.welcomesummary), shown(a, R.id.switcher));
        assertEquals("", shown(a, R.id.switcher1));
        // By 4.6 s the second and third texts are in, but Next is still hidden.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(app.getString(R.string.welcomesummary1), shown(a, R.id.switcher1));
        assertEquals(app.getString(R.string.welcomesummary2), shown(a, R.id.switcher2));
        assertNotEquals(View.VISIBLE, next.getVisibility());
        // By 6.6 s Next is shown; pressing it finishes the screen.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void serviceCheckboxSavesFlagAndNextFinishes() {
        SetupServiceActivity a = Robolectric.buildActivity(SetupServiceActivity.class,
                new Intent(app, SetupServiceActivity.class)).setup().get();
        CheckBox box = a.findViewById(R.id.enableservice);
        // Each click writes the new checked state at once, with no save step.
        box.performClick();
        assertTrue(AppUtils.getBooleanPreference(app, "serviceRunning"));
        box.performClick();
        assertFalse(AppUtils.getBooleanPreference(app, "serviceRunning"));
        a.findViewById(R.id.nextButton).performClick();
        assertTrue(a.isFinishing());
    }
}
