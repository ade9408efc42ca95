// Stand-in for the chart library's XY renderer: keeps the x/y range (unset until set: NaN), the axis
// settings and the x text labels of an XY chart.
package b.a.c;

import android.graphics.Paint;

import java.util.TreeMap;

public class d extends b_2 {

    /** {x min, x max, y min, y max} of each scale; NaN where not set. */
    public double[][] range = { { Double.NaN, Double.NaN, Double.NaN, Double.NaN } };
    /** The range each scale starts from; the project sets none, so the fit tool fits the data. */
    public double[][] initialRange = new double[range.length][];
    /** Limits {x min, x max, y min, y max} of panning and of zooming; none set. */
    public double[] panLimits, zoomLimits;
    public boolean panXEnabled = true, panYEnabled = true, zoomXEnabled = true, zoomYEnabled = true;
    public float axisTitleTextSize = 12;
    public float xLabelsAngle, yLabelsAngle;
    public int xLabelsColor = 0xFFBBBBBB;
    public int[] yLabelsColor = { 0xFFBBBBBB };
    public Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;
    public int xLabels = 5;
    public double barSpacing;
    public String xTitle = "", yTitle = "";
    public final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();

    public void a(double min, int scale) { range[scale][0] = min; }

    public void b(double max, int scale) { range[scale][1] = max; }

    public void c(double min, int scale) { range[scale][2] = min; }

    public void d(double max, int scale) { range[scale][3] = max; }

    public void a(double min) { a(min, 0); }

    public void b(double max) { b(max, 0); }

    public double h(int scale) { return range[scale][0]; }

    public double j(int scale) { return range[scale][1]; }

    public double l(int scale) { return range[scale][2]; }

    public double n(int scale) { return range[scale][3]; }

    public boolean i(int scale) { return !Double.isNaN(range[scale][0]); }

    public boolean k(int scale) { return !Double.isNaN(range[scale][1]); }

    public boolean m(int scale) { return !Double.isNaN(range[scale][2]); }

    public boolean o(int scale) { return !Double.isNaN(range[scale][3]); }

    /** Sets {x min, x max, y min, y max} of a scale. */
    public void a(double[] r, int scale) {
        a(r[0], scale);
        b(r[1], scale);
        c(r[2], scale);
        d(r[3], scale);
    }

    public int ab() { return range.length; }

    public boolean Y() { return s(0); }

    public boolean s(int scale) { return initialRange[scale] != null; }

    public double[] t(int scale) { return initialRange[scale]; }

    public double[] T() { return panLimits; }

    public double[] U() { return zoomLimits; }

    public boolean M() { return panXEnabled; }

    public boolean N() { return panYEnabled; }

    public boolean O() { return zoomXEnabled; }

    public boolean P() { return zoomYEnabled; }

    public void e(float size) { axisTitleTextSize = size; }

    public void f(float angle) { xLabelsAngle = angle; }

    public void g(float angle) { yLabelsAngle = angle; }

    public void v(int color) { xLabelsColor = color; }

    public void a(int scale, int color) { yLabelsColor[scale] = color; }

    public void a(Paint.Align align) { xLabelsAlign = align; }

    public void b(Paint.Align align) { yLabelsAlign = align; }

    public void p(int count) { xLabels = count; }

    public void c(double spacing) { barSpacing = spacing; }

    public void a(double x, String label) { xTextLabels.put(x, label); }

    public void b(String title) { xTitle = title; }

    public void c(String title) { yTitle = title; }
}
