package b.a.d;

import b.a.a.j;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of {@link a_2} that implements panning, 
 * or moving the view from side-to-side and top-to-bottom.
 *
 */
public class c extends a_2 {
	
	/** Listeners notified after each pan */
	private List c = new ArrayList();
	/** Whether the last pan was stopped by the x limits */
	private boolean d = false;
	/** Whether the last pan was stopped by the y limits */
	private boolean e = false;
	
	/**
	 * Create a new panner object.  
	 * 
	 * @param chart	The chart object to wrap
	 */
	public c(b.a.a.a_2 chart) {
		super(chart);
	}
	
	/**
	 * This is the ratio of x span to y span. For example, x 0..10 with y 0..5 gives 2.
	 */
	private double a(double[] range) {
		return Math.abs(range[1] - range[0])/Math.abs(range[3] - range[2]);
	}
	
	/**
	 * Each listener is cast to d.
	 */
	private synchronized void a() {		
		for(int i = 0; i < c.size(); i++) {
			((d) c.get(i)).a();
		}
	}
	
	
	/**
	 * Pans (i.e., moves the view from side to side) by the difference between the given 
	 * starting and ending coordinates.
	 * 
	 * @param pixelsX	The origin x in pixels
	 * @param pixelsY	The origin y in pixels
	 * @param pixelsX2	The destination x in pixels
	 * @param pixelsY2	The destination y in pixels
	 */
	public void a(float pixelsX, float pixelsY, float pixelsX2, float pixelsY2) {
		j panChart;
		b.a.a.g pieChart;	
		boolean withinMinX = true;
		boolean withinMinY = true;
		boolean withinMaxX = true;
		boolean withinMaxY = true;
		double[] range;
		double[] chartRange;
		int indices;
		
		if(a instanceof j) {		
			indices = b.ab();
			double[] limits = b.T();
			boolean limitsEnabled = limits != null && limits.length == 4;
			double dX, dY;
			panChart = (j) a;
			for(int i = 0; i < indices; i++) {
				range = a(i);
				chartRange = panChart.b(i);
				// Don't move if there are no data points available
				if(d && e &&
						((range[0] == range[1] && chartRange[0] == chartRange[1])
							|| range[2] == range[3] && chartRange[2] == chartRange[3])) {
					// Returning here skips the remaining series and the listener notification.
					return;
				}
				// The range is synced with the chart before pixels are converted, so the deltas
				// apply to current bounds.
				a(range, i);
				
				double[] start = panChart.a(pixelsX, pixelsY, i);
				double[] end = panChart.a(pixelsX2, pixelsY2, i);
				
				// Delta is start minus end, so the x range moves opposite to the drag.
				dX = start[0] - end[0];
				dY = start[1] - end[1];
				
				double aspectRatio = a(range);
				
				// Map the movement onto the other axis when the chart asks for it
				if(panChart.a(b)) {
					// The axes are swapped and scaled by the aspect ratio. With ratio 2, dX=1 and
					// dY=3 become dX=-6 and dY=0.5.
					double temp = -dY * aspectRatio;
					dY = dX / aspectRatio;
					dX = temp;
				}		
				
				if(b.M()) {
					if(limits != null) {
						// withinMinX and withinMaxX start true once for all series. After one series fails
						// a check, they stay false for the following series.
						withinMinX = withinMinX && limits[0] <= range[0] + dX;
						withinMaxX = withinMaxX && limits[1] >= range[1] + dX;
					}
					// With limits set, x moves only when both new edges stay within
					// limits[0]..limits[1]. d records a refused pan.
					if(limitsEnabled && !(withinMinX && withinMaxX)) {
						d = true;
					} else {
						a(range[0] + dX, range[1] + dX, i);
						d = false;
					}
				}
				
				if(b.N()) {
					if(limits != null) {
						withinMinY = withinMinY && limits[2] <= range[2] + dY;
						withinMaxY = withinMaxY && limits[3] >= range[3] + dY;
					}
					// y is refused only when both edges would leave the limits. If only the lower
					// edge is out, y moves for positive dY only. If only the upper edge is out, y
					// moves for negative dY only.
					if(limitsEnabled && !withinMinY && !withinMaxY) {
						e = true;
					} else {
						if(!withinMaxY && dY < 0) {
							b(range[2] + dY, range[3] + dY, i);
							withinMaxY = true;							
						} else if(!withinMinY && dY > 0) {
							b(range[2] + dY, range[3] + dY, i);
							withinMinY = true;							
						} else if(withinMinY && withinMaxY) {
							b(range[2] + dY, range[3] + dY, i);
						}
						e = false;
					}
				}

			}
		} else {
			pieChart = ((b.a.a.g) a);
			// The pixel delta is truncated to int, so 10.7 px moves 10.
			pieChart.b(pieChart.b() + (int)(pixelsX2-pixelsX));
			pieChart.c(pieChart.c() + (int)(pixelsY2-pixelsY));
		}		
		// Listeners are notified once per call, after all series, for both chart kinds.
		a();
	}
	
	
}
