/*
 * Polling task that calls startRun when CaloriesOutService.serviceRunning is false and otherwise
 * reposts calorieTicker on calorieHandler after 500 ms.
 */
package com.apps.gurutech.caloriesout;

class ServiceWatchdogTask implements Runnable {
	
	final ManualActivity activity;

	ServiceWatchdogTask(ManualActivity a) {
		activity = a;
	}		
	
	public void run() {
		if (!CaloriesOutService.serviceRunning) {
			activity.startRun();
		} else {
			activity.calorieHandler.postDelayed(activity.calorieTicker, 500);
		}
	}
}
