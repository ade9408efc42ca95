/*
 * Holds the figures for an activity report: one accumulator per period and value type, the current
 * bucket index for each period, and summary totals and averages. Every field is static, so all
 * instances read and write the same state, and Java serialization of an instance carries none of
 * it. initialize must run before addValue, setValue or getSeries, because it creates the
 * accumulators those methods index into. updateBuckets or updateBucket move the current buckets to
 * a timestamp, and resetBuckets restores the last bucket of each period. The average getters
 * divide the stored totals by divisor.
 */
package com.apps.gurutech.caloriesout;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Calendar;

public class ActivityStats implements Serializable {
	    // Report period indices
	 	public static final int PERIOD_HOURLY = ReportPeriod.HOURLY.ordinal();
	 	public static final int PERIOD_DAILY = ReportPeriod.DAILY.ordinal();
	 	public static final int PERIOD_MONTHLY = ReportPeriod.MONTHLY.ordinal();
	 	public static final int PERIOD_MAX = ReportPeriod.MAX.ordinal();
	 	// Type of Series Values
	 	public static final int VALUE_CALORIES = ReportType.CALORIES.ordinal();
		public static final int VALUE_DISTANCE = ReportType.DISTANCE.ordinal();
		public static final int VALUE_DURATION = ReportType.DURATION.ordinal();
		public static final int VALUE_MAX = ReportType.MAX.ordinal();
					
		public static String reportTitle;
		public static String [] seriesTitles = new String[1];
		public static String [][]seriesLabels = new String[PERIOD_MAX][VALUE_MAX];
		/**
		 * Gives 24 hours, 7 days and 12 months, the same sizes as the hourly, daily and monthly
		 * value arrays below.
		 */
		public static int [] bucketSizes = { 24, 7, 12 };
		public static int [] hourlyValues = new int [24];
		public static int [] dailyValues = new int [7];
		public static int [] monthlyValues = new int [12];
		/**
		 * initialize creates this with 24 columns for every period, the largest bucket count, so
		 * the daily and monthly rows have unused columns.
		 */
		public static int [][]bucketOccurrences;
		/**
		 * The elements stay null until initialize creates one accumulator for each period and
		 * value type.
		 */
		public static ReportAccumulator [][] series = new ReportAccumulator[PERIOD_MAX][VALUE_MAX];
		/**
		 * Starts at the last bucket of each period, the same values that resetBuckets writes back.
		 */
		public static int []currentBuckets = { 23, 6 , 11};
		public static String [] reportTypes = new String[PERIOD_MAX];
		public static String [] reportElements = new String[VALUE_MAX];
		private static long rangeStart = 0;
		private static long rangeEnd = 0;
		private static float totalHours = 0;
		private static float distanceSum = 0;
		private static float averageSpeed = 0;
		private static int totalCalories = 0;
		private static int startWeight = 0;
		private static int endWeight = 0;
		/**
		 * setDivisor keeps this at one or more, and the average getters also turn a zero into one
		 * before dividing.
		 */
		private static int divisor = 1;
		private static float averageIntensity = 0;
		private static float averageStreakMinutes = 0;
	
		/**
		 * Returns the accumulator's values field itself. Before initialize the element is null, so
		 * this throws NullPointerException.
		 */
		public SparseArray getSeries (int period, int valueType) {
			return series[period][valueType].values;
		}
		
		/**
		 * Period 0 is hourly, 1 daily, 2 monthly; any other period yields an empty label.
		 */
		public static String getBucketLabel(int period, int key) {
			String value = "";
			switch (period) {
			case 0:
				value = AppUtils.getHourLabel(key);
				break;
			case 1:
				value = AppUtils.getDayLabel(key);
				break;
			case 2:
				value = AppUtils.getMonthLabel(key);
			}
			return value;		
		}
		public void resetBuckets() {
			currentBuckets[PERIOD_HOURLY] = 23;
			currentBuckets[PERIOD_DAILY] = 6;
			currentBuckets[PERIOD_MONTHLY] = 11;
		}
		public void addValue(int period, int valueType, int key, float value) {
			series[period][valueType].addValue(key, value);
		}
		public void setValue(int period, int valueType, int key, float value) {
			series[period][valueType].setValue(key, value);
		}
		public void setTotalHours(float value) {
			totalHours = AppUtils.roundValue(value);
		}
		public void setDistanceSum(float value) {
			distanceSum = AppUtils.roundValue(value);
		}
		/**
		 * Integer division drops the remainder: 1000 calories over divisor 3 gives 333.
		 */
		public int getAverageCaloriesPerDay() {
			if (divisor == 0) divisor = 1;
			return totalCalories /divisor;
		}
		public float getAverageMinutesPerDay() {
			if (divisor == 0) divisor = 1;
			// Total hours are scaled by 60 before dividing, e.g. 5 hours over divisor 10 gives 30.
			return (totalHours * 60) / ((float)divisor);
		}
		public float getAverageDistance() {
			if (divisor == 0) divisor = 1;
			return AppUtils.roundValue(distanceSum / (float)divisor);
		}
		public void setDivisor(int value) {
			if (value > 0) divisor = value;
 			else divisor = 1;
		}
		/**
		 * Values are truncated toward zero, e.g. 70.9 returns 70.
		 */
		public int getAverageIntensity() {
			return (int)averageIntensity;
		}
		public int getAverageStreakMinutes() {
			return (int)averageStreakMinutes;
		}
		public void setAverageIntensity(float value) {
			averageIntensity = value;
		}
		public void setAverageStreakMinutes(float value) {
			averageStreakMinutes = value;
		}
		public void setTotalCalories(int value) {
			totalCalories = value;
		}
		public void setStartWeight(int value) { 
			startWeight = value;
		}
		public void setEndWeight(int value) { 
			endWeight = value;
		}
		/**
		 * Sets all three current buckets from one timestamp in the device's default time zone.
		 */
		public void updateBuckets(long time) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(time);
			currentBuckets[PERIOD_HOURLY] = cal.get(Calendar.HOUR_OF_DAY);
			// Calendar days run from 1 (Sunday) to 7, so subtracting one gives buckets 0 to 6; a
			// Tuesday gives 3 - 1 = 2. Hours (0 to 23) and months (0 to 11) already fit their
			// bucket counts.
			currentBuckets[PERIOD_DAILY] = cal.get(Calendar.DAY_OF_WEEK) -1;
			currentBuckets[PERIOD_MONTHLY] = cal.get(Calendar.MONTH);
		}
	 
		public void initialize(Context ctx){
			Resources res = ctx.getResources();
			seriesTitles = res.getStringArray(R.array.Series_title);
			reportTypes = res.getStringArray(R.array.ReportType);
			reportElements = res.getStringArray(R.array.ReportElement);
	
			for (int i = 0; i < PERIOD_MAX; i++) {
				for (int k = 0; k < VALUE_MAX; k++) {
					// Each accumulator gets this instance. A repeated call replaces any earlier
					// accumulators and drops their values.
					series[i][k] = new ReportAccumulator(this);
				}
			}
			// New arrays replace the old ones, so calling initialize again clears the hourly,
			// daily and monthly values.
			hourlyValues = new int [24];
			dailyValues = new int [7];
			monthlyValues = new int [12];
			bucketOccurrences= new int[PERIOD_MAX][24];
		}
	
		public void setAverageSpeed(float value){
			averageSpeed = AppUtils.roundValue(value);
		}
	
		public float getTotalHours() {
			return totalHours;
		}
		public float getDistanceSum() {
			return distanceSum;
		}
		public float getAverageSpeed() {
			return averageSpeed;
		}
		public int getTotalCalories() {
			return totalCalories;
		}
		public long getRangeStart() {
			return rangeStart;
		}
		public long getRangeEnd() {
			return rangeEnd;
		}
		public int getStartWeight() {
			return startWeight;
		}
		public int getEndWeight() {
			return endWeight;
		}	
		/**
		 * Refreshes only the bucket for one period, using the same period numbering as
		 * getBucketLabel.
		 */
		public void updateBucket(int period, long time){
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(time);
			// Any other period value leaves every bucket unchanged.
			switch (period) {
				case 0:
					currentBuckets[PERIOD_HOURLY] = cal.get(Calendar.HOUR_OF_DAY);
					break;
				case 1:
					currentBuckets[PERIOD_DAILY] = cal.get(Calendar.DAY_OF_WEEK) -1;
					break;
				case 2:
					currentBuckets[PERIOD_MONTHLY] = cal.get(Calendar.MONTH);
			}	
		}
		public void setRangeStart(long value) {
			rangeStart = value;
		}
		public void setRangeEnd(long value) {
			rangeEnd = value;
		}
}
