/*
 * Computes an activity report off the main thread from two cursors taken from the activity's
 * reportStore, one of weight entries and one of calorie samples, over
 * MainReportActivity.reportStart to reportEnd. doInBackground first fills the static bucket counts
 * in ActivityStats. It then walks the samples in cursor order, tracking the weight in effect,
 * adding each sample into nine series and finding each day's best streak. Finally it writes totals
 * and averages into activity.reportStruct, sets the series labels, and divides each series by its
 * bucket counts.
 */
package com.apps.gurutech.caloriesout;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.util.Calendar;

class ReportCalculateTask extends AsyncTask<Void, Void, Integer>
{
	final MainReportActivity activity;
	ReportCalculateTask(MainReportActivity a) { activity = a; }

	/**
	 * Averages each series bucket over its sample count from bucketOccurrences, then scales distance
	 * and duration. Hourly durations are divided by 60, other periods by 3600. A bucket count of 0
	 * gives infinity or NaN.
	 */
	private void normalizeValues()
	{
		// Distance sums are divided by 1000 / convertDistance(1). If convertDistance(1) returned
		// 0.5, the divisor would be 2000.
		float metersPerDistanceUnit = 1000.0f * (1.0f / AppUtils.convertDistance(1.0f));
		for(int p = 0; p < ActivityStats.PERIOD_MAX; ++p)
		{
			// Duration sums are in seconds, so hourly buckets come out in minutes and daily and
			// monthly buckets in hours, matching setUnits.
			float timeDivisor = p == ActivityStats.PERIOD_HOURLY ? 60.0f : 3600.0f;
			for(int t = 0; t < ActivityStats.VALUE_MAX; ++t)
			{
				float dataDivisor =
					t == ActivityStats.VALUE_DISTANCE ? metersPerDistanceUnit :
					t == ActivityStats.VALUE_DURATION ? timeDivisor :
						1.0f;
				SparseArray series = activity.reportStruct.getSeries(p, t);
				for(int i = 0; i < series.size(); ++i)
				{
					int time = series.keyAt(i);
					// Each total is averaged over how often its bucket occurs in the range. For
					// example, an hourly duration total of 7200 seconds for an hour seen 4 times
					// gives 1800 / 60 = 30 minutes.
					int samples = ActivityStats.bucketOccurrences[p][time];
					float value = (Float)series.get(time);
					value /= (float)samples;
					value /= dataDivisor;
					value = AppUtils.roundValue(value);
					activity.reportStruct.setValue(p, t, time, value);
				}
			}
		}
	}

	/**
	 * Adds one sample to all nine series: calories, distance and duration, each keyed by hour of
	 * day, 0-based weekday and 0-based month.
	 */
	private void accumulateSample(int hr, int day, int mo, float calories, float dist, float dur)
	{
		activity.reportStruct.addValue(ActivityStats.PERIOD_HOURLY, ActivityStats.VALUE_CALORIES, hr, calories);
		activity.reportStruct.addValue(ActivityStats.PERIOD_HOURLY, ActivityStats.VALUE_DISTANCE, hr, dist);
		activity.reportStruct.addValue(ActivityStats.PERIOD_HOURLY, ActivityStats.VALUE_DURATION, hr, dur);
		activity.reportStruct.addValue(ActivityStats.PERIOD_DAILY, ActivityStats.VALUE_CALORIES, day, calories);
		activity.reportStruct.addValue(ActivityStats.PERIOD_DAILY, ActivityStats.VALUE_DISTANCE, day, dist);
		activity.reportStruct.addValue(ActivityStats.PERIOD_DAILY, ActivityStats.VALUE_DURATION, day, dur);
		activity.reportStruct.addValue(ActivityStats.PERIOD_MONTHLY, ActivityStats.VALUE_CALORIES, mo, calories);
		activity.reportStruct.addValue(ActivityStats.PERIOD_MONTHLY, ActivityStats.VALUE_DISTANCE, mo, dist);
		activity.reportStruct.addValue(ActivityStats.PERIOD_MONTHLY, ActivityStats.VALUE_DURATION, mo, dur);
	}

	/**
	 * Sets, per period, how many times each bucket occurs between min and max, and also sets the
	 * report title. normalizeValues divides by these shared static counts, so this method must run
	 * before it.
	 */
	private void fillRangeCounts(long min, long max)
	{
		int days = AppUtils.daysBetween(min, max);
		Calendar c = AppUtils.toCalendar(min);
		int firstHour = c.get(Calendar.HOUR_OF_DAY);
		int firstDay = c.get(Calendar.DAY_OF_WEEK) - 1;
		int firstMonth = c.get(Calendar.MONTH);
		int firstYear = c.get(Calendar.YEAR);
		c = AppUtils.toCalendar(max);
		int lastHour = c.get(Calendar.HOUR_OF_DAY);
		int lastDay = c.get(Calendar.DAY_OF_WEEK) - 1;
		int lastMonth = c.get(Calendar.MONTH);
		int lastYear = c.get(Calendar.YEAR);
		// hourly
		for (int i = 0; i < ActivityStats.bucketSizes[ActivityStats.PERIOD_HOURLY]; ++i)
		{
			ActivityStats.bucketOccurrences[ActivityStats.PERIOD_HOURLY][i] = days;
		}
		// When the range spans more than one day, the hours before the first hour and after the
		// last hour appear one time fewer. For example, 3 days from 10:00 to 08:00 gives hours 0-8
		// and 10-23 a count of 2, and hour 9, before the first hour and after the last, a count of 1.
		if(days > 1)
		{
			for (int i = 0; i < firstHour; ++i)
			{
				ActivityStats.bucketOccurrences[ActivityStats.PERIOD_HOURLY][i] -= 1;
			}
			for (int i = lastHour + 1; i < ActivityStats.bucketSizes[ActivityStats.PERIOD_HOURLY]; ++i)
			{
				ActivityStats.bucketOccurrences[ActivityStats.PERIOD_HOURLY][i] -= 1;
			}
		}
		// daily
		// weeks (Sunday to Saturday) touched by the range
		days = ((firstDay + days - 1) / ActivityStats.bucketSizes[ActivityStats.PERIOD_DAILY]) + 1;
		// For example, with 7 daily buckets, a range starting on weekday 5 and lasting 10 days
		// touches (5 + 10 - 1) / 7 + 1 = 3 weeks.
		for(int i = 0; i < ActivityStats.bucketSizes[ActivityStats.PERIOD_DAILY]; ++i)
		{
			ActivityStats.bucketOccurrences[ActivityStats.PERIOD_DAILY][i] = days;
		}
		if(days > 1)
		{
			for (int i = 0; i < firstDay; ++i)
			{
				ActivityStats.bucketOccurrences[ActivityStats.PERIOD_DAILY][i] -= 1; // -1 for the first week
			}
			for (int i = lastDay + 1; i < ActivityStats.bucketSizes[ActivityStats.PERIOD_DAILY]; ++i)
			{
				ActivityStats.bucketOccurrences[ActivityStats.PERIOD_DAILY][i] -= 1; // -1 for the last week
			}
		}
		// monthly
		days = (lastYear - firstYear) + 1;
		// Here days holds the number of calendar years touched, and each month starts with that
		// count.
		for(int i = 0; i < ActivityStats.bucketSizes[ActivityStats.PERIOD_MONTHLY]; ++i)
		{
			ActivityStats.bucketOccurrences[ActivityStats.PERIOD_MONTHLY][i] = days;
		}
		if(days > 1)
		{
			// Take a range over three calendar years from month 10 to month 1. Months 0, 1, 10 and
			// 11 keep a count of 2, and months 2 to 9 drop to 1.
			for (int i = 0; i < firstMonth; ++i)
			{
				ActivityStats.bucketOccurrences[ActivityStats.PERIOD_MONTHLY][i] -= 1; // -1 for the first month
			}
			for (int i = lastMonth + 1; i < ActivityStats.bucketSizes[ActivityStats.PERIOD_MONTHLY]; ++i)
			{
				ActivityStats.bucketOccurrences[ActivityStats.PERIOD_MONTHLY][i] -= 1; // -1 for the last month
			}
		}
		ActivityStats.reportTitle = activity.formatRange(min, max);
	}

	/**
	 * Labels the duration series in minutes for hourly buckets and in hours otherwise, the units
	 * that normalizeValues produces.
	 */
	private void setUnits()
	{
		ActivityStats.seriesLabels[ActivityStats.PERIOD_HOURLY][ActivityStats.VALUE_CALORIES] = AppUtils.caloriesUnit;
		ActivityStats.seriesLabels[ActivityStats.PERIOD_HOURLY][ActivityStats.VALUE_DISTANCE] = AppUtils.distanceUnit;
		ActivityStats.seriesLabels[ActivityStats.PERIOD_HOURLY][ActivityStats.VALUE_DURATION] = AppUtils.minutesUnit;
		ActivityStats.seriesLabels[ActivityStats.PERIOD_DAILY][ActivityStats.VALUE_CALORIES] = AppUtils.caloriesUnit;
		ActivityStats.seriesLabels[ActivityStats.PERIOD_DAILY][ActivityStats.VALUE_DISTANCE] = AppUtils.distanceUnit;
		ActivityStats.seriesLabels[ActivityStats.PERIOD_DAILY][ActivityStats.VALUE_DURATION] = AppUtils.hoursUnit;
		ActivityStats.seriesLabels[ActivityStats.PERIOD_MONTHLY][ActivityStats.VALUE_CALORIES] = AppUtils.caloriesUnit;
		ActivityStats.seriesLabels[ActivityStats.PERIOD_MONTHLY][ActivityStats.VALUE_DISTANCE] = AppUtils.distanceUnit;
		ActivityStats.seriesLabels[ActivityStats.PERIOD_MONTHLY][ActivityStats.VALUE_DURATION] = AppUtils.hoursUnit;
	}

	@Override
	protected Integer doInBackground(Void... voids)
	{
		int rv = 1;
		// Column 0 of both cursors is a time in milliseconds. Weight rows hold weight and unit in
		// columns 1 and 2. Calorie rows hold duration, speed and calories in columns 1, 2 and 5.
		Cursor weightCursor = activity.reportStore.queryWeights();
		Cursor calorieCursor = activity.reportStore.queryCalories();
		float calorieTotal = 0.0f;
		float durationSum = 0.0f;
		float distanceMeters = 0.0f;
		// The method returns 1 whether or not both cursors were obtained. When either cursor is
		// null, no report values are set, but the progress dialog is still dismissed.
		if(weightCursor != null && calorieCursor != null)
		{
			// get the range
			fillRangeCounts(MainReportActivity.reportStart, MainReportActivity.reportEnd);
			int weightRowCount = weightCursor.getCount();
			int lastPlace = -1;
			int startWeight = 60;
			int nextWeight = 60;
			long upperTimeBound = 0;
			// Rows at or before reportStart set startWeight, and the last such row wins. The first
			// row after reportStart becomes the pending nextWeight, its time becomes
			// upperTimeBound, and the walk stops there.
			if (weightCursor.getCount() > 1)
			{
				boolean result = weightCursor.moveToFirst();
				while (result)
				{
					long sampleTime = Long.parseLong(weightCursor.getString(0));
					if (MainReportActivity.reportStart < sampleTime)
					{
						upperTimeBound = sampleTime;
						nextWeight = Integer.parseInt(weightCursor.getString(1));
						if (weightCursor.getString(2).equals(AppUtils.IMPERIAL_UNIT))
						{
							nextWeight = AppUtils.lbToKg(nextWeight);
						}
						break;
					}
					startWeight = Integer.parseInt(weightCursor.getString(1));
					if (weightCursor.getString(2).equals(AppUtils.IMPERIAL_UNIT))
					{
						startWeight = AppUtils.lbToKg(startWeight);
					}
					lastPlace = weightCursor.getPosition();
					result = weightCursor.moveToNext();
				}
			}
			else if(weightCursor.moveToFirst())
			{
				// A single weight row is used as the start weight whatever its time.
				startWeight = Integer.parseInt(weightCursor.getString(1));
				if (weightCursor.getString(2).equals(AppUtils.IMPERIAL_UNIT))
				{
					startWeight = AppUtils.lbToKg(startWeight);
				}
				lastPlace = weightCursor.getPosition();
			}
			int currentWeight = startWeight;

			// the longest streak of the day (by calories) and the streak in progress
			float bestDuration = 0.0f;
			float currentDuration = 0.0f;
			float durationPerDay = 0.0f;
			float bestSpeed = 0.0f;
			float currentSpeed = 0.0f;
			float speedPerDay = 0.0f;
			int bestCalories = 0;
			int currentCalories = 0;
			// days starts at 1 for reportStart's day and grows by one at each change of day of
			// year among in-range samples.
			int days = 1;
			long streakEnd = 0;
			Calendar c = AppUtils.toCalendar(MainReportActivity.reportStart);
			int day = c.get(Calendar.DAY_OF_YEAR) - 1;
			boolean result = calorieCursor.moveToFirst();
			while (result)
			{
				long sampleTime = Long.parseLong(calorieCursor.getString(0));
				long timeDays = AppUtils.startOfDay(sampleTime);
				float sample_duration = Float.parseFloat(calorieCursor.getString(1));
				float sample_speed = Float.parseFloat(calorieCursor.getString(2));
				// Rows before reportStart are skipped. The first row after reportEnd ends the
				// scan, so any rows after it are not read.
				if (sampleTime < MainReportActivity.reportStart || sampleTime > MainReportActivity.reportEnd)
				{
					if (sampleTime > MainReportActivity.reportEnd)
					{
						break;
					}
				}
				else
				{
					// A pending weight takes effect once a sample's start of day reaches its time,
					// so a weight logged at 18:00 applies from the next day's samples. The row
					// after it, if there is one, becomes the new pending weight.
					if (lastPlace < weightRowCount - 1 && timeDays >= upperTimeBound)
					{
						currentWeight = nextWeight;
						if (weightCursor.moveToPosition(lastPlace + 2))
						{
							++lastPlace;
							nextWeight = Integer.parseInt(weightCursor.getString(1));
							if (weightCursor.getString(2).equals(AppUtils.IMPERIAL_UNIT))
							{
								nextWeight = AppUtils.lbToKg(nextWeight);
							}
							upperTimeBound = Long.parseLong(weightCursor.getString(0));
						}
					}
					c = AppUtils.toCalendar(sampleTime);
					int hour = c.get(Calendar.HOUR_OF_DAY);
					int weekday = c.get(Calendar.DAY_OF_WEEK) - 1;
					int month = c.get(Calendar.MONTH);
					durationSum += sample_duration;
					int calories = Integer.parseInt(calorieCursor.getString(5));
					// On a new day, the finished day is closed. Its running streak, or its best
					// streak when the running one has no more calories, adds duration and speed to
					// the per-day sums, and all streak state resets.
					if (day != c.get(Calendar.DAY_OF_YEAR) - 1)
					{
						++days;
						day = c.get(Calendar.DAY_OF_YEAR) - 1;
						// close the finished day with its best streak
						if (currentCalories <= bestCalories)
						{
							currentSpeed = bestSpeed;
							currentDuration = bestDuration;
						}
						durationPerDay += currentDuration;
						speedPerDay += currentSpeed;
						currentCalories = 0;
						bestCalories = 0;
						currentSpeed = 0.0f;
						bestSpeed = 0.0f;
						streakEnd = 0;
						currentDuration = 0.0f;
						bestDuration = 0.0f;
					}
					// A sample continues the streak when it starts less than 60 seconds after the
					// previous sample ended and has a positive duration. Speed becomes the
					// duration-weighted mean, so 120 s at 2.0 plus 60 s at 3.5 gives (240 + 210) /
					// 180 = 2.5.
					if ((sampleTime - streakEnd) < 60000L && sample_duration > 0.0f)
					{
						currentSpeed = (currentSpeed * currentDuration + sample_duration * sample_speed) / (currentDuration + sample_duration);
						currentDuration += sample_duration;
						currentCalories += calories;
					}
					else
					{
						// A broken streak replaces the best only with strictly more calories, and
						// then this sample starts a new streak.
						if (currentCalories > bestCalories)
						{
							bestCalories = currentCalories;
							bestDuration = currentDuration;
							bestSpeed = currentSpeed;
						}
						currentCalories = calories;
						currentSpeed = sample_speed;
						currentDuration = sample_duration;
					}
					// Duration is in seconds and is scaled to milliseconds to match the sample
					// times. The cast drops any fraction of a second.
					streakEnd = sampleTime + (long) sample_duration * 1000L;
					float distance = sample_speed * sample_duration;
					distanceMeters += distance;
					calorieTotal += calories;
					// add sample
					accumulateSample(hour, weekday, month, calories, distance, sample_duration);
				}
				result = calorieCursor.moveToNext();
			}
			// The last day is closed the same way, but its streak goes only into the totals below,
			// not into the per-day sums.
			if (currentCalories <= bestCalories)
			{
				currentSpeed = bestSpeed;
				currentDuration = bestDuration;
			}
			float totalDuration = durationPerDay + currentDuration;
			float totalSpeed = speedPerDay + currentSpeed;
			weightCursor.close();
			calorieCursor.close();
			activity.reportStore.closeWeightDatabase();
			activity.reportStore.closeCaloriesDatabase();
			activity.reportStruct.setStartWeight(startWeight);
			activity.reportStruct.setEndWeight(currentWeight);
			activity.reportStruct.setDistanceSum(distanceMeters / 1000.0f);
			activity.reportStruct.setTotalHours(durationSum / 3600.0f);
			activity.reportStruct.setRangeStart(MainReportActivity.reportStart);
			activity.reportStruct.setRangeEnd(MainReportActivity.reportEnd);
			// Meters per second times 3.6 gives kilometers per hour. A total duration of 0 makes
			// this 0 / 0, which is NaN.
			activity.reportStruct.setAverageSpeed((float) (distanceMeters / durationSum * 3.6));
			activity.reportStruct.setTotalCalories((int) calorieTotal);
			activity.reportStruct.setDivisor(AppUtils.daysBetween(MainReportActivity.reportStart, MainReportActivity.reportEnd));
			// Averages are taken per day seen, and seconds are converted to minutes per day through
			// days * 60.
			activity.reportStruct.setAverageIntensity((float) Math.round(AppUtils.speedToMet(totalSpeed) / days));
			// For example, 5400 seconds of streaks over 3 days gives round(5400 / 180) = 30
			// minutes.
			activity.reportStruct.setAverageStreakMinutes((float) Math.round(totalDuration / (days * 60)));
			setUnits();
			// average the series values over their bucket counts
			normalizeValues();
		}
		// close out progress.
		activity.progressDialog.dismiss();
		return rv;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		// Receives the value from doInBackground, which this code always sets to 1.
		activity.startReport(result);
	}
}
