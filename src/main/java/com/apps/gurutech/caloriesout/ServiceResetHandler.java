package com.apps.gurutech.caloriesout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Clears the service counters and list, runs the sampling loop, then stops the service.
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
		CaloriesOutBGService.alive = true;
		CaloriesOutBGService.tickCount = 1; 
		CaloriesOutBGService.sampling = true;
		CaloriesOutBGService.noSpeedCount = 0;
		// The sample list is kept while processing is set; every counter is still reset.
		if (!CaloriesOutBGService.processing) {
					CaloriesOutBGService.samples.clear();
		}
		CaloriesOutBGService.resetCount = 0;
		CaloriesOutBGService.lastGpsDistance = 0.0F;
		CaloriesOutBGService.sessionCount = 0;
		// The sampling loop runs on this thread until it ends; only then is the service stopped.
		service.runSampling();
		// arg1 is taken as the start id, so only the matching start request is stopped.
		service.stopSelf(message.arg1);

	}
}
