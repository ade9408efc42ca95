// Stand-in for the chart library's base renderer: keeps the chart-wide settings and the series renderers.
package b.a.c;

import java.io.Serializable;
import java.util.ArrayList;

public class b_2 implements Serializable {

    public boolean applyBackgroundColor;
    public int backgroundColor;
    public int axesColor = 0xFFBBBBBB;
    /** {top, left, bottom, right} */
    public int[] margins = { 20, 30, 10, 20 };
    public String chartTitle = "";
    public float chartTitleTextSize = 15;
    public float legendTextSize = 12;
    public float labelsTextSize = 10;
    /** An int setting set to 100 (the legend height, by its value); kept, not drawn. */
    public int legendHeight;
    /** Display switches d(..) to h(..) whose meaning the calls don't settle; kept, not drawn. */
    public boolean flagD, flagE, flagF, flagG, flagH;
    public float scale = 1;
    public float originalScale = scale;
    public final ArrayList<c> seriesRenderers = new ArrayList<c>();

    public void a(boolean apply) { applyBackgroundColor = apply; }

    public void b(int color) { backgroundColor = color; }

    public void c(int color) { axesColor = color; }

    public void a(int[] margins) { this.margins = margins; }

    public void a(String title) { chartTitle = title; }

    public void a(float size) { chartTitleTextSize = size; }

    public void c(float size) { legendTextSize = size; }

    public void b(float size) { labelsTextSize = size; }

    public void d(int height) { legendHeight = height; }

    public void d(boolean flag) { flagD = flag; }

    public void e(boolean flag) { flagE = flag; }

    public void f(boolean flag) { flagF = flag; }

    public void g(boolean flag) { flagG = flag; }

    public void h(boolean flag) { flagH = flag; }

    public void a(c renderer) { seriesRenderers.add(renderer); }

    public c a(int index) { return seriesRenderers.get(index); }

    /** The zoom scale of round charts. */
    public void d(float scale) { this.scale = scale; }

    public float t() { return scale; }

    public float u() { return originalScale; }
}
