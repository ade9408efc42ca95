/*
 * Starts a report calculation only when the activity accepts the range from reportStart to
 * reportEnd. Otherwise the click does nothing.
 */
package com.apps.gurutech.caloriesout;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

class ReportCalculateListener implements View.OnClickListener
{
	final MainReportActivity activity;
	ReportCalculateListener(MainReportActivity a) {activity = a;}

	@Override
	public void onClick(View v)
	{
		if (activity.isValidRange(MainReportActivity.reportStart, MainReportActivity.reportEnd))
		{
			Context c = v.getContext();
			// The dialog is stored on the activity before the task starts, because
			// ReportCalculateTask dismisses it through that field when it finishes.
			activity.progressDialog = new ProgressDialog(v.getContext());
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.setMessage(activity.getString(R.string.calculating));
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.show();
			// Initialized before the task starts adding sample values into reportStruct.
			activity.reportStruct.initialize(c);
			ReportCalculateTask task = new ReportCalculateTask(activity);
			task.execute();
		}
	}
}
