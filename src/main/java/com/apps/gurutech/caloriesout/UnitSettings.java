/*
 * Holds a unit system name with height, weight, step length and a timestamp, all stored as given
 * with no conversion or checks.
 */
package com.apps.gurutech.caloriesout;

public class UnitSettings{
	private long timestamp = 0;

	/**
	 * setUnitSystem accepts any string; nothing here checks it against known values.
	 */
	private String unitSystem = "metric";

	private float height = 0;
	private float weight = 0;
	private float stepLength= 0;

	public long getTimestamp() {
		return timestamp;
	}
	public void setHeight(float newHeight) {
		this.height = newHeight;
	}
	public void setTimestamp(long newTimestamp) {
		this.timestamp = newTimestamp;
	}
	public void setUnitSystem(String newUnits) {
		this.unitSystem = newUnits;
	}
	public String getUnitSystem() {
		return unitSystem;
	}
	public void setWeight(float newWeight) {
		this.weight = newWeight;
	}
	public float getHeight() {
		return height;
	}
	public void setStepLength(float stepLength) {
		this.stepLength = stepLength;
	}

	public float getWeight() {
		return weight;
	}
	public float getStepLength() {
		return stepLength;
	}
}
