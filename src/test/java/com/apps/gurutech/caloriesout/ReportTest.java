/*
 * Seeds the database with weights and timed sessions, picks a two-day range in
 * MainReportActivity's date and time dialogs, presses Show report and checks the screen it starts.
 * The helpers must run in order: rows are stored first, the calculation runs through an AsyncTask
 * forced onto the calling thread, and the started intent is then built as TargetReportActivity.
 * The summary and the hourly, weekday and monthly charts are reached by pressing the next button,
 * so each assertion depends on how many presses came before it.
 */
package com.apps.gurutech.caloriesout;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A chosen date range over stored sessions gives the health bar, the summary and the three charts. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Before
    public void resetStatics() {
        // Both statics outlive a test in the same process, so each test starts from report type 5
        // and emptied buckets; without this, values left by an earlier test would add to these
        // totals.
        TargetReportActivity.defaultReportType = 5;
        new ActivityStats().resetBuckets();
    }

    /**
     * Local time in the default zone for a day of June 2024; clear() first zeroes the milliseconds
     * and every other field, so equal arguments always give equal millis, as the savedStart
     * assertion needs.
     */
    static long at(int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.JUNE, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    /** Stores a session row as the detection service does. */
    static void session(long start, float seconds, float speed, int calories) {
        SessionState s = new SessionState();
        s.setStartTime(start);
        s.setDuration(seconds);
        s.setAverageSpeed(speed);
        s.setCorrectionFactor(1.0f);
        s.setCalories(calories);
        s.setActivityType(0);
        new CaloriesDatabase(RuntimeEnvironment.getApplication()).insertCalories(s);
    }

    /**
     * Stores a weight row with its own unit; the report converts it, so 165 in the imperial unit
     * shows as 75 kg.
     */
    static void weight(long date, int value, String unit) {
        MetricValue w = new MetricValue();
        w.setTimestamp(date);
        w.setValue(value);
        w.setUnit(unit);
        new CaloriesDatabase(RuntimeEnvironment.getApplication()).insertWeight(w);
    }

    /**
     * Builds the report-settings screen through its full create, start and resume cycle from an
     * explicit intent.
     */
    static MainReportActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MainReportActivity.class, new Intent(app, MainReportActivity.class))
                .setup().get();
    }

    /** Presses Show report, runs the calculation and builds the report screen the app starts. */
    static TargetReportActivity report(MainReportActivity main) {
        // Makes the report's AsyncTask run on the calling thread, so the calculation has finished
        // when the click returns; the idle then runs the work posted to the main looper that
        // starts the next screen.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main.findViewById(R.id.reportButton).performClick();
        ShadowLooper.idleMainLooper();
        // Takes and removes the intent the app started; a null here means no screen was started,
        // and the next line would throw.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TargetReportActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TargetReportActivity.class, intent).setup().get();
    }

    static String text(TargetReportActivity r, int id) {
        return ((TextView) r.findViewById(id)).getText().toString();
    }

    /** The shown chart: that of the chart view added to R.id.chart. */
    static b.a.a.j chart(TargetReportActivity r) {
        // Reads the private field named chart from the first child of the chart container by
        // reflection, so a rename of that field fails here at run time, not at compile time.
        return ReflectionHelpers.getField(((ViewGroup) r.findViewById(R.id.chart)).getChildAt(0), "chart");
    }

    static b.a.a.j nextChart(TargetReportActivity r) {
        // Each press moves to the next view, so the chart returned depends on every earlier press
        // in the test.
        r.findViewById(R.id.activityNextButton).performClick();
        return chart(r);
    }

    /**
     * Pairs consecutive arguments as x,y; an odd count throws ArrayIndexOutOfBoundsException. Map
     * equality ignores the map class, so the result compares with the chart's points by entries
     * only.
     */
    static Map<Double, Double> points(double... xy) {
        Map<Double, Double> m = new TreeMap<>();
        for (int i = 0; i < xy.length; i += 2) m.put(xy[i], xy[i + 1]);
        return m;
    }

    /**
     * Opens a button's date dialog, sets a June 2024 day and presses OK so the app's date listener
     * runs; the idles let the dialog show and the listener's work finish.
     */
    static void pickDate(MainReportActivity main, int button, int day) {
        main.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2024, Calendar.JUNE, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Same as pickDate, for a time dialog: the hour and minute go to the button's own time.
     */
    static void pickTime(MainReportActivity main, int button, int hour, int minute) {
        main.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chosenDateRangeGivesHealthBarSummaryAndCharts() {
        weight(at(1, 0, 0, 0), 70, AppUtils.METRIC_UNIT);
        weight(at(4, 0, 0, 0), 165, AppUtils.IMPERIAL_UNIT);      // 75 kg
        session(at(1, 8, 0, 0), 100, 1.0f, 5);                     // before the range
        session(at(3, 10, 15, 0), 600, 2.0f, 50);                  // Monday
        session(at(3, 10, 25, 30), 300, 3.0f, 30);                 // joins the streak (30 s after)
        session(at(4, 14, 0, 0), 1200, 2.5f, 100);                 // Tuesday
        session(at(6, 9, 0, 0), 100, 1.0f, 10);                    // after the range

        MainReportActivity main = open();
        main.findViewById(R.id.reportDate).performClick();
        pickDate(main, R.id.fromDate, 3);
        pickDate(main, R.id.toDate, 4);
        // each time goes to its own button; the report then takes the whole days
        pickTime(main, R.id.fromTime, 8, 15);
        pickTime(main, R.id.toTime, 18, 30);
        // savedStart joins the from date, day 3, with the from time 8:15.
        assertEquals(at(3, 8, 15, 0), MainReportActivity.savedStart);
        assertEquals(AppUtils.formatTime(at(3, 8, 15, 0), main), ((TextView) main.findViewById(R.id.fromTime)).getText().toString());
        assertEquals(AppUtils.formatTime(at(4, 18, 30, 0), main), ((TextView) main.findViewById(R.id.toTime)).getText().toString());
        main.findViewById(R.id.exitDateButton).performClick();
        // Sessions on days 1 and 6 fall outside days 3 to 4, so the range holds 50 + 30 + 100 =
        // 180 kcal over 2 days, the 90 a day checked below.
        TargetReportActivity r = report(main);

        // health bar: 90 kcal/day of 300, 18 non-stop min of 10, intensity 9 of 5, 17 min/day of 30
        assertEquals("71%", text(r, R.id.current_healthBar_value));
        assertTrue(text(r, R.id.current_calories_value).endsWith(": 90"));
        assertTrue(text(r, R.id.current_duration_value).endsWith(": 18"));
        assertTrue(text(r, R.id.current_intensity_value).endsWith(": 9"));
        assertTrue(text(r, R.id.current_totalduration_value).endsWith(": 17"));

        // From the health bar to the summary. Durations 600 + 300 + 1200 s = 35 min, 0.58 h;
        // distance 600·2 + 300·3 + 1200·2.5 = 5100, shown as 5.1 km and 2.55 km a day; 5.1 km over
        // 35/60 h gives 8.74 km/h.
        r.findViewById(R.id.activityNextButton).performClick();
        assertEquals("0.58", text(r, R.id.totalHoursValue));
        assertEquals("17.4", text(r, R.id.avgMinutesValue));
        assertEquals("5.1 km", text(r, R.id.reportTotalDistanceValue));
        assertEquals("2.55 km", text(r, R.id.avgDistanceValue));
        assertEquals("8.74 km/h", text(r, R.id.averageSpeedValue));
        assertEquals("180", text(r, R.id.reportTotalCaloriesValue));
        assertEquals("90", text(r, R.id.avgCaloriesValue));
        // Both weights appear, though the 70 kg row is dated before the range.
        assertEquals("70kg - 75kg", text(r, R.id.activityWeightValue));

        // calories averaged per occurrence of the bucket in the range; the range ends on a Tuesday in June
        assertEquals(points(10, 40, 11, 0, 12, 0, 13, 0, 14, 50), nextChart(r).d().b()[0].points);
        // Each weekday occurs once in the range, so its total stands as is: 80 and 100.
        assertEquals(points(5, 80, 6, 100), nextChart(r).d().b()[0].points);
        b.a.a.j monthly = nextChart(r);
        // The month's single bucket holds all 180 kcal.
        assertEquals(points(11, 180), monthly.d().b()[0].points);
        assertEquals(0, monthly.b(0)[2], 0);   // the one bar stands on zero
    }
}
