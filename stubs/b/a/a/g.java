// Stand-in for the chart library's round chart: its renderer and centre, which the project's pan and zoom tools use.
package b.a.a;

public abstract class g extends a_2 {

    public b.a.c.b_2 renderer;
    public int centerX, centerY;

    public b.a.c.b_2 a() { return renderer; }

    public int b() { return centerX; }

    public void b(int x) { centerX = x; }

    public int c() { return centerY; }

    public void c(int y) { centerY = y; }
}
