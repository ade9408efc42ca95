package b.a.d;

/**
 * Listener notified by {@link e} of zoom events.
 */
public interface g {
	
	/**
	 * Called when a zoom has been applied
	 * 
	 * @param event	The zoom event
	 */
	void a(f event);
	
	/**
	 * Called when the zoom is reset
	 */
	void a();
	
}
