package b.a.d;

import b.a.a.j;

/**
 * Extension of {@link a_2} that automatically 
 * zooms the chart out to fill the available space.
 *
 */
public class b_2 extends a_2 {
	
	/**
	 * Create a new autoscaler object.
	 * 
	 * @param chart	The chart object to wrap
	 */
	public b_2(b.a.a.a_2 chart) {
		super(chart);
	}
	
	/** 
	 * Automatic scale the chart in all visible dimensions
	 */
	public void a() {

	
		int indices;
		double halfRangeX, halfRangeY;
		if(a instanceof j) {	
			// With no data from d() there is nothing to fit, so the view is left as it is.
			if(((j)a).d() == null) {
				return;
			}
			indices = b.ab();
			// In this mode each series for which s(i) holds takes t(i) as its range, and data
			// points are not scanned.
			if(b.Y()) {
				for(int i=0; i<indices; i++) {
					if(b.s(i)) {
						b.a(b.t(i), i);
					}
				}
			} else {
				b.a.b.d[] data = ((j)a).d().b();
				int length = data.length;
				
				if(length > 0) {
					for(int i=0; i<indices; i++) {					
						double[] minXMaxX =  new double[] { 
								Double.MAX_VALUE,
								-Double.MAX_VALUE,
								Double.MAX_VALUE,
								-Double.MAX_VALUE
						};
						for(int j=0; j<length; j++) {
							if(i == data[j].a()) {
								minXMaxX[0] =  Math.min(minXMaxX[0], 
										data[j].e());
								minXMaxX[1] =  Math.max(minXMaxX[1], 
										data[j].g());
								minXMaxX[2] =  Math.min(minXMaxX[2], 
										data[j].f());
								minXMaxX[3] =  Math.max(minXMaxX[3], 
										data[j].h());
							}
						}


						// Each side is padded by 1/40 of the span. For example, x from 0 to 80
						// gives 2, so the view becomes -2 to 82.
						halfRangeX = Math.abs(minXMaxX[1] - minXMaxX[0])/40.0;
						halfRangeY = Math.abs(minXMaxX[3] - minXMaxX[2])/40.0;
						
						b.a(new double[] {
								minXMaxX[0] - halfRangeX,
								minXMaxX[1] + halfRangeX,
								minXMaxX[2] - halfRangeY,
								minXMaxX[3] + halfRangeY
								}, i);
					
					}
				}
				
			}
			
		} else {
			// Any chart that is not a j is cast to g.
			b.a.c.b_2 renderer = 
					((b.a.a.g)a).a();
			renderer.d(
					renderer.u());
		}

				
	}

}
