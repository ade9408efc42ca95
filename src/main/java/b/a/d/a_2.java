package b.a.d;

import b.a.a.j;

/**
 * Wraps the library charts to provide a common API for zooming, panning, 
 * and other view interactions
 */
public abstract class a_2 {
	
	/** The chart wrapped by the handler **/
	protected b.a.a.a_2 a;
	/** Renderer of the wrapped chart, null unless the chart is a {@link j} */
	protected b.a.c.d b;
	
	/**
	 * Create a new view handler wrapping a chart object.  
	 * Use subclasses instead of creating directly.
	 * 
	 * @param chart	The chart object to wrap
	 */
	public a_2(b.a.a.a_2 chart) {
		// b is only set for j charts. For any other chart it stays null, so the range methods
		// below must only be called when the chart is a j.
		a = chart;
		b = chart instanceof j ? 
				((j)chart).c() : null;
	}
	
	/**
	 * Set the current x view range
	 * 
	 * @param startPos	The starting x position
	 * @param endPos	The ending x position
	 * @param series	The series index
	 */
	protected void a(double startPos, double endPos, int series) {
		b.a(startPos, series);
		b.b(endPos, series);
	}
	
	/**
	 * Synchronize the handler's chart view with the library's current chart view
	 * 
	 * @param range		The range of the chart view [x start, x end, y start, y end]
	 * @param series	The series index
	 */
	public void a(double[] range, int series) {
		double[] bounds;
		if(a instanceof j) {
			bounds = ((j)a).b(series);		
			// When the chart returns null bounds, both range and the renderer are left unchanged.
			if(bounds != null) {
				// Only the bounds for which the renderer's check returns false are replaced. range
				// is written in place, so the caller sees the synced values.
				if(!b.i(series)) {
					range[0] = bounds[0];
					b.a(range[0], series);
				}
				if(!b.k(series)) {
					range[1] = bounds[1];
					b.b(range[1], series);
				}			
				if(!b.m(series)) {
					range[2] = bounds[2];
					b.c(range[2], series);
				}
				if(!b.o(series)) {
					range[3] = bounds[3];
					b.d(range[3], series);
				}			
			}		
		}

	}
	
	/**
	 * Get the current x, y ranges of the chart.
	 * 
	 * @param series	The series index
	 * @return A double array of the current range [x start, x end, y start, y end]
	 */
	public double[] a(int series) {
		// The index order [x start, x end, y start, y end] is relied on by every handler.
		return new double[] {
				b.h(series),
				b.j(series),					
				b.l(series),
				b.n(series)
			};
	}
	
	/**
	 * Set the current y view range
	 * 
	 * @param startPos	The starting y position
	 * @param endPos	The ending y position
	 * @param series	The series index
	 */
	protected void b(double startPos, double endPos, int series) {
		b.c(startPos, series);
		b.d(endPos, series);
	}
	
}
