package com.apps.gurutech.caloriesout;

public class MetricValue{
	
	
	private int value = 0;
	
	private long timestamp = 0;
	
	// the unit in which the value has been saved
	// this decides whether the value gets converted
	private String unit = AppUtils.METRIC_UNIT;

	public long getTimestamp() {
		return timestamp;
	}
	public void setValue(int value) {
		this.value = value;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public int getValue() {
		return value;
	}
	public int getConvertedValue(){
		return (unit.equals(AppUtils.IMPERIAL_UNIT)) ? AppUtils.lbToKg(value) : value;
		
	}
	public String getUnit() {
		return unit;
	}
	
	
}
