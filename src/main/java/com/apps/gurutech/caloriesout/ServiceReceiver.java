/*
 * Broadcast receiver that passes every received intent to the service's checkBattery, with no
 * filtering by action here.
 */
package com.apps.gurutech.caloriesout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServiceReceiver extends BroadcastReceiver {
    final CaloriesOutBGService service;

    ServiceReceiver(CaloriesOutBGService service){
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.checkBattery(intent);
    }
}
