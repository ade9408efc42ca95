/*
 * Self-reposting task that reveals one summary line per run: it fills switchers[index] from
 * welcomeSummaryIds, advances index and reposts activity.switchRunnable after 2000 ms, and once
 * index reaches 3 it shows nextButton instead.
 */
package com.apps.gurutech.caloriesout;

import android.text.Html;
import android.view.View;

class FeatureSummaryTicker implements Runnable {
	
	final SetupFeatSummaryActivity activity;

	FeatureSummaryTicker(SetupFeatSummaryActivity a) {
		activity = a;
	}
	
	public void run() {
		if (activity.index < 3) {
			activity.switchers[activity.index].setText(Html.fromHtml(activity.getString(SetupFeatSummaryActivity.welcomeSummaryIds[activity.index])));
			activity.index++;		
			activity.handler.postDelayed(activity.switchRunnable, 2000);
		} else {
			activity.nextButton.setVisibility(View.VISIBLE);
		}
	}
}
