/*
 * Names the two analytics tracker kinds that getTracker can be asked for.
 */
package com.apps.gurutech.caloriesout;

public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
}
