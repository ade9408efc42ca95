/*
 * Click handler whose onClick does nothing for any view it is attached to.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class NoOpClickListener implements View.OnClickListener
{
	final MainReportActivity activity;
	NoOpClickListener(MainReportActivity a) {activity = a;}

	@Override
	public void onClick(View v)
	{
		// do nothing onClick handler
	}
}
