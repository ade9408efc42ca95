/*
 * Click handler that finishes the how-to activity it holds, whichever view was clicked.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class HelpHowToCloseListener implements View.OnClickListener
{
    final HelpHowToActivity activity;
	HelpHowToCloseListener(HelpHowToActivity h) { activity = h; }

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
