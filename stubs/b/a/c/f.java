// Stand-in for the chart library's XY series renderer: adds the point style and line width of a series.
package b.a.c;

public class f extends c {

    public b.a.a.f pointStyle;
    public boolean fillPoints;
    public float lineWidth = 1;

    public void a(b.a.a.f style) { pointStyle = style; }

    public void b(boolean fill) { fillPoints = fill; }

    public void b(float width) { lineWidth = width; }
}
