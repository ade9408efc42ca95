/*
 * Report categories: CALORIES, DISTANCE, DURATION and MAX.
 */
package com.apps.gurutech.caloriesout;

public enum ReportType {	
	CALORIES,
	DISTANCE,
	DURATION,
	MAX
}
