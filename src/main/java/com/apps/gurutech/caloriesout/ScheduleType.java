package com.apps.gurutech.caloriesout;

public enum ScheduleType {
	// The ordinal value of the elements are the basis for control 
	// logic implemented in the Activity classes.
	NOSTOP,
	/**
	 * Reordering these changes the ordinals that the activities store.
	 */
	SCHED1,
	SCHED2		
}
