package com.apps.gurutech.caloriesout;

/**
 * Holds the current and previous values so each sample can be compared with the one before it;
 * both start at zero.
 */
class SampleState {
    float current;
    float previous;

    final CaloriesOutBGService service;

    SampleState(CaloriesOutBGService service) {
        this.service = service;
        this.current = 0f;
        this.previous = 0f;
    }

    public float getCurrent() {
        return this.current;
    }

    public void setPrevious(float value) {
        this.previous = value;
    }

    public float getPrevious() {
        return this.previous;
    }

    public void setCurrent(float value) {
        this.current = value;
    }
}
