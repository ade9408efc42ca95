/*
 * Updates the radio buttons for each touched view id and returns false, so the touch is not
 * consumed and the view's own handling still runs.
 */
package com.apps.gurutech.caloriesout;

import android.view.MotionEvent;
import android.view.View;

class ReportTouchListener implements View.OnTouchListener
{
	final MainReportActivity activity;
	ReportTouchListener(MainReportActivity a) {activity = a;}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		activity.updateRadioButtons(v.getId());
		return false;
	}
}
