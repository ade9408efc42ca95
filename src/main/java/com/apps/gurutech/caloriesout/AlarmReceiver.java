/*
 * Schedules and handles the app's alarm broadcasts: a daily start/stop pair that brackets a
 * recording window chosen by the "RunTimeSched" preference, and a repeating run alarm that starts
 * or wakes the background service. scheduleAlarms sets the daily pair, or, when no schedule is
 * chosen, cancels it and starts run alarms directly. onReceive turns a start broadcast into run
 * alarms, a stop broadcast into cancelling them and stopping the service, and each run broadcast
 * into starting or waking the service. The static wakeDelay is shared by all of these; it is
 * reloaded from the WAKE_DELAY_TIME preference on each broadcast and written back whenever it
 * changes.
 */
package com.apps.gurutech.caloriesout;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Default run interval of 60000 ms, used until onReceive replaces it with the stored
	 * preference.
	 */
	private static long wakeDelay = 1*60*1000;	// Inexact 1 minute wake delay for repeating run alarms

	public static void scheduleAlarms(Context context)
    {

		int runTimeSched = 0;	// no schedule
		SharedPreferences pref = context.getSharedPreferences("RunTimePref", Context.MODE_PRIVATE);
		runTimeSched = pref.getInt("RunTimeSched", 0);

		ScheduleWindow sw = new ScheduleWindow();
		switch(runTimeSched)
		{
			case 0:	// no schedule, cancel start/stop alarms, start run alarms if the service is not running
			{
				Intent startIntent = new Intent("com.apps.gurutech.caloriesout.CALORIES_OUT_START_SERVICE");
				// FLAG_NO_CREATE returns null when no matching pending broadcast exists, so cancel
				// is only called for an alarm that was set; the lookup must use the same action
				// and request code 0 that were used when it was created.
				PendingIntent sender = PendingIntent.getBroadcast(context, 0, startIntent , PendingIntent.FLAG_NO_CREATE);
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				if (sender != null) am.cancel(sender);

				Intent endIntent = new Intent("com.apps.gurutech.caloriesout.CALORIES_OUT_STOP_SERVICE");
				sender = PendingIntent.getBroadcast(context, 0, endIntent, PendingIntent.FLAG_NO_CREATE);
				am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				if (sender != null) am.cancel(sender);

				// Without a window, run alarms begin right away, first firing after wakeDelay,
				// unless the service is already running.
				if(!AppUtils.isServiceRunning(context)) {
					scheduleRunAlarm(context, wakeDelay);
				}

				return;
			}

			case 1:
				sw.setSchedule(ScheduleType.SCHED1);
				break;

			case 2:
				sw.setSchedule(ScheduleType.SCHED2);
				break;
		}

        long startTime = sw.getStartMillis();
        long endTime = sw.getEndMillis();

		// If timer is already past end today, reset to start and stop for tomorrow
		if(System.currentTimeMillis() > endTime)
		{
			// Example: at 22:00 with a window of 08:00 to 20:00, both times move one day ahead, so
			// the first start fires tomorrow at 08:00 instead of firing immediately for a window
			// that has already passed.
			startTime += DateUtils.DAY_IN_MILLIS;	// + 1 day
			endTime += DateUtils.DAY_IN_MILLIS;		// + 1 day
		}

        Intent startIntent = new Intent("com.apps.gurutech.caloriesout.CALORIES_OUT_START_SERVICE"); 
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent, so the new repeating
        // alarm replaces the one set before rather than adding to it.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, startIntent , PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at a wall-clock time and wakes the device, and INTERVAL_DAY repeats it
        // every day.
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, AlarmManager.INTERVAL_DAY, sender);

        Intent endIntent  = new Intent("com.apps.gurutech.caloriesout.CALORIES_OUT_STOP_SERVICE"); 
        sender = PendingIntent.getBroadcast(context, 0, endIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, endTime, AlarmManager.INTERVAL_DAY, sender);
    }

	/**
	 * The run alarm targets this receiver explicitly, firing first wakeDelay ms from now and then
	 * about every wakeDelay ms; setInexactRepeating lets the system batch it, so the timing can
	 * drift.
	 */
	private static void scheduleRunAlarm(Context context, long wakeDelay) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction("com.apps.gurutech.caloriesout.CALORIES_OUT_RUN_SERVICE");

		PendingIntent sender = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + wakeDelay,
				wakeDelay,
				sender);
	}

	/**
	 * Stops the background service even when no pending alarm with this action was found.
	 */
	private static void cancelAlarm(Context context, String action) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(action);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_NO_CREATE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (sender != null) am.cancel(sender);
		AlarmReceiver.stopBackgroundService(context);
	}
	
	/**
	 * Start and stop are looked up with action-only intents, matching how scheduleAlarms created
	 * them, while the run alarm uses the explicit-component intent built in scheduleRunAlarm,
	 * because the component is part of PendingIntent matching.
	 */
	public static void resetAlarms(Context context) {
		Intent startIntent = new Intent("com.apps.gurutech.caloriesout.CALORIES_OUT_START_SERVICE"); 
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, startIntent , PendingIntent.FLAG_NO_CREATE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (sender != null) am.cancel(sender);
		
		Intent endIntent  = new Intent("com.apps.gurutech.caloriesout.CALORIES_OUT_STOP_SERVICE"); 
		sender = PendingIntent.getBroadcast(context, 0, endIntent, PendingIntent.FLAG_NO_CREATE);
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (sender != null) am.cancel(sender);

		cancelAlarm(context,"com.apps.gurutech.caloriesout.CALORIES_OUT_RUN_SERVICE");
	}
	
	public static void stopBackgroundService(Context context) {
		Intent runService = new Intent(context, CaloriesOutBGService.class);
		if(AppUtils.isServiceRunning(context)) {
			context.stopService(runService);
		}		
	}
	
	@Override
	    public void onReceive(Context context, Intent intent) {
		// Loading the stored delay means an interval chosen by an earlier broadcast still applies
		// after the process restarts.
		wakeDelay = (Long)AppUtils.getPreference(context,PrefKey.WAKE_DELAY_TIME);

		if(intent.getAction() == null)
		{
			cancelAlarm(context,null);
			return;
		}

		// A start broadcast matches neither of the later checks, so all it does is schedule the
		// run alarms.
		if (intent.getAction().equals("com.apps.gurutech.caloriesout.CALORIES_OUT_START_SERVICE"))
		{
			// Start the repeating run alarms for the scheduled window
			scheduleRunAlarm(context, wakeDelay);
		}

		if (intent.getAction().equals("com.apps.gurutech.caloriesout.CALORIES_OUT_STOP_SERVICE"))
		{
			cancelAlarm(context,"com.apps.gurutech.caloriesout.CALORIES_OUT_RUN_SERVICE");
			return;
		}

		if (intent.getAction().equals("com.apps.gurutech.caloriesout.CALORIES_OUT_RUN_SERVICE"))
		{
			// The run alarm is only re-created when its interval changes; otherwise the existing
			// repeating alarm keeps firing.
			boolean reschedule = false;

			if(AppUtils.isServiceRunning(context)) // If service is currently running
			{
				// Use a shorter wake delay while recording
				final long recording_delay = (40 * 1000);	//  40 seconds.

				if(wakeDelay != recording_delay)
				{
					wakeDelay = recording_delay;
					AppUtils.setPreference(context, PrefKey.WAKE_DELAY_TIME,wakeDelay);
					reschedule = true;
				}

				// Hand the run alarm to the running service
				AppUtils.prepareServiceRun(context);
				CaloriesOutBGService.wakeThreads();
			}
			else
			{
				// Use the normal one minute wake delay while not recording
				final long okTimeForMinuteBetweenRecording_millis = 60 * 1000;

				if(wakeDelay != okTimeForMinuteBetweenRecording_millis)
				{
					wakeDelay = okTimeForMinuteBetweenRecording_millis;
					AppUtils.setPreference(context, PrefKey.WAKE_DELAY_TIME,wakeDelay);
					reschedule = true;
				}

				// If a pause was requested, skip this start and wait two minutes instead
				boolean isPauseRequest =(Boolean) AppUtils.getPreference(context, PrefKey.PAUSE_REQUEST);
				if(isPauseRequest) {
					// Example: a pause sets 120000 ms and reschedules; the next run broadcast
					// loads 120000, sees it differs from 60000, restores 60000 and starts the
					// service, so exactly one start is skipped.
					wakeDelay = 2 * 60 * 1000;
					AppUtils.setPreference(context, PrefKey.PAUSE_REQUEST, false);
					AppUtils.setPreference(context, PrefKey.WAKE_DELAY_TIME, wakeDelay);
					reschedule = true;
				} else {
					Intent intentBG = new Intent(context, CaloriesOutBGService.class);
					AppUtils.prepareServiceRun(context);
					context.startService(intentBG);
				}
			}

			// And we schedule our next alarm
			if(reschedule)
				scheduleRunAlarm(context, wakeDelay);
		}
    }
}
