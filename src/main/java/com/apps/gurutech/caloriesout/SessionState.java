/*
 * Plain holder for one session's start time, duration, average speed, correction factor, activity
 * type and calories, with setters that store any value unchecked.
 */
package com.apps.gurutech.caloriesout;

/**
 * Mutable session values with their defaults: average speed -2000, correction factor 1, activity type 1, calories at 0.
 */
public class SessionState {
		/**
		 * The fields are package-private, so code in the same package can bypass the accessors.
		 */
		long startTime = 0;
		float averageSpeed = -2000.0f;
		float duration = 0;
		float correctionFactor = 1.0f;
		int activityType = 1;
		int calories = 0;
		public long getStartTime() {return startTime;}
		public void setDuration(float newDuration) {this.duration = newDuration;}
		public void setActivityType(int newActivityType) {this.activityType= newActivityType;}
		public void setStartTime(long newStartTime) {this.startTime = newStartTime;}
		public float getDuration() {return this.duration;}
		public void setAverageSpeed(float newAverageSpeed) {this.averageSpeed = newAverageSpeed;}
		public void setCalories(int newCalories) {this.calories = newCalories;}
		public float getAverageSpeed() {return this.averageSpeed;}
		public void setCorrectionFactor(float newCorrectionFactor) {this.correctionFactor = newCorrectionFactor;}
		public float getCorrectionFactor() {return this.correctionFactor;}
		public int getActivityType() {return this.activityType;}
		public int getCalories() {return this.calories;}
	}
