/*
 * Holds one day's activity totals: a date set through AppUtils.startOfDay, plus duration in
 * seconds, distance and calories, which all start at zero.
 */
package com.apps.gurutech.caloriesout;

public class DailyRecord {

    private long date;
    private float duration;
    private float distance;
    private int calories;

    public DailyRecord() {
        this.date = AppUtils.startOfDay(System.currentTimeMillis());
        this.duration = 0f;
        this.distance = 0f;
        this.calories = 0;
    }

    /**
     * Clears the totals but keeps the date, so the same record can be refilled for that day.
     */
    public void reset() {
        this.duration = 0f;
        this.distance = 0f;
        this.calories = 0;
    }

    public void setDuration(float seconds) {
        this.duration = seconds;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    /**
     * Passed through AppUtils.startOfDay, the same as the constructor's current time, so both
     * paths store the date in one form.
     */
    public void setDate(long timestamp) {
        this.date = AppUtils.startOfDay(timestamp);
    }

    public long getDate() {
        return this.date;
    }

    public void setDistance(float distance){
        this.distance = distance;
    }

    public float getDuration() {
        return this.duration;
    }

    public float getDistance() {
        return this.distance;
    }

    /** returns the average speed: distance per hour **/
    public float getAverageSpeed(){
        // Zero duration returns 0 instead of dividing by zero. Example: 3 km over 1800
        // seconds is 0.5 hours, giving 6.
        if( this.duration > 0) {
            float hours = this.duration / 3600;
            return this.distance / hours;
        }
        return 0f;
    }

    public int getCalories() {
        return this.calories;
    }

}
