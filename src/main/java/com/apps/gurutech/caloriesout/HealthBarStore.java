/*
 * Keeps the day's health bar statistics in the private preferences file "HealthBarValues", tagged
 * with the day of year and the year they belong to. saveActivity adds each finished activity to
 * the day's totals and joins activities that start within a minute of the previous one's end into
 * a running temp activity, which is promoted to the stored longest one when a gap closes it.
 * loadDailyStats copies the stored day into static fields, and the getters read those fields, so
 * it must run before the getters reflect stored data. Durations are kept in seconds and reported
 * in minutes.
 */
package com.apps.gurutech.caloriesout;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import java.util.Calendar;

public class HealthBarStore {

	/**
	 * Cached copies of the stored day, filled by loadDailyStats; the durations are in seconds.
	 */
	private static int totalDuration= 0;
	private static int totalCalories= 0;
	private static int longestIntensity = 0;
	private static int longestDuration= 0;

	public static int getTotalDuration(){
		// Seconds to whole minutes, rounded: 90 s gives 1.5, which rounds to 2.
		return Math.round((float)totalDuration/60);
	}

	public static void loadDailyStats(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("HealthBarValues", Context.MODE_PRIVATE);
		Calendar currentDate = Calendar.getInstance();
		// The day of the year and the year are both compared, so the same date a year later is a
		// new day.
		if (currentDate.get(Calendar.DAY_OF_YEAR) == prefs.getInt("DayOFYear", -1)
				&& currentDate.get(Calendar.YEAR) == prefs.getInt("Year", -1)) {
			totalDuration = prefs.getInt("TotalDayDuration", 0);
			totalCalories = prefs.getInt("TotalDayCalories", 0);
			//check which longest activity is bigger
			int longestCalories = prefs.getInt("CaloriesLongestActivity", 0);
			int tempCalories = prefs.getInt("CaloriesLongestActivityTemp", 0);
			// The closed longest activity and the still-open temp activity are compared by
			// calories; on a tie the temp one is shown.
			if (longestCalories > tempCalories ){
				longestDuration = prefs.getInt("DurationLongestActivity", 0);
				// Intensity is stored as a float but cached as an int, rounded here before
				// getLongestIntensity converts it.
				longestIntensity = Math.round(prefs.getFloat("IntensityLongestActivity", 0));
			}
			else{
				longestDuration = prefs.getInt("DurationLongestActivityTemp", 0);
				longestIntensity = Math.round(prefs.getFloat("IntensityLongestActivityTemp", 0));
			}

		}
		else{
			// Another day, or no stored day (the -1 defaults), shows zeros without changing the
			// stored values.
			totalDuration= 0;
			totalCalories= 0;
			longestDuration= 0;
			longestIntensity= 0;
		}
	}

	public static void saveActivity(Context context, long activityStartTime, int activityDuration, float activityIntensity, int calories){
		SharedPreferences prefs = context.getSharedPreferences("HealthBarValues", Context.MODE_PRIVATE);
		Calendar today = Calendar.getInstance();
		SharedPreferences.Editor prefsEditor = prefs.edit();


		if (today.get(Calendar.DAY_OF_YEAR) == prefs.getInt("DayOFYear", -1)
				&& today.get(Calendar.YEAR) == prefs.getInt("Year", -1)) {

			// These refresh the cached totals with the values before this activity is added, not
			// after.
			totalDuration = prefs.getInt("TotalDayDuration", 0);
			totalCalories = prefs.getInt("TotalDayCalories", 0);


			prefsEditor.putInt("TotalDayDuration", totalDuration + activityDuration);
			prefsEditor.putInt("TotalDayCalories", totalCalories + calories);

			int currentCalories = prefs.getInt("CaloriesLongestActivity", 0);
			int tempDuration = prefs.getInt("DurationLongestActivityTemp", 0);
			float tempIntensity = prefs.getFloat("IntensityLongestActivityTemp", 0);
			int tempCalories = prefs.getInt("CaloriesLongestActivityTemp", 0);
			//less than one minute and current activity not zero wlll mean this is part of same activity
			if ((activityStartTime - prefs.getLong("ActivityEndTime", 0) < DateUtils.MINUTE_IN_MILLIS) && activityDuration > 0){
				// Duration-weighted average: 600 s at 2.0 joined with 300 s at 4.0 gives (1200 +
				// 1200) / 900, about 2.67.
				prefsEditor.putFloat("IntensityLongestActivityTemp", ((float)tempDuration*tempIntensity + (float)activityDuration*activityIntensity)/((float) tempDuration + activityDuration));
				prefsEditor.putInt("DurationLongestActivityTemp", (tempDuration + activityDuration));
				prefsEditor.putInt("CaloriesLongestActivityTemp", tempCalories + calories);
			}
			else{
				// A gap of a minute or more closes the temp activity; it replaces the longest only
				// if its calories are higher, and the new activity then starts a fresh temp.
				if (tempCalories > currentCalories){
					prefsEditor.putFloat("IntensityLongestActivity", tempIntensity);
					prefsEditor.putInt("DurationLongestActivity", tempDuration);
					prefsEditor.putInt("CaloriesLongestActivity", tempCalories);
				}

				prefsEditor.putFloat("IntensityLongestActivityTemp", activityIntensity);
				prefsEditor.putInt("DurationLongestActivityTemp", activityDuration);
				prefsEditor.putInt("CaloriesLongestActivityTemp", calories);			        		
			}
		}
		else {
			//first log of the day of the year, clear all values in preferences
			prefsEditor.putInt("TotalDayDuration", activityDuration);
			prefsEditor.putInt("TotalDayCalories", calories);

			prefsEditor.putInt("DurationLongestActivityTemp", 	activityDuration);
			prefsEditor.putInt("DurationLongestActivity", 0);

			prefsEditor.putInt("CaloriesLongestActivityTemp", calories);
			prefsEditor.putInt("CaloriesLongestActivity", 0);

			prefsEditor.putFloat("IntensityLongestActivityTemp", activityIntensity);
			prefsEditor.putFloat("IntensityLongestActivity", 0f);

			// Storing the date makes later calls on the same day take the accumulating branch.
			prefsEditor.putInt("DayOFYear", today.get(Calendar.DAY_OF_YEAR));
			prefsEditor.putInt("Year", today.get(Calendar.YEAR));

		}

		// The start is in milliseconds and the duration in seconds: a start of 1,000,000 ms and
		// 120 s gives 1,120,000, which the next call compares its start against.
		prefsEditor.putLong("ActivityEndTime", activityStartTime + activityDuration*1000);

		// commit writes synchronously, so the values are stored before this method returns.
		prefsEditor.commit();
	}


	public static int getTotalCalories() {
		return totalCalories;
	}

	public static int getLongestIntensity() {
		// The rounded intensity goes through AppUtils.speedToMet and the result is rounded again.
		return Math.round(AppUtils.speedToMet(longestIntensity));
	}

	public static int getLongestDuration() {
		// Seconds to rounded minutes, as in getTotalDuration.
		return Math.round((float)longestDuration/60);
	}
}
