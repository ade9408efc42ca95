package b.a.d;

import b.a.a.j;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of {@link a_2} that implements zooming, 
 * i.e. making the content appear closer (zoom in) or farther away (zoom out).
 *
 */
public class e extends a_2 {
	
	/** True if zooming in, false if zooming out */
	private boolean c;
	/** The zoom factor */
	private float d;
	/** Listeners of zoom events */
	private List e = new ArrayList();
	/** Whether the x range was at its limits when the zoom started */
	private boolean f = false;
	/** Whether the y range was at its limits when the zoom started */
	private boolean g = false;

	/**
	 * Create a new zoomer object.
	 * 
	 * @param chart		The chart object to wrap
	 * @param zoomIn	True if the zoom is zooming in, false if zooming out
	 * @param scale		The zoom factor
	 */
	public e(b.a.a.a_2 chart, boolean zoomIn, float scale) {
		super(chart);
		this.c = zoomIn;
		// The scale is stored through the setter.
		a(scale);
	}
	
	private synchronized void a(f event) {
		for(int i = 0; i < e.size(); ++i) {
			((g) e.get(i)).a(event);
		}
	}
	
	/**
	 * Notifies subscribed listeners that a zoom event has completed
	 */
	public synchronized void a() {
		for(int i = 0; i < e.size(); ++i) {
			((g) e.get(i)).a();
		}
	}
	
	/**
	 * Set the current zoom scale parameter.
	 * 
	 * @param scale	The zoom factor
	 */
	public void a(float scale) {
		this.d = scale;
	}
	
	/**
	 * Zoom the chart in all visible dimensions
	 * 
	 * @param type 0 zooms both axes, 1 only the x axis, 2 only the y axis
	 */
	public void b(int type) {
		double[] range;
		int indices;
		double[] limits;
		if(a instanceof j) {
			indices = b.ab();
			for(int i=0; i<indices; i++) {	
				range = a(i);
				// The range is synced with the chart bounds before the zoom is computed.
				a(range, i);
				limits = b.U();
				double midPointX = (range[0] + range[1])/2.0;
				double midPointY = (range[2] + range[3])/2.0;
				double xLength = range[1] - range[0];
				double yLength = range[3] - range[2];
				// These reproduce the range edges. They are used only for the limit test below.
				double xMin = midPointX - (xLength)/2.0;
				double xMax = midPointX + (xLength)/2.0;		
				double yMin = midPointY - (yLength)/2.0;
				double yMax = midPointY + (yLength)/2.0;
				
				if(i == 0) {
					// The limit flags are taken from series 0 only and then applied to every
					// series.
					f = limits != null && (xMin <= limits[0] || xMax >= limits[1]);
					g = limits != null && (yMin <= limits[2] || yMax >= limits[3]);
				}
												
				// Zooming in divides the span by d, so span 10 with d 2 gives 5. At the limits, a
				// factor below 1, which would widen the span, is skipped.
				if(c) {
					if(b.O() &&
							(type == 1 || type == 0)
							&& (!f || !(d < 1.0)))  {
						xLength /= d;
					}
					if(b.P() && 
							(type == 2 || type == 0) 
							&& (!g || !(d < 1.0))) {
						yLength /= d;
					}
				} else {
					// Zooming out multiplies the span. It is skipped entirely when the axis was at
					// its limits.
					if(b.O() && !f &&
							(type == 1 || type == 0)) {
						xLength *= d;
					}
					if(b.P() && !g &&
							(type == 2 || type == 0)) {
						yLength *= d;
					}
				}

				// The span is recentred on the midpoint. The axis is rewritten even when its span
				// did not change.
				if(b.O() &&
						(type == 1 || type == 0)) {
					a(midPointX - xLength/2.0, midPointX + xLength/2.0, i);
				}
				if(b.P()
						&& (type == 2 || type == 0)) {
					b(midPointY - yLength/2.0, midPointY + yLength/2.0, i);
				}				
			}
		} else {
			b.a.c.b_2 renderer = ((b.a.a.g)a).a();
			if(c) {
				// For non-j charts the renderer value t is multiplied by d when zooming in and
				// divided when zooming out.
				renderer.d(renderer.t() * d);
			} else {
				renderer.d(renderer.t() / d);
			}
		}
		
		// One event carrying the direction and factor is sent after all series.
		a(new f(c, d));		
	}
	
}
