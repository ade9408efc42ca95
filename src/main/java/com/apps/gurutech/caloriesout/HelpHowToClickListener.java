/*
 * Opens the answer screen for one of five how-to entries. Each view id selects a question and
 * answer pair, which is written with the shared how-to title into HelpAnswerActivity's static
 * fields before openAnswer runs.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class HelpHowToClickListener implements View.OnClickListener
{
    final HelpHowToActivity activity;
	HelpHowToClickListener(HelpHowToActivity a) { activity = a; }

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.howto1:
			{
				HelpAnswerActivity.question = activity.getString(R.string.howto1);
				HelpAnswerActivity.answer = activity.getString(R.string.howto1_ans);
				break;
			}
			case R.id.howto2:
			{
				HelpAnswerActivity.question = activity.getString(R.string.howto2);
				HelpAnswerActivity.answer = activity.getString(R.string.howto2_ans);
				break;
			}
			case R.id.howto3:
			{
				HelpAnswerActivity.question = activity.getString(R.string.howto3);
				HelpAnswerActivity.answer = activity.getString(R.string.howto3_ans);
				break;
			}
			case R.id.howto4:
			{
				HelpAnswerActivity.question = activity.getString(R.string.howto4);
				HelpAnswerActivity.answer = activity.getString(R.string.howto4_ans);
				break;
			}
			case R.id.howto5:
			{
				HelpAnswerActivity.question = activity.getString(R.string.howto5);
				HelpAnswerActivity.answer = activity.getString(R.string.howto5_ans);
				break;
			}
			// Any other id returns at once, so neither the static fields nor the answer screen are
			// touched.
			default:
			{
				return;
			}
		}
		// Reached only for the five matched ids, so the title is set only after a question and
		// answer have been filled.
		HelpAnswerActivity.title = activity.getString(R.string.howtoTitle);
		activity.openAnswer();
	}
}
