/*
 * Opens the answer screen for one of nine FAQ entries. Each known view id picks a question and
 * answer string pair. The pair and the shared FAQ title are written into HelpAnswerActivity's
 * static fields, and all three are set before openAnswer is called.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class HelpFaqClickListener implements View.OnClickListener
{
	final HelpFAQActivity activity;
	HelpFaqClickListener(HelpFAQActivity a) {activity = a;}

	@Override
	public void onClick(View v)
	{
		// The view id alone selects the entry. Each case fills only question and answer, and the
		// title is set once after the switch.
		switch(v.getId())
		{
			case R.id.faq1:
			{
				HelpAnswerActivity.question = activity.getString(R.string.faq1);
				HelpAnswerActivity.answer = activity.getString(R.string.faq1_ans);
				break;
			}
			case R.id.faq2:
			{
				HelpAnswerActivity.question = activity.getString(R.string.faq2);
				HelpAnswerActivity.answer = activity.getString(R.string.faq2_ans);
				break;
			}
			case R.id.faq3:
			{
				HelpAnswerActivity.question = activity.getString(R.string.faq3);
				HelpAnswerActivity.answer = activity.getString(R.string.faq3_ans);
				break;
			}
			case R.id.faq4:
			{
				HelpAnswerActivity.question = activity.getString(R.string.faq4);
				HelpAnswerActivity.answer = activity.getString(R.string.faq4_ans);
				break;
			}
			case R.id.faq5:
			{
				HelpAnswerActivity.question = activity.getString(R.string.faq5);
				HelpAnswerActivity.answer = activity.getString(R.string.faq5_ans);
				break;
			}
			case R.id.faq6:
			{
				HelpAnswerActivity.question = activity.getString(R.string.faq6);
				HelpAnswerActivity.answer = activity.getString(R.string.faq6_ans);
				break;
			}
			case R.id.faq7:
			{
				HelpAnswerActivity.question = activity.getString(R.string.faq7);
				HelpAnswerActivity.answer = activity.getString(R.string.faq7_ans);
				break;
			}
			case R.id.faq8:
			{
				HelpAnswerActivity.question = activity.getString(R.string.faq8);
				HelpAnswerActivity.answer = activity.getString(R.string.faq8_ans);
				break;
			}
			case R.id.faq9:
			{
				HelpAnswerActivity.question = activity.getString(R.string.faq9);
				HelpAnswerActivity.answer = activity.getString(R.string.faq9_ans);
				break;
			}
			// Unknown ids return here, leaving the static fields untouched and opening nothing.
			default:
			{
				return;
			}
		}
		// Reached only for the nine matched ids, so openAnswer always follows a freshly filled
		// question and answer.
		HelpAnswerActivity.title = activity.getString(R.string.faqTitle);
		activity.openAnswer();
	}
}
