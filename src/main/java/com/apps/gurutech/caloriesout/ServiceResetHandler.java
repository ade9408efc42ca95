package com.apps.gurutech.caloriesout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Clears the service counters and list, persists that state, then stops the service.
 */
final class ServiceResetHandler extends Handler {
	final CaloriesOutBGService service;
	
	public ServiceResetHandler(CaloriesOutBGService service,
			Looper looper) {
		super(looper);
		this.service = service;
	}
	@Override
	public void handleMessage(Message message) {
			// Reset the service state and stop the service
		CaloriesOutBGService.flushRequired = true;
		CaloriesOutBGService.activityStage = 1; 
		CaloriesOutBGService.listCleared = true;
		CaloriesOutBGService.activeCount = 0;
		// The activity list is kept when retainActivities is set; every counter is still reset.
		if (!CaloriesOutBGService.retainActivities) {
					CaloriesOutBGService.activityList.clear();
		}
		CaloriesOutBGService.counter = 0;
		CaloriesOutBGService.runningTotal = 0.0F;
		CaloriesOutBGService.sampleIndex = 0;
		// State is persisted before stopSelf so the reset values survive the service stopping.
		service.persistState();
		// arg1 is taken as the start id, so only the matching start request is stopped.
		service.stopSelf(message.arg1);

	}
}
