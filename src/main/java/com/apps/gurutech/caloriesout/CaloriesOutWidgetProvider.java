/*
 * Keeps the home-screen widget's running daily totals in the WidgetPref preferences and draws
 * them. CaloriesOutService clears its own daily totals when it hands them to pushUpdate, so the
 * values saved here are where the day adds up. A daily alarm sends a custom broadcast, and
 * onReceive takes the latest record and passes it to the same merge. refreshWidgets loads the
 * saved totals, starts a new day when the date has changed, adds any new record, saves, and then
 * redraws each widget.
 */
package com.apps.gurutech.caloriesout;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

/**
 * Provides implementation of AppWidget Provider
 */
public class CaloriesOutWidgetProvider extends AppWidgetProvider{

	@Override
	public void onReceive(Context context,Intent intent) {

		super.onReceive(context,intent);

		// CaloriesOutService pushes its totals only while widgetEnabled is true. An update
		// broadcast turns the flag on, and disabling the widget turns it off.
		if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
			AppUtils.setBooleanPreference(context, "widgetEnabled", true);
		if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
			AppUtils.setBooleanPreference(context, "widgetEnabled", false);

			// The cancel finds the alarm only because this intent matches the one onEnabled
			// scheduled: the same action and request code 0.
			Intent i = new Intent("CALORIES_OUT_WIDGET_UPDATE");
			PendingIntent sender = PendingIntent.getBroadcast(context, 0, i, 0);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
		}

		if ("CALORIES_OUT_WIDGET_UPDATE".equals(intent.getAction())) {

			// The daily alarm from onEnabled lands here and follows the same merge and redraw path
			// as a service push.
			DailyRecord mData = CaloriesOutBGService.takeDailyRecord();
			CaloriesOutWidgetProvider.pushUpdate(context, mData);

			return;
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		DailyRecord mData = CaloriesOutBGService.takeDailyRecord();
		CaloriesOutWidgetProvider.refreshWidgets(context, appWidgetManager, appWidgetIds, 
				mData);
	}

	@Override
	public void onEnabled(Context context) {
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent("CALORIES_OUT_WIDGET_UPDATE"),
				PendingIntent.FLAG_CANCEL_CURRENT);

		// The first alarm is set for the start of today, and it repeats every INTERVAL_DAY after
		// that.
		long firstTime = AppUtils.startOfDay(System.currentTimeMillis());
		long interval = AlarmManager.INTERVAL_DAY;

		am.setRepeating(AlarmManager.RTC,firstTime, 	
				interval, sender);
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		Intent i = new Intent("CALORIES_OUT_WIDGET_UPDATE");
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, i, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		super.onDisabled(context);
	}

	public static void pushUpdate(Context context, DailyRecord data) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		refreshWidgets(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), CaloriesOutWidgetProvider.class.getName())), data);
	}

	private static void refreshWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, DailyRecord data){

		AppUtils.loadSettings(context);
		AppUtils.loadUnits(context);
		DailyRecord mData = loadData(context);

		boolean doSave = false;

		// A saved date that differs from today's start means the totals belong to an earlier day.
		// They are zeroed before anything is added, and the reset alone is enough to force a save.
		if(mData.getDate() != AppUtils.startOfDay(System.currentTimeMillis())) {
			mData.reset();			
			mData.setDate(System.currentTimeMillis());
			doSave = true;
		}		

		// A record is merged only when its distance is positive, so calories or duration that come
		// with zero distance are dropped. For example, a saved distance of 1.8 plus an incoming
		// 0.6 is stored as 2.4.
		if(data.getDistance() > 0) {
			doSave = true;
			mData.setDate(data.getDate());
			mData.setDuration(mData.getDuration() + data.getDuration());
			mData.setCalories(mData.getCalories() + data.getCalories());
			mData.setDistance(mData.getDistance() + data.getDistance());
		}

		if(doSave)
			saveData(mData, context);

		// Every widget instance registered for this provider is redrawn. The ids are looked up
		// again here instead of coming from the caller.
		for(int appWidgetId : appWidgetManager.getAppWidgetIds(new ComponentName(context, CaloriesOutWidgetProvider.class))) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

			remoteViews.setTextViewText(R.id.dateId, AppUtils.formatDate(mData.getDate(), context));
			// The average speed goes through the same convertDistance as the distance before it is
			// rounded.
			float speed = AppUtils.roundValue(AppUtils.convertDistance(mData.getAverageSpeed()));
			String sVal = String.valueOf(speed) + 
					AppUtils.speedUnit;

			remoteViews.setTextViewText(R.id.speedId, sVal);

			int calories = mData.getCalories(); 
			String cVal = String.valueOf(calories) + " " + context.getString(R.string.widgetCalories);
			remoteViews.setTextViewText(R.id.caloriesId, cVal);

			float distance = AppUtils.roundValue(AppUtils.convertDistance(mData.getDistance()));
			String dVal = String.valueOf(distance) + AppUtils.distanceUnit;
			remoteViews.setTextViewText(R.id.distanceId, dVal);

			Intent intent = new Intent(context, MainReportActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Tapping anywhere on the widget layout opens MainReportActivity in a new task.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.layout, pendingIntent);
			appWidgetManager.updateAppWidget( appWidgetId, remoteViews );
		}
	}

	private static void saveData(DailyRecord data, Context context) {
		SharedPreferences pref = context.
				getSharedPreferences("WidgetPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// loadData reads the values back through the same keys, so both methods must change
		// together.
		editor.putLong("WidgetDate", data.getDate());
		editor.putFloat("WidgetDuration", data.getDuration());
		editor.putFloat("WidgetDistance", data.getDistance());
		editor.putInt("WidgetCalories", data.getCalories());

		editor.commit();
	}

	private  static DailyRecord loadData(Context context) {
		DailyRecord data = new DailyRecord();
		SharedPreferences pref = context.
				getSharedPreferences("WidgetPref", Context.MODE_PRIVATE);

		// When nothing has been saved yet, each value falls back to 0.
		data.setDate(pref.getLong("WidgetDate", 0));
		data.setDuration(pref.getFloat("WidgetDuration", 0));
		data.setCalories(pref.getInt("WidgetCalories", 0));
		data.setDistance(pref.getFloat("WidgetDistance", 0));

		return data;
	}
}
