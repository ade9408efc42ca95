package b.a.d;

/**
 * Listener notified by {@link c} after each pan.
 */
public interface d {
	
	/**
	 * Called when a pan has been applied
	 */
	void a();
	
}
