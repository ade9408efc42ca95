/*
 * Robolectric tests of the help section, where the HelpActivity hub opens three lists and an About
 * dialog. checkList drives the path from hub to list to HelpAnswerActivity. At each step it takes
 * the intent the last click queued and builds the activity that intent names, passing the intent
 * along. On each answer screen the title, question and answer texts are compared with string
 * resources rendered through Html.fromHtml, so markup in the strings does not affect the
 * comparison. The About test checks the shown dialog's icon resource and the label of its neutral
 * button.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /** Opens the list from the help hub's button, clicks each item and checks the answer screen it opens. */
    private void checkList(int hubButton, int[] items, int[] questions, int[] answers, int[] titles) throws Exception {
        HelpActivity hub = Robolectric.buildActivity(HelpActivity.class).setup().get();
        hub.findViewById(hubButton).performClick();
        // The hub button's intent is popped from the started-activity queue, and the list's class
        // is read from it, so the helper need not know which list activity each button opens.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < items.length; i++) {
            // Each item click queues exactly one intent, and the next line consumes it, so later
            // iterations read their own intent and not a stale one.
            list.findViewById(items[i]).performClick();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(HelpAnswerActivity.class.getName(), next.getComponent().getClassName());
            // The answer activity is built with the started intent, so whatever that intent
            // carries reaches it.
            HelpAnswerActivity answer = Robolectric.buildActivity(HelpAnswerActivity.class, next).setup().get();
            // Titles are indexed modulo their length: a one-element array gives every item the
            // same title, while the features list passes one title per item.
            assertEquals(list.getString(titles[i % titles.length]), text(answer, R.id.title));
            assertEquals(Html.fromHtml(list.getString(questions[i])).toString(), text(answer, R.id.question));
            // A null answers array means every answer view is expected to be empty.
            assertEquals(answers == null ? "" : Html.fromHtml(list.getString(answers[i])).toString(), text(answer, R.id.answer));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void featuresOpenTheirAnswers() throws Exception {
        // For features, the featN strings are the expected titles and the help strings are the
        // expected questions; no answer text is expected.
        checkList(R.id.features,
                new int[] { R.id.feat1, R.id.feat2, R.id.feat3, R.id.feat4, R.id.feat5, R.id.feat6, R.id.feat7, R.id.feat8 },
                new int[] { R.string.featsummary, R.string.activitydetection, R.string.statistics, R.string.hbHelp,
                        R.string.BMIHelp, R.string.BMRHelp, R.string.caloriesHelp, R.string.activityHelp },
                null,
                new int[] { R.string.feat1, R.string.feat2, R.string.feat3, R.string.feat4, R.string.feat5,
                        R.string.feat6, R.string.feat7, R.string.feat8 });
    }

    @Test
    public void howTosOpenTheirAnswers() throws Exception {
        checkList(R.id.howto,
                new int[] { R.id.howto1, R.id.howto2, R.id.howto3, R.id.howto4, R.id.howto5 },
                new int[] { R.string.howto1, R.string.howto2, R.string.howto3, R.string.howto4, R.string.howto5 },
                new int[] { R.string.howto1_ans, R.string.howto2_ans, R.string.howto3_ans, R.string.howto4_ans, R.string.howto5_ans },
                new int[] { R.string.howtoTitle });
    }

    @Test
    public void faqsOpenTheirAnswers() throws Exception {
        checkList(R.id.faq,
                new int[] { R.id.faq1, R.id.faq2, R.id.faq3, R.id.faq4, R.id.faq5, R.id.faq6, R.id.faq7, R.id.faq8, R.id.faq9 },
                new int[] { R.string.faq1, R.string.faq2, R.string.faq3, R.string.faq4, R.string.faq5, R.string.faq6,
                        R.string.faq7, R.string.faq8, R.string.faq9 },
                new int[] { R.string.faq1_ans, R.string.faq2_ans, R.string.faq3_ans, R.string.faq4_ans, R.string.faq5_ans,
                        R.string.faq6_ans, R.string.faq7_ans, R.string.faq8_ans, R.string.faq9_ans },
                new int[] { R.string.faqTitle });
    }

    @Test
    public void aboutDialogShows() {
        HelpActivity hub = Robolectric.buildActivity(HelpActivity.class).setup().get();
        hub.findViewById(R.id.about).performClick();
        AlertDialog about = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(about.isShowing());
        ImageView icon = about.findViewById(android.R.id.icon);
        // The icon is identified by the resource it was created from, read through its Robolectric
        // shadow.
        assertEquals(R.drawable.aboutlogo, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(AppUtils.okLabel, about.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }
}
