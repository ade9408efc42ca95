// Stand-in for the chart library's point style.
package b.a.a;

public enum f {
    CIRCLE
}
