package com.apps.gurutech.caloriesout;

/**
 * One elapsed-time and distance pair, tied to the service that created it.
 */
class WorkoutSample {
	long elapsedTime;
	float distance;
    final CaloriesOutService service;

    WorkoutSample(CaloriesOutService service) {
        super();
        this.service = service;
    }
    public long getElapsedTime() {
      return elapsedTime;
    }
    public void setDistance(float distance) {
      this.distance = distance;
    }
    public void setElapsedTime(long elapsedTime) {
      this.elapsedTime = elapsedTime;
    }
    public float getDistance() {
      return this.distance;
    }
}
