package com.apps.gurutech.caloriesout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceHandler extends Handler {
    final CaloriesOutBGService service;

    public ServiceHandler(CaloriesOutBGService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // The message kind is read from arg2; only 1 starts the processing loop.
        switch(msg.arg2) {
            case 1:
                // Runs until alive is cleared; this blocks the handler's looper thread the whole
                // time.
                while (service.alive) {
                    // Cleared before waiting so a new signal can be recorded.
                    service.loopActive = false;
                    synchronized (service.gpsWatchThread) {
                        try {
						/* wait for wake signal */
                            service.gpsWatchThread.wait();
                        } catch (Exception e) {
                            break; // leave the loop when interrupted
                        }
                        // Rechecked after waking so a stop signal does not process one more
                        // sample.
                        if(service.alive && GpsTracker.gpsEnabled) {
                            // watch the GPS fix
                            service.watchGps();
                        }
                    }
                }
                break;
            default:
                break;
        }

    }
}
