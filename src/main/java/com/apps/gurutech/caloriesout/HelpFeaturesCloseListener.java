/*
 * Click handler that finishes the help features activity it holds, whichever view was clicked.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class HelpFeaturesCloseListener implements View.OnClickListener
{
	final HelpFeaturesActivity activity;
	HelpFeaturesCloseListener(HelpFeaturesActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
