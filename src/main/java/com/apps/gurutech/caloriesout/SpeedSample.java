package com.apps.gurutech.caloriesout;

/**
 * Current and maximum speed, both starting at 0, tied to the owning service.
 */
class SpeedSample {
	float currentSpeed;
	float maxSpeed;
    final CaloriesOutService service;
    SpeedSample(CaloriesOutService service) {
        super();
        this.service = service;
        this.currentSpeed = 0;
        this.maxSpeed = 0;
    }
    public float getCurrentSpeed() {
      return currentSpeed;
    }
    public void setMaxSpeed(float maxSpeed) {
      this.maxSpeed = maxSpeed;
    }
    public float getMaxSpeed() {
      return this.maxSpeed;
    }
    public void setCurrentSpeed(float currentSpeed) {
      this.currentSpeed = currentSpeed;
    }
}
