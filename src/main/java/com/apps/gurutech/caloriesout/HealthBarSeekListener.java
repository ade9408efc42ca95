/*
 * Forwards a seek bar change to the health bar settings activity only when the user lifts the
 * finger, so positions passed while dragging are never reported.
 */
package com.apps.gurutech.caloriesout;

import android.widget.SeekBar;

class HealthBarSeekListener implements SeekBar.OnSeekBarChangeListener {
    final HealthBarSettingsActivity activity;

    HealthBarSeekListener(HealthBarSettingsActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.onSeekBarChanged(seekBar);
	}

}
