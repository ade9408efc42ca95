/*
 * Polling step of the ManualActivity's results loop, reposted on resultsHandler every
 * updateInterval ms while the session continues; it reads static state shared with other tasks:
 * GpsTracker.thresholdReached, running, idleCount and stopped.
 */
package com.apps.gurutech.caloriesout;

class ManualCycleTask implements Runnable {
	
	final ManualActivity activity;

	ManualCycleTask(ManualActivity a) {
		activity = a;
	}		
	
	/**
	 * Ends the session on a threshold hit or when idleCount reaches idleLimit, and otherwise
	 * keeps polling.
	 */
	public void run() {
		if (GpsTracker.thresholdReached || ManualActivity.idleCount >= ManualActivity.idleLimit) {
			ManualActivity.running = false;
			CaloriesOutService.stopCounting();
			activity.shutdownTracking();
			// Both outcomes can fire in one pass: a threshold hit together with the idle limit
			// shows the infraction and then the results.
			if (GpsTracker.thresholdReached) {
				activity.showInfraction();
			}				
			if (ManualActivity.idleCount >= ManualActivity.idleLimit) {
				ManualActivity.idleCount = 0;
				activity.showResults();
			}
		} else {
			if (!ManualActivity.stopped) {
				activity.checkStalled();
				activity.resultsHandler.postDelayed(activity.resultsTicker, ManualActivity.updateInterval);
			} else {
				activity.showResults();
			}
		}
	}

}
