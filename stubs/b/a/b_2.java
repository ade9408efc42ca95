// Stand-in for the chart library's chart view: draws its chart, and hands touches to the project's chart
// tools in b.a.d: a one-finger drag pans, a two-finger pinch zooms, a double tap fits the chart to its data.
package b.a;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class b_2 extends View {

    private final b.a.a.a_2 chart;
    private final b.a.d.c pan;
    private final b.a.d.e zoomIn, zoomOut;
    private final b.a.d.b_2 fit;
    private final int touchSlop;
    /** Where the gesture went down, and the last position (first finger) and finger span seen. */
    private float downX, downY, oldX, oldY, oldSpan;
    /** Whether the gesture is more than a tap. */
    private boolean moved;
    /** Until when a touch down counts as the second tap of a double tap; -1 when none. */
    private long tapDeadline = -1;

    public b_2(Context context, b.a.a.a_2 chart) {
        super(context);
        this.chart = chart;
        pan = new b.a.d.c(chart);
        zoomIn = new b.a.d.e(chart, true, 1);
        zoomOut = new b.a.d.e(chart, false, 1);
        fit = new b.a.d.b_2(chart);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Repaints the chart. */
    public void d() { invalidate(); }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        chart.width = w;
        chart.height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) { chart.draw(canvas); }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            if (event.getEventTime() <= tapDeadline) {
                fit.a();
                d();
            }
            downX = oldX = event.getX();
            downY = oldY = event.getY();
            moved = false;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            moved = true;
            oldSpan = span(event);
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // the drag goes on with a finger that stays; a pinch takes its span anew
            int stays = event.getActionIndex() == 0 ? 1 : 0;
            oldX = event.getX(stays);
            oldY = event.getY(stays);
            oldSpan = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            if (event.getPointerCount() == 1) {
                moved |= Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop;
                pan.a(oldX, oldY, event.getX(), event.getY());
                oldX = event.getX();
                oldY = event.getY();
            } else {
                // zoom in by the ratio the fingers part, out by the ratio they close
                float span = span(event);
                if (span > oldSpan && oldSpan > 0) {
                    zoomIn.a(span / oldSpan);
                    zoomIn.b(0);
                } else if (span < oldSpan && span > 0) {
                    zoomOut.a(oldSpan / span);
                    zoomOut.b(0);
                }
                oldSpan = span;
            }
            d();
            break;
        case MotionEvent.ACTION_UP:
            tapDeadline = moved ? -1 : event.getEventTime() + ViewConfiguration.getDoubleTapTimeout();
            break;
        }
        return true;
    }
}
