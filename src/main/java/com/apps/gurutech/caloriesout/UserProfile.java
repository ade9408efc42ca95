/*
 * Holds the user's profile: name, gender, birth year, dates, usage counters, step goal and height.
 * Height is packed into one int: values under 1000 are centimetres, and imperial heights are
 * stored as inches times 1000. getHeight unpacks it and isHeightMetric tells which unit it is.
 * setStoredHeight and getStoredHeight pass the packed value through unchanged for storage. getAge
 * works from the birth year alone.
 */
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
	private int launchCount = 0;
	private int reportOpenCount = 0;
	private int helpOpenCount = 0;
	private int stepGoal = 0;
	private long lastWorkout = 0;
	/**
	 * Starts true, and clearFirstLaunch can only set it to false.
	 */
	private boolean firstLaunch = true;
	// centimetres, or inches times 1000
	private int height = 0;
	
	public int getLaunchCount() {
		return launchCount;
	}
	public String getGenderName(Context context){
		String genderName = "";
		Resources res = context.getResources();
		// Gender codes other than "m" and "f" give an empty name.
		if (gender.equals("m")){
			genderName = res.getString(R.string.male);
		}
		if (gender.equals("f")){
			genderName = res.getString(R.string.female);
		}
		return genderName;
	}
	public void setLaunchCount(int launchCount) {
		this.launchCount = launchCount;
	}
	//a metric height in centimetres is kept as it is, inches are multiplied by 1000
	public void setHeight(int height, boolean metric) {
		if (metric){
			this.height = height;
		}
		else{
			// 72 inches becomes 72000, which getHeight reads back as 72 and isHeightMetric reports
			// as not metric; metric values must stay below 1000 to read back as centimetres.
			this.height = height*1000;
		}
		
	}
	public void setBirthYear(long birthYear) {
		this.birthYear = birthYear;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getReportOpenCount() {
		return reportOpenCount;
	}
	public void setReportOpenCount(int reportOpenCount) {
		this.reportOpenCount = reportOpenCount;
	}
	public void setStartDate(long start) {
		this.startDate = start;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public int getHelpOpenCount() {
		return helpOpenCount;
	}
	public void setHelpOpenCount(int helpOpenCount) {
		this.helpOpenCount = helpOpenCount;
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
	 * Stores the value as it is, as read from the database.
	 */
	public void setStoredHeight(int height) {
		this.height = height;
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
		// Returns a boxed Boolean, and throws NullPointerException if gender was set to null.
		return gender.equals("m");
	}
	
	public long getBirthYear() {
		return birthYear;
	}
	//as stored
	public int getStoredHeight() {
		return height;
	}
	//in centimetres or inches
	public int getHeight(){
		// Values under 1000 are centimetres and are returned unchanged.
		return (height/1000 >0) ? (height/1000) : height;
	}
	/**
	 * True for any stored value under 1000 (centimetres), including 0 and negative values.
	 */
	public boolean isHeightMetric(){
		return height/1000 <= 0;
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
	
	public int getAge(){
		int age = 0;
		// A birth year of 0 or less gives age 0.
		if (birthYear > 0){
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			int currentYear = c.get(Calendar.YEAR);
			// Subtracts years only, with no month or day check, so the age steps up on January 1.
			age = currentYear-(int)birthYear;
		}
		return age;
	}
}
