// Stand-in for the chart library's XY series: a title and its points, one y for each x.
package b.a.b;

import java.io.Serializable;
import java.util.TreeMap;

public class d implements Serializable {

    public final String title;
    /** The points by x; adding at an x already present replaces its y. */
    public final TreeMap<Double, Double> points = new TreeMap<Double, Double>();
    /** The scale the series is drawn on. */
    public int scaleNumber = 0;

    public d(String title) { this.title = title; }

    public void c() { points.clear(); }

    public void a(double x, double y) { points.put(x, y); }

    public int a() { return scaleNumber; }

    public double e() { return points.isEmpty() ? Double.MAX_VALUE : points.firstKey(); }

    public double g() { return points.isEmpty() ? -Double.MAX_VALUE : points.lastKey(); }

    public double f() {
        double min = Double.MAX_VALUE;
        for (double y : points.values()) min = Math.min(min, y);
        return min;
    }

    public double h() {
        double max = -Double.MAX_VALUE;
        for (double y : points.values()) max = Math.max(max, y);
        return max;
    }
}
