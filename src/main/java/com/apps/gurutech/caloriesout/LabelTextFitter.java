/*
 * Chooses a text size and rotation so a label fills about 80% of the report screen's width, capped
 * by a maximum size. The caller reads the public textSize and rotation fields after construction.
 */
package com.apps.gurutech.caloriesout;

import android.graphics.Paint;
import android.util.DisplayMetrics;

class LabelTextFitter {
    final TargetReportActivity activity;
    private int maxSize;
    public float rotation;
    private int threshold;
    public int textSize;

    LabelTextFitter(TargetReportActivity reportAct, String labelText) {
        this.activity = reportAct;
        this.maxSize = 30;
        this.threshold = 16;
        this.rotation = 0.0f;
        this.textSize = this.threshold;
        // Medium- and low-density screens use smaller limits, 20 and 14.
        if (reportAct.screenDensity == DisplayMetrics.DENSITY_MEDIUM || reportAct.screenDensity == DisplayMetrics.DENSITY_LOW) {
            this.threshold = 14;
            this.maxSize = 20;
        }
        fitText(labelText);
    }

    /**
     * Grows the size from 1 until the text reaches 80% of screenWidth or hits maxSize, and keeps
     * the size where it stopped.
     */
    public void fitText(String theString) {
        int size = 0;
        Paint myPaint = new Paint();
        do {
            size++;
            myPaint.setTextSize((float) size);
        } while (myPaint.measureText(theString) < ((float) (((double) activity.screenWidth) * 0.8d)) && size < this.maxSize);
        // Too small to fit horizontally: rotate the label and size it again
        if (size < this.threshold) {
            this.rotation = 90.0f;
            do {
                size++;
                myPaint.setTextSize((float) size);
                if (myPaint.measureText(theString) / 1.5f >= ((float) (((double) activity.screenWidth) * 0.8d))) {
                    break;
                }
            } while (size < this.maxSize);
        }
        // Two points are taken off the final size, so the text ends up slightly smaller than the
        // measured fit.
        this.textSize = size - 2;
    }
}
