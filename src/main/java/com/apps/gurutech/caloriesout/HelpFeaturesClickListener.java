/*
 * Opens the answer screen for one of eight feature topics. Each view id puts the topic's help text
 * into HelpAnswerActivity.question and its name into title. Then answer is cleared and openAnswer
 * is called. Ids outside the eight return before any static field changes.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class HelpFeaturesClickListener implements View.OnClickListener
{
	final HelpFeaturesActivity activity;
	HelpFeaturesClickListener(HelpFeaturesActivity a) { activity = a; }

	@Override
	public void onClick(View v)
	{
		// Unlike the FAQ and how-to handlers, the long help text goes in question and the
		// per-topic name goes in title.
		switch(v.getId())
		{
			case R.id.feat1:
			{
				HelpAnswerActivity.question = activity.getString(R.string.featsummary);
				HelpAnswerActivity.title = activity.getString(R.string.feat1);
				break;
			}
			case R.id.feat2:
			{
				HelpAnswerActivity.question = activity.getString(R.string.activitydetection);
				HelpAnswerActivity.title = activity.getString(R.string.feat2);
				break;
			}
			case R.id.feat3:
			{
				HelpAnswerActivity.question = activity.getString(R.string.statistics);
				HelpAnswerActivity.title = activity.getString(R.string.feat3);
				break;
			}
			case R.id.feat4:
			{
				HelpAnswerActivity.question = activity.getString(R.string.hbHelp);
				HelpAnswerActivity.title = activity.getString(R.string.feat4);
				break;
			}
			case R.id.feat5:
			{
				HelpAnswerActivity.question = activity.getString(R.string.BMIHelp);
				HelpAnswerActivity.title = activity.getString(R.string.feat5);
				break;
			}
			case R.id.feat6:
			{
				HelpAnswerActivity.question = activity.getString(R.string.BMRHelp);
				HelpAnswerActivity.title = activity.getString(R.string.feat6);
				break;
			}
			case R.id.feat7:
			{
				HelpAnswerActivity.question = activity.getString(R.string.caloriesHelp);
				HelpAnswerActivity.title = activity.getString(R.string.feat7);
				break;
			}
			case R.id.feat8:
			{
				HelpAnswerActivity.question = activity.getString(R.string.activityHelp);
				HelpAnswerActivity.title = activity.getString(R.string.feat8);
				break;
			}
			default:
				return;
		}
		// Cleared so that an answer left by an earlier FAQ or how-to click is not carried into a
		// feature topic.
		HelpAnswerActivity.answer = "";
		activity.openAnswer();
	}
}
