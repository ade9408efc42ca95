/*
 * Handles a message on the given looper by resetting the service's shared static counters and
 * sample state, reloading user data and running the main loop. It then stops the service for the
 * start id in the message.
 */
package com.apps.gurutech.caloriesout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ResetHandler extends Handler {
    final CaloriesOutService service;

    public ResetHandler(CaloriesOutService service, Looper looper) {
        super(looper);
        this.service = service;
    }
    @Override
    public void handleMessage(Message msg) {
      //resets states
      CaloriesOutService.pendingStepsCount = 0;
      CaloriesOutService.idleCount = 0;
      CaloriesOutService.control = true;
      CaloriesOutService.lastSpeed = 0;
      // Samples are kept while a flush is in progress.
      if(!CaloriesOutService.flushing) {
        CaloriesOutService.samples.clear();
      }
      CaloriesOutService.sfpsCnt = 0;
      CaloriesOutService.sampleCnt = 99;
      CaloriesOutService.completeReading = false;
      CaloriesOutService.lastPositionRead = 0.0f;
      CaloriesOutService.weight = 0;
      CaloriesOutService.activityType = 2;
      service.setupUserData();
      service.runLoop();
      // stopSelf with a start id stops the service only if that id is the latest start request.
      service.stopSelf(msg.arg1);
    }
}
