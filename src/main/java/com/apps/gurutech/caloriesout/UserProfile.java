package com.apps.gurutech.caloriesout;

import android.content.Context;
import android.content.res.Resources;

import java.util.Calendar;

public class UserProfile{

	private String name = "";
	private long birthYear = 0;
	private long startDate = 0;
	private long endDate = 0;
	private String gender = "";
	private int weight = 0;
	private int heightCm = 0;
	private int activityLevel = 0;
	private int stepGoal = 0;
	private long lastWorkout = 0;
	private boolean firstLaunch = true;
	// in milliseconds
	private int interval = 0;
	
	public int getWeight() {
		return weight;
	}
	public String getGenderName(Context context){
		// Any gender other than "m" or "f", including an empty one, gives an empty name.
		String genderName = "";
		Resources res = context.getResources();
		if (gender.equals("m")){
			genderName = res.getString(R.string.male);
		}
		if (gender.equals("f")){
			genderName = res.getString(R.string.female);
		}
		return genderName;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	//true if the interval is already in milliseconds, otherwise it is multiplied by 1000
	public void setInterval(int interval, boolean milliseconds) {
		if (milliseconds){
			this.interval = interval;
		}
		else{
			this.interval = interval*1000;
		}
		
	}
	public void setBirthYear(long birthYear) {
		this.birthYear = birthYear;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getHeightCm() {
		return heightCm;
	}
	public void setHeightCm(int heightCm) {
		this.heightCm = heightCm;
	}
	public void setStartDate(long start) {
		this.startDate = start;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public int getActivityLevel() {
		return activityLevel;
	}
	public void setActivityLevel(int activityLevel) {
		this.activityLevel = activityLevel;
	}
	public void setEndDate(long end) {
		this.endDate = end;
	}
	public int getStepGoal() {
		return stepGoal;
	}
	public void setStepGoal(int stepGoal) {
		this.stepGoal = stepGoal;
	}
	public void setLastWorkout(long lastWorkout) {
		this.lastWorkout = lastWorkout;
	}
	/**
	 * Stores the value as it is, with no conversion to milliseconds.
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}
	public boolean isFirstLaunch() {
		return firstLaunch;
	}
	public void clearFirstLaunch(){
		firstLaunch = false;
	}
	public String getName() {
		return name;
	}
	public String getGender() {
		return gender;
	}
	
	public Boolean isMale(){
		return gender.equals("m");
	}
	
	public long getBirthYear() {
		return birthYear;
	}
	//in milliseconds
	public int getInterval() {
		return interval;
	}
	//in seconds
	public int getIntervalSeconds(){
		// Values under 1000 are returned unchanged, so 500 comes back as 500 and not as 0 seconds.
		return (interval/1000 >0) ? (interval/1000) : interval;
	}
	/**
	 * True for any interval under one second, including 0 and negative values.
	 */
	public boolean isIntervalUnset(){
		return interval/1000 <= 0;
	}
	public long getStartDate() {
		return startDate;
	}
	public long getEndDate() {
		return endDate;
	}
	public long getLastWorkout() {
		return lastWorkout;
	}
	
	/**
	 * Only the calendar years are subtracted, so this can be one year too high before the
	 * birthday; 0 means no birth year is set.
	 */
	public int getAge(){
		int age = 0;
		if (birthYear > 0){
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			int currentYear = c.get(Calendar.YEAR);
			age = currentYear-(int)birthYear;
		}
		return age;
	}
}
