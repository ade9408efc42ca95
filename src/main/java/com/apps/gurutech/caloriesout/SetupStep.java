/*
 * Names the setup wizard's steps in order; the final-step listeners set currentStep to FINAL.
 */
package com.apps.gurutech.caloriesout;

public enum SetupStep {
    INITIAL,
    FEATURE,
    SETTINGS,
    DAILY_TARGET,
    FINAL
}
