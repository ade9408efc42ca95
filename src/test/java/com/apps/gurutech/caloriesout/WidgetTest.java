/*
 * Creates one widget of CaloriesOutWidgetProvider in the shadow widget manager, writes day totals
 * to the WidgetPref preferences and sends the update broadcast, then reads the texts in the
 * widget's view. The stored date decides whether the totals are shown or cleared, and the speed is
 * derived from distance and duration.
 */
package com.apps.gurutech.caloriesout;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget shows today's totals. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    Application app;
    ShadowAppWidgetManager widgets;
    /**
     * Widget id given by the shadow manager in setUp; text reads that widget's current view.
     */
    int id;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CaloriesOutBGService.takeDailyRecord();   // clears totals a service test may have left
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        id = widgets.createWidget(CaloriesOutWidgetProvider.class, R.layout.widget_layout);
    }

    private String text(int viewId) {
        View v = widgets.getViewFor(id);
        return ((TextView) v.findViewById(viewId)).getText().toString();
    }

    /** Stores day totals as the provider keeps them, then sends the daily update broadcast. */
    private void update(long date) {
        app.getSharedPreferences("WidgetPref", 0).edit().putLong("WidgetDate", date)
                .putFloat("WidgetDuration", 1800).putFloat("WidgetDistance", 3.0f)
                .putInt("WidgetCalories", 250).commit();
        app.sendBroadcast(new Intent("CALORIES_OUT_WIDGET_UPDATE"));
        // Runs the broadcast's receiver and any view update queued on the main looper before the
        // texts are read.
        shadowOf(app.getMainLooper()).idle();
    }

    @Test
    public void updateShowsTodaysTotals() {
        // The date a new DailyRecord holds, stored as the widget's date for today.
        long today = new DailyRecord().getDate();
        update(today);
        assertEquals("250 kcal", text(R.id.caloriesId));
        assertEquals("3.0km", text(R.id.distanceId));
        // 3.0 km over 1800 s, half an hour, gives 6.0 km/h.
        assertEquals("6.0km/h", text(R.id.speedId));
        assertEquals(AppUtils.formatDate(today, app), text(R.id.dateId));

        // Totals stored on an earlier day are cleared.
        update(today - 24 * 60 * 60 * 1000L);
        assertEquals("0 kcal", text(R.id.caloriesId));
        assertEquals("0.0km", text(R.id.distanceId));
        // The date shown is today's, not the stored earlier one.
        assertEquals(AppUtils.formatDate(today, app), text(R.id.dateId));
    }
}
