package com.apps.gurutech.caloriesout;

import java.util.Calendar;

/**
 * Defines the time windows of the schedule options.
 * @see ScheduleType
 *
 */
public class ScheduleWindow {
	
	/**
	 * The most recent schedule given to setSchedule, shared by all instances.
	 */
	private static ScheduleType lastSchedule;
	private long startMillis = 0;
	private long endMillis = 0;
	
	/**
	 * Releases the start date and time of the selected schedule type
	 * @return - long        
	 */
	public long getStartMillis() {
		return startMillis;
	}
	
	/**
	 * Configures a date time window based on the selected Schedule Type.
	 * @see ScheduleType
	 * @param selectedSchedule - ScheduleType
	 */
	public void setSchedule(ScheduleType selectedSchedule) {
		// Windows lie on the current day and are set by hour and minute only. Seconds and
		// milliseconds stay at the current time.
		Calendar calendar = Calendar.getInstance();
		switch (selectedSchedule) {
		// NOSTOP covers 00:00 to 23:59.
		case NOSTOP:
			calendar.set(Calendar.HOUR_OF_DAY, 0);						
			calendar.set(Calendar.MINUTE, 0);	
			startMillis = calendar.getTimeInMillis();
			calendar.set(Calendar.HOUR_OF_DAY, 23);						
			calendar.set(Calendar.MINUTE, 59);	
			endMillis = calendar.getTimeInMillis();
			break;
		// SCHED1 covers 06:00 to 23:59.
		case SCHED1:
			calendar.set(Calendar.HOUR_OF_DAY, 6);						
			calendar.set(Calendar.MINUTE, 0);	
			startMillis = calendar.getTimeInMillis();
			calendar.set(Calendar.HOUR_OF_DAY, 23);						
			calendar.set(Calendar.MINUTE, 59);	
			endMillis = calendar.getTimeInMillis();
			break;
		// SCHED2 covers 06:00 to 21:59.
		case SCHED2:	
			calendar.set(Calendar.HOUR_OF_DAY, 6);						
			calendar.set(Calendar.MINUTE, 0);	
			startMillis = calendar.getTimeInMillis();
			calendar.set(Calendar.HOUR_OF_DAY, 21);						
			calendar.set(Calendar.MINUTE, 59);	
			endMillis = calendar.getTimeInMillis();
			break;
		}
		lastSchedule = selectedSchedule;
	}
	
	/**
	 * Releases the end date and time of the selected schedule type
	 * @return - long        
	 */
	public long getEndMillis() {
		return endMillis;
	}
}
