// Stand-in for the chart library's XY dataset: a list of series.
package b.a.b;

import java.io.Serializable;
import java.util.ArrayList;

public class c implements Serializable {

    public final ArrayList<d> series = new ArrayList<d>();

    public void a(d s) { series.add(s); }

    public d[] b() { return series.toArray(new d[0]); }
}
