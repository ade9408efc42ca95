package com.apps.gurutech.caloriesout;

/**
 * One day's totals; date is always stored truncated to the start of a day.
 */
public class DailyRecord {

    private long date;
    private float duration;
    private float calories;
    private int count;

    public DailyRecord() {
        this.date = AppUtils.startOfDay(System.currentTimeMillis());
        this.duration = 0f;
        this.calories = 0f;
        this.count = 0;
    }

    /**
     * Keeps the date, clearing only the counters.
     */
    public void reset() {
        this.duration = 0f;
        this.calories = 0f;
        this.count = 0;
    }

    /**
     * Duration is in seconds, or holds a unit factor for weight records.
     */
    public void setDuration(float seconds) {
        this.duration = seconds;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(long timestamp) {
        this.date = AppUtils.startOfDay(timestamp);
    }

    public long getDate() {
        return this.date;
    }

    public void setCalories(float calories){
        this.calories = calories;
    }

    public float getDuration() {
        return this.duration;
    }

    public float getCalories() {
        return this.calories;
    }

    /** returns calories burned per hour **/
    public float getCaloriesPerHour(){
        // Zero duration returns 0 instead of dividing by zero. Example: 300 calories over 1800
        // seconds is 0.5 hours, giving 600.
        if( this.duration > 0) {
            float hours = this.duration / 3600;
            return this.calories / hours;
        }
        return 0f;
    }

    public int getCount() {
        return this.count;
    }

}
