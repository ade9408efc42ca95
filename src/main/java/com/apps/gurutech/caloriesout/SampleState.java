package com.apps.gurutech.caloriesout;

/**
 * Holds one sampling window's time span in seconds and its distance estimate; both start at
 * zero.
 */
class SampleState {
    float timeSpan;
    float distance;

    final CaloriesOutBGService service;

    SampleState(CaloriesOutBGService service) {
        this.service = service;
        this.timeSpan = 0f;
        this.distance = 0f;
    }

    public float getTimeSpan() {
        return this.timeSpan;
    }

    public void setDistance(float value) {
        this.distance = value;
    }

    public float getDistance() {
        return this.distance;
    }

    public void setTimeSpan(float value) {
        this.timeSpan = value;
    }
}
