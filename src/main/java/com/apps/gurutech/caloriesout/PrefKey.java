package com.apps.gurutech.caloriesout;

/**
 * Keys of the stored settings
 */
public enum PrefKey {
	/**
	 * Keys read and written through AppUtils preferences.
	 */
	LAST_SPEED_INFRA_TIME, WAKE_DELAY_TIME, PAUSE_REQUEST, CALORIES_HB, DURATION_HB, TOTAL_DURATION_HB, INTENSITY_HB, BG_SERVICE_ACTIVE 
}
