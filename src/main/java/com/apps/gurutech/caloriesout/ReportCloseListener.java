/*
 * Click handler that finishes the report activity it holds, whichever view was clicked.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ReportCloseListener implements View.OnClickListener
{
	final MainReportActivity activity;
	ReportCloseListener(MainReportActivity a) {activity = a;}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
