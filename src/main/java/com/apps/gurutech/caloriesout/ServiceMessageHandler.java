package com.apps.gurutech.caloriesout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs service work on the given looper, dispatching on arg2.
 */
final class ServiceMessageHandler  extends Handler {
	final CaloriesOutBGService service;
	
	public ServiceMessageHandler(CaloriesOutBGService service,
			Looper looper) {
		super(looper);
		this.service = service;
	}
	@Override
	public void handleMessage(Message message) {
		switch (message.arg2) {
			case 1:
				// Blocks this looper's thread until another thread notifies messageThread. gpsStartWaiting
				// shows other threads that a waiter is present.
				synchronized(CaloriesOutBGService.messageThread) {
					try {
						CaloriesOutBGService.gpsStartWaiting = true;
						CaloriesOutBGService.messageThread.wait();
						CaloriesOutBGService.gpsStartWaiting = false;
					} catch (Exception e) {
						// An interrupt or other failure abandons the message without starting GPS.
						break;
					}
					if (CaloriesOutBGService.alive) {
						service.startGps();
						CaloriesOutBGService.notifyThread(CaloriesOutBGService.gpsWatchThread);
					}
					break;
				}
			// Case 1 always leaves via break, so it never falls through to case 2.
			case 2:
				break;
		};
    }
	
}
