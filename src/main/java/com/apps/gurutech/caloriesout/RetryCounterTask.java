package com.apps.gurutech.caloriesout;

import android.text.format.DateUtils;

class RetryCounterTask implements Runnable {
	
	final ManualActivity activity;

	RetryCounterTask(ManualActivity a) {
		activity = a;
	}		
	
	/**
	 * Counts idle minutes while not running and finishes the activity on the fourth check.
	 */
	public void run() {
		if (!ManualActivity.running) {
			ManualActivity.idleCount++;
			// With a one-minute delay, three rechecks run before the activity closes.
			if (ManualActivity.idleCount < 4) {
				activity.speedHandler.postDelayed(activity.speedTicker, DateUtils.MINUTE_IN_MILLIS);				
			} else {
				activity.finish();
			}
		}
	}
}
