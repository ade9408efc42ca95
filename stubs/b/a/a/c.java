// Stand-in for the chart library's bar chart type.
package b.a.a;

public enum c {
    DEFAULT
}
