package com.apps.gurutech.caloriesout;

/**
 * One sampling window's time span in seconds and its distance estimate, both starting at 0, tied
 * to the owning service.
 */
class SpeedSample {
	float timeSpan;
	float distance;
    final CaloriesOutService service;
    SpeedSample(CaloriesOutService service) {
        super();
        this.service = service;
        this.timeSpan = 0;
        this.distance = 0;
    }
    public float getTimeSpan() {
      return timeSpan;
    }
    public void setDistance(float distance) {
      this.distance = distance;
    }
    public float getDistance() {
      return this.distance;
    }
    public void setTimeSpan(float timeSpan) {
      this.timeSpan = timeSpan;
    }
}
