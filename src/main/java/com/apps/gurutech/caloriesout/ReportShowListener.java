/*
 * Hides the main layout and shows the date layout. Unlike the hide handler, no refresh follows.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ReportShowListener implements View.OnClickListener
{
	final MainReportActivity activity;
	ReportShowListener(MainReportActivity a) {activity = a;}

	@Override
	public void onClick(View v)
	{
		MainReportActivity.mainLayout.setVisibility(View.GONE);
		MainReportActivity.dateLayout.setVisibility(View.VISIBLE);
	}
}
