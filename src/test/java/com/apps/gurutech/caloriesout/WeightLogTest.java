/*
 * Drives the weight screen through its date picker, value field and save button, and counts the
 * rows in the weight table after each step. A save that passes the checks finishes the screen; a
 * refused one leaves it open with an alert dialog whose message the test reads. Each count closes
 * its cursor and the database before the next screen opens it.
 */
package com.apps.gurutech.caloriesout;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.DatePicker;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WeightLogTest {

    private final CaloriesDatabase db = new CaloriesDatabase(RuntimeEnvironment.getApplication());

    /** Opens the weight screen, picks the day daysAgo before today, types the weight and saves. */
    private WeightActivity save(int daysAgo, String weight) {
        WeightActivity screen = Robolectric.buildActivity(WeightActivity.class).setup().get();
        Calendar day = (Calendar) screen.calendar.clone();   // the screen's today, even across midnight
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        ((DatePicker) screen.findViewById(R.id.weightDate)).updateDate(
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((EditText) screen.findViewById(R.id.weightValue)).setText(weight);
        // Save checks the date and the value, then either stores the row and finishes, or shows an
        // alert.
        screen.findViewById(R.id.saveWeightButton).performClick();
        return screen;
    }

    private int rows() {
        Cursor cursor = db.queryWeights();
        int count = cursor.getCount();
        cursor.close();
        db.closeWeightDatabase();
        return count;
    }

    @Test
    public void addOverwriteAndReset() {
        // the weight the setup wizard stored three days ago
        ReportTest.weight(AppUtils.startOfDay(System.currentTimeMillis()) - 3 * 86400000L, 79, AppUtils.METRIC_UNIT);
        assertTrue(save(2, "80").isFinishing());
        assertTrue(save(1, "81").isFinishing());
        // Three different days give three rows.
        assertEquals(3, rows());
        // a second entry within the day replaces the last one
        assertTrue(save(1, "82").isFinishing());
        assertEquals(3, rows());
        MetricValue latest = db.getLatestWeight();
        assertEquals(82, latest.getValue());
        assertEquals(AppUtils.METRIC_UNIT, latest.getUnit());
        // reset: the screen's reset listener (its buttons are hidden and unwired in the layout)
        WeightActivity screen = Robolectric.buildActivity(WeightActivity.class).setup().get();
        // The field opens with the latest weight, 82.
        assertEquals("82", ((EditText) screen.findViewById(R.id.weightValue)).getText().toString());
        // The reset listener is called directly with a view from the screen; it empties the table.
        screen.resetClickListener.onClick(screen.findViewById(R.id.displayWeightTable));
        assertEquals(0, rows());
    }

    @Test
    public void futureDateAndOutOfRangeWeightAreRefused() {
        // -1 days ago picks tomorrow, a future date.
        WeightActivity screen = save(-1, "70");
        assertFalse(screen.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // with no weight stored, the range starts yesterday
        Calendar yesterday = (Calendar) screen.calendar.clone();   // the day picked: tomorrow
        yesterday.add(Calendar.DAY_OF_MONTH, -2);
        assertTrue(shownMessage().startsWith("Choose a date between "
                + AppUtils.formatDate(yesterday.getTimeInMillis(), screen) + " and "));
        assertEquals(0, rows());

        // 20 is under the 32 kg floor and 318 over the 317 kg ceiling; both leave the screen open
        // and store no row.
        screen = save(0, "20");
        assertFalse(screen.isFinishing());
        assertEquals("Enter a weight between 32 and 317 kg.", shownMessage());
        screen = save(0, "318");
        assertFalse(screen.isFinishing());
        assertEquals(0, rows());
    }

    private static String shownMessage() {
        return org.robolectric.Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }
}
