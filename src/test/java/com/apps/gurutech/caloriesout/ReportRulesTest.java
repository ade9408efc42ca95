package com.apps.gurutech.caloriesout;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.apps.gurutech.caloriesout.ReportTest.*;
import static org.junit.Assert.*;

/** The rules the report rests on: bucket counts, rotation of the current bucket to the end, units. */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {

    @Before
    public void resetStatics() {
        // Both are reset before each test so report state does not carry over from one test to the
        // next.
        TargetReportActivity.defaultReportType = 5;
        new ActivityStats().resetBuckets();
    }

    @Test
    public void bucketsAverageOverTheirOccurrencesAndTheLastDayIsDrawnLast() {
        session(at(1, 9, 0, 0), 600, 2.0f, 60);     // Saturday
        session(at(8, 9, 0, 0), 600, 2.0f, 40);     // Saturday
        session(at(9, 12, 0, 0), 600, 2.0f, 30);    // Sunday
        session(at(10, 9, 0, 0), 600, 2.0f, 20);    // Monday
        MainReportActivity main = open();
        main.findViewById(R.id.reportDate).performClick();
        main.findViewById(R.id.exitDateButton).performClick();    // all dates: Saturday 1st to Monday 10th
        TargetReportActivity r = report(main);
        // On the first chart, hour 9 averages (60 + 40 + 20) / 10 = 12 and hour 12 averages 30 /
        // 10 = 3.
        r.findViewById(R.id.activityNextButton).performClick();

        // each hour occurs on 10 days, and the range ends at hour 23: no rotation, gaps zero-filled
        assertEquals(points(9, 12, 10, 0, 11, 0, 12, 3), nextChart(r).d().b()[0].points);
        // Saturday, Sunday and Monday occur twice; Monday, the last day, is drawn in the last slot
        b.a.a.j week = nextChart(r);
        // Saturday gives (60 + 40) / 2 = 50, Sunday 30 / 2 = 15 and Monday 20 / 2 = 10, in slots
        // 4, 5 and 6.
        assertEquals(points(4, 50, 5, 15, 6, 10), week.d().b()[0].points);
        // Slot 4 carries getDayLabel(6), and the last slot carries getDayLabel(1).
        assertEquals(AppUtils.getDayLabel(6), week.c().xTextLabels.get(4.0));
        assertEquals(AppUtils.getDayLabel(1), week.c().xTextLabels.get(6.0));
    }

    @Test
    public void lastDaysRangeStartsAtMidnightAndEndsNow() {
        long today = AppUtils.startOfDay(System.currentTimeMillis());
        // 36 h before midnight is noon two days ago, and 12 h before is noon yesterday.
        session(today - 36 * 3600000L, 600, 2.0f, 50);    // two days ago
        session(today - 12 * 3600000L, 600, 2.0f, 60);    // yesterday
        session(today, 600, 2.0f, 40);
        MainReportActivity main = open();
        main.findViewById(R.id.reportDate).performClick();
        EditText count = main.findViewById(R.id.unitValue);
        // A touch lands on the count field before it is typed into.
        count.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        count.setText("1");                                    // last 1 days (the unit shown first)
        main.findViewById(R.id.exitDateButton).performClick();
        TargetReportActivity r = report(main);
        r.findViewById(R.id.activityNextButton).performClick();

        // Yesterday's 60 plus today's 40 give 100; the session two days ago falls outside the
        // range.
        assertEquals("100", text(r, R.id.reportTotalCaloriesValue));
        assertEquals("50", text(r, R.id.avgCaloriesValue));   // over 2 days

        // an overlong count keeps three digits: the last 123 days
        main.findViewById(R.id.reportDate).performClick();
        // Eleven digits are cut to 123 days, which reaches all three sessions: 50 + 60 + 40 = 150.
        count.setText("12345678901");
        main.findViewById(R.id.exitDateButton).performClick();
        r = report(main);
        r.findViewById(R.id.activityNextButton).performClick();
        assertEquals("150", text(r, R.id.reportTotalCaloriesValue));
    }

    @Test
    public void imperialFlagsShowMilesAndPoundsAndKeepTheStoredWeight() {
        AppUtils.setBooleanPreference(RuntimeEnvironment.getApplication(), "imperialDistance", true);
        AppUtils.setBooleanPreference(RuntimeEnvironment.getApplication(), "imperialWeight", true);
        // 165 lb = 75 kg, stored in pounds.
        weight(at(1, 0, 0, 0), 165, AppUtils.IMPERIAL_UNIT);
        // 1000 × 3 m/s = 3 km per session, so 6 km over the two sessions.
        session(at(3, 10, 0, 0), 1000, 3.0f, 100);
        session(at(4, 10, 0, 0), 1000, 3.0f, 100);
        TargetReportActivity r = report(open());
        r.findViewById(R.id.activityNextButton).performClick();

        // 6 km / 1.609 = 3.73 mi, and 3 km a day is 1.86 mi.
        assertEquals("3.73 mi", text(r, R.id.reportTotalDistanceValue));   // 6 km
        assertEquals("1.86 mi", text(r, R.id.avgDistanceValue));
        // 3 m/s × 3.6 = 10.8 km/h.
        assertEquals("6.71 mph", text(r, R.id.averageSpeedValue));         // 10.8 km/h
        assertEquals("165lb - 165lb", text(r, R.id.activityWeightValue));  // read as 75 kg, shown in lb
        // the hourly distance chart: 3 km a day at 10:00
        nextChart(r);
        ((Spinner) r.findViewById(R.id.spinnerElement)).setSelection(ActivityStats.VALUE_DISTANCE);
        // Idling lets the spinner's selection listener redraw the chart.
        ShadowLooper.idleMainLooper();
        assertEquals(points(10, 1.86f), chart(r).d().b()[0].points);
        assertEquals("mi", chart(r).c().yTitle);
    }
}
