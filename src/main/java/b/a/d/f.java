package b.a.d;

/**
 * A zoom event, sent by {@link e} to its listeners after each zoom.
 */
public class f {
	
	/** True if zooming in, false if zooming out */
	private boolean a;
	/** The zoom factor */
	private float b;
	
	/**
	 * Create a new zoom event.
	 * 
	 * @param zoomIn	True if the zoom is zooming in, false if zooming out
	 * @param rate		The zoom factor
	 */
	public f(boolean zoomIn, float rate) {
		// The rate is stored as given; nothing checks it against zoomIn.
		a = zoomIn;
		b = rate;
	}
	
}
