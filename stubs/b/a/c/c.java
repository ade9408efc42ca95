// Stand-in for the chart library's series renderer: the colour of a series and its value labels.
package b.a.c;

import java.io.Serializable;

public class c implements Serializable {

    public int color = 0xFF0000FF;
    public float chartValuesTextSize = 10;
    public boolean displayChartValues;

    public void a(int color) { this.color = color; }

    public void a(float size) { chartValuesTextSize = size; }

    public void a(boolean display) { displayChartValues = display; }
}
