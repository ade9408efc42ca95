/*
 * Holds one sensor reading as a value with its timestamp, plus the CaloriesOutBGService passed at
 * construction; both reading fields default to zero.
 */
package com.apps.gurutech.caloriesout;

class SensorSample {
    long timestamp;
    float value;
    final CaloriesOutBGService service;

    SensorSample(CaloriesOutBGService service) {
        this.service = service;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getValue() {
        return this.value;
    }

}
