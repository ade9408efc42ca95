// Stand-in for the chart library's abstract chart: a chart that draws itself on a canvas of the view's size.
package b.a.a;

import android.graphics.Canvas;

public abstract class a_2 {

    /** Size of the view showing the chart, in pixels (set by the view when it is laid out). */
    public int width, height;

    public abstract void draw(Canvas canvas);
}
