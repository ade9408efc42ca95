package com.apps.gurutech.caloriesout;

/**
 * One sensor timestamp and acceleration pair, tied to the service that created it.
 */
class WorkoutSample {
	long timestamp;
	float acceleration;
    final CaloriesOutService service;

    WorkoutSample(CaloriesOutService service) {
        super();
        this.service = service;
    }
    public long getTimestamp() {
      return timestamp;
    }
    public void setAcceleration(float acceleration) {
      this.acceleration = acceleration;
    }
    public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
    }
    public float getAcceleration() {
      return this.acceleration;
    }
}
