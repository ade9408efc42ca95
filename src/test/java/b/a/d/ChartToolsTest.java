package b.a.d;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/**
 * The chart tools, driven by touches on the chart view as the report's line chart is built.
 * The plot is 350 x 270 px (a 400 x 300 view less the margins) over x 0..10 and y 0..100 of the data,
 * so 35 px are 1 on x and 27 px are 10 on y.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartToolsTest {

    private b.a.c.d renderer;
    private b.a.b_2 view;
    private long time;

    @Before
    public void buildChart() {
        b.a.b.c dataset = new b.a.b.c();
        b.a.b.d series = new b.a.b.d("Activity");
        series.a(0, 0);
        series.a(5, 40);
        series.a(10, 100);
        dataset.a(series);
        renderer = new b.a.c.d();
        // Elements 1 and 3 sum to 50 px and elements 0 and 2 to 30 px: what the 400 x 300 view
        // loses to give 350 x 270.
        renderer.a(new int[] { 20, 30, 10, 20 });
        renderer.a(new b.a.c.f());
        view = b.a.a_2.a(RuntimeEnvironment.getApplication(), dataset, renderer);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
    }

    /** Sends a touch event with one point (x, y) per finger. */
    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Each event comes 50 ms after the last, so the taps below fall within the double-tap
        // time.
        time += 50;
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void drag(float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, 200, 150);
        touch(MotionEvent.ACTION_MOVE, 200 + dx, 150 + dy);
        touch(MotionEvent.ACTION_UP, 200 + dx, 150 + dy);
    }

    private void pinch(float fromSpan, float toSpan) {
        touch(MotionEvent.ACTION_DOWN, 200 - fromSpan / 2, 150);
        // Pointer index 1 in the action's index bits makes the second finger the one going down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                200 - fromSpan / 2, 150, 200 + fromSpan / 2, 150);
        touch(MotionEvent.ACTION_MOVE, 200 - toSpan / 2, 150, 200 + toSpan / 2, 150);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                200 - toSpan / 2, 150, 200 + toSpan / 2, 150);
        touch(MotionEvent.ACTION_UP, 200 - toSpan / 2, 150);
    }

    /**
     * Arguments: x from, x to, y from, y to.
     */
    private void assertRange(double... xy) {
        double[] shown = { renderer.h(0), renderer.j(0), renderer.l(0), renderer.n(0) };
        assertArrayEquals(xy, shown, 1e-9);
    }

    @Test
    public void dragPansPinchZoomsDoubleTapFits() {
        drag(35, 0);                    // the data follow the finger to the right
        // 35 px is 1 on x, so 0..10 becomes -1..9; y is unchanged.
        assertRange(-1, 9, 0, 100);
        pinch(100, 200);                // fingers part to twice the span: zoom in x2 on the middle
        // The centre is 4 on x and 50 on y: x 4 ± 2.5 gives 1.5..6.5, and y 50 ± 25 gives 25..75.
        assertRange(1.5, 6.5, 25, 75);
        // Tap, then down again 100 ms after the first down: a double tap.
        touch(MotionEvent.ACTION_DOWN, 200, 150);
        touch(MotionEvent.ACTION_UP, 200, 150);
        touch(MotionEvent.ACTION_DOWN, 200, 150);
        // 10 / 40 = 0.25 on x and 100 / 40 = 2.5 on y.
        assertRange(-0.25, 10.25, -2.5, 102.5);    // the data padded by 1/40 of their span per side
    }

    @Test
    public void panAndZoomStayWithinTheirLimits() {
        // Limits are given as x from, x to, y from, y to, like assertRange.
        renderer.panLimits = new double[] { -1.5, 10, -15, 100 };
        drag(35, -27);                  // right and up: both edges stay within the limits
        // 27 px is 10 on y: 0..100 becomes -10..90, inside -15..100.
        assertRange(-1, 9, -10, 90);
        drag(35, -27);                  // again: x would reach -2 and y -20, past the limits
        // The pan is not clamped to the limits: both axes stay where they were.
        assertRange(-1, 9, -10, 90);

        renderer.zoomLimits = new double[] { -1, 10, 0, 100 };
        pinch(200, 100);                // zooming out from a range at the limits is refused
        // Both axes stay where the first pan left them.
        assertRange(-1, 9, -10, 90);
        pinch(100, 200);                // zooming in is not
        // The centre is 4 on x and 40 on y: x 4 ± 2.5 gives 1.5..6.5, and y 40 ± 25 gives 15..65.
        assertRange(1.5, 6.5, 15, 65);
    }
}
