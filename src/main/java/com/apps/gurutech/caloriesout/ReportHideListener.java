/*
 * Switches from the date layout back to the main layout, then asks the activity to refresh the
 * report.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ReportHideListener implements View.OnClickListener
{
	final MainReportActivity activity;
	ReportHideListener(MainReportActivity a) {activity = a;}

	@Override
	public void onClick(View v)
	{
		MainReportActivity.dateLayout.setVisibility(View.GONE);
		MainReportActivity.mainLayout.setVisibility(View.VISIBLE);
		activity.refreshReport();
	}
}
