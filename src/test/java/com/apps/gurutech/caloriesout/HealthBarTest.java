/*
 * Robolectric tests for HealthBarView: they store maxima in preferences, inflate the health-bar
 * layout and build a HealthBarView over it with four values. Each bar's drawable resource and each
 * value text's colour then show the colour band picked from that part's percentage of its maximum.
 * The combined bar is expected to take the average of the four percentages, each capped at 100.
 * The second test also shows that the combined value never drops below 2. Every test reuses one
 * inflated root, so each refresh restyles the same views.
 */
package com.apps.gurutech.caloriesout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthBarTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private View root;

    @Before
    public void setUp() {
        // Every maximum is 100, so each value passed to HealthBarView reads directly as a
        // percentage; a test that needs another maximum must change the preference before it
        // builds the next view.
        for (PrefKey key : new PrefKey[] { PrefKey.CALORIES_HB, PrefKey.DURATION_HB, PrefKey.INTENSITY_HB, PrefKey.TOTAL_DURATION_HB }) {
            AppUtils.setPreference(context, key, 100);
        }
        // It is inflated without a parent and shared by every HealthBarView built in a test, so a
        // later refresh overwrites the earlier styles.
        root = LayoutInflater.from(context).inflate(R.layout.results_health_bar, null);
    }

    /**
     * This returns the resource id that Robolectric recorded when the bar's progress drawable was
     * created, so it can be compared with R.drawable.progress_red, progress_orange or
     * progress_green.
     */
    private int drawable(int bar) {
        return shadowOf(((ProgressBar) root.findViewById(bar)).getProgressDrawable()).getCreatedFromResId();
    }

    /**
     * getCurrentTextColor returns a resolved ARGB int, so the expected colour resource is resolved
     * through the context before comparing.
     */
    private void assertStyle(int bar, int text, int drawable, int color) {
        assertEquals(drawable, drawable(bar));
        assertEquals(context.getColor(color), ((TextView) root.findViewById(text)).getCurrentTextColor());
    }

    @Test
    public void refreshColoursEachPartByItsPercentage() {
        // against maxima of 100: 24 % red, 25 % and 55 % orange, 56 % green
        new HealthBarView(root, 24, 25, 55, 56).refresh();
        assertStyle(R.id.seekBarCalories, R.id.current_calories_value, R.drawable.progress_red, R.color.red);
        assertStyle(R.id.seekBarDuration, R.id.current_duration_value, R.drawable.progress_orange, R.color.orange);
        assertStyle(R.id.seekBarintensity, R.id.current_intensity_value, R.drawable.progress_orange, R.color.orange);
        assertStyle(R.id.seekBarTotalDuration, R.id.current_totalduration_value, R.drawable.progress_green, R.color.green);
        // the combined bar is the average: (24 + 25 + 55 + 56) / 4 = 40
        assertStyle(R.id.seekBarHealthBar, R.id.current_healthBar_value, R.drawable.progress_orange, R.color.orange);
        // The combined value is checked both as label text and as the bar's progress.
        assertEquals("40%", ((TextView) root.findViewById(R.id.current_healthBar_value)).getText().toString());
        assertEquals(40, ((ProgressBar) root.findViewById(R.id.seekBarHealthBar)).getProgress());
        assertEquals("100", ((TextView) root.findViewById(R.id.max_calories_value)).getText().toString());

        // each part is capped at 100 % before the average: (100 + 100 + 100 + 0) / 4 = 75
        AppUtils.setPreference(context, PrefKey.CALORIES_HB, 200);
        // Against maxima of 200, 100, 100 and 100: 500 is 250 %, capped to 100; 300 is 300 %,
        // capped to 100; 100 is 100 %; 0 is 0 % and red. The average is 75, which is green.
        new HealthBarView(root, 500, 300, 100, 0).refresh();
        assertEquals("75%", ((TextView) root.findViewById(R.id.current_healthBar_value)).getText().toString());
        assertStyle(R.id.seekBarHealthBar, R.id.current_healthBar_value, R.drawable.progress_green, R.color.green);
        assertStyle(R.id.seekBarTotalDuration, R.id.current_totalduration_value, R.drawable.progress_red, R.color.red);
        ProgressBar calories = root.findViewById(R.id.seekBarCalories);
        // The calories bar's maximum and its label both follow the preference written above.
        assertEquals(200, calories.getMax());
        assertEquals("200", ((TextView) root.findViewById(R.id.max_calories_value)).getText().toString());
    }

    @Test
    public void mainScreenBarIsAveragedWithAFloorOfTwo() {
        ProgressBar bar = root.findViewById(R.id.seekBarHealthBar);
        // inputs (calories capped at 100 %) -> combined percentage and colour
        int[][] cases = { { 0, 0, 0, 4, 2 }, { 96, 0, 0, 0, 24 }, { 100, 0, 0, 0, 25 }, { 100, 60, 20, 40, 55 }, { 150, 60, 24, 40, 56 } };
        int[] colours = { R.drawable.progress_red, R.drawable.progress_red, R.drawable.progress_orange,
                R.drawable.progress_orange, R.drawable.progress_green };
        for (int i = 0; i < cases.length; i++) {
            int[] c = cases[i];
            // Only updateHealthBar is called, so only the combined bar is checked here.
            new HealthBarView(root, c[0], c[1], c[2], c[3]).updateHealthBar();
            assertEquals(c[4], bar.getProgress());
            assertEquals(colours[i], drawable(R.id.seekBarHealthBar));
        }
    }
}
