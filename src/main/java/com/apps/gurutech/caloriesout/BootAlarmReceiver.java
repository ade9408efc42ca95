/*
 * Re-creates the scheduled alarms when this broadcast arrives, but only if the "serviceRunning"
 * preference says the service was running.
 */
package com.apps.gurutech.caloriesout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootAlarmReceiver extends BroadcastReceiver {
	
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isRunning = AppUtils.getBooleanPreference(context, "serviceRunning");
        if(isRunning) {
            AlarmReceiver.scheduleAlarms(context);
        }
    }
}
