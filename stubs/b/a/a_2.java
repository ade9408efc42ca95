// Stand-in for the chart library's chart factory: makes the chart view of a dataset and its renderer.
package b.a;

import android.content.Context;

public class a_2 {

    /** A line chart view. */
    public static b_2 a(Context context, b.a.b.c dataset, b.a.c.d renderer) {
        return new b_2(context, new b.a.a.j(dataset, renderer, null));
    }

    /** A bar chart view. */
    public static b_2 a(Context context, b.a.b.c dataset, b.a.c.d renderer, b.a.a.c type) {
        return new b_2(context, new b.a.a.j(dataset, renderer, type));
    }
}
