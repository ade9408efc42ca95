package com.apps.gurutech.caloriesout;

/**
 * Mutable session values with their defaults: minimum limit -2000, scale 1, mode 1, counts at 0.
 */
public class SessionState {
		long startTime = 0;
		float minLimit = -2000.0f;
		float progress = 0;
		float scale = 1.0f;
		int mode = 1;
		int count = 0;
		public long getStartTime() {return startTime;}
		public void setProgress(float newProgress) {this.progress = newProgress;}
		public void setMode(int newMode) {this.mode= newMode;}
		public void setStartTime(long newStartTime) {this.startTime = newStartTime;}
		public float getProgress() {return this.progress;}
		public void setMinLimit(float newMinLimit) {this.minLimit = newMinLimit;}
		public void setCount(int newCount) {this.count = newCount;}
		public float getMinLimit() {return this.minLimit;}
		public void setScale(float newScale) {this.scale = newScale;}
		public float getScale() {return this.scale;}
		public int getMode() {return this.mode;}
		public int getCount() {return this.count;}
	}
