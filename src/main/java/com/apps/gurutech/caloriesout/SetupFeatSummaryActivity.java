/*
 * Shows a setup screen with three text switchers that slide text out to the right and in from the
 * left, each child built and styled by this class's view factory. onCreate loads the animations,
 * wires the switchers and the next button, then posts a ticker runnable 600 ms later through a
 * handler that onDestroy clears. The next button closes the screen, and the back key also resets
 * the wizard's current step before the default handling.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class SetupFeatSummaryActivity extends Activity implements View.OnClickListener, ViewSwitcher.ViewFactory {

    final static int[] welcomeSummaryIds = {R.string.welcomesummary, R.string.welcomesummary1, R.string.welcomesummary2};
    /**
     * Matched by position with switchers; initSwitchers loops a fixed three times, so this array
     * and switchers must each hold exactly three entries.
     */
    private final static int[] switcherIds = {R.id.switcher, R.id.switcher1, R.id.switcher2};

    /**
     * Helper to kick off delayed switch
     */
    Runnable switchRunnable = new FeatureSummaryTicker(this);

    /**
     * This screen's three switchers, so they go with it when it is destroyed.
     */
    TextSwitcher[] switchers = new TextSwitcher[3];
    TextView titleView;
    Animation outAnimation, inAnimation;
    Handler handler = null;
    TextView textView;
    Button nextButton;
    int index = 0;


    @Override
    public View makeView() {
        // The switcher calls this once per child view it needs, so each call overwrites textView
        // and the field keeps only the last view made.
        textView = new TextView(this);
        textView.setTextAppearance(this, R.style.setupText);
        return textView;
    }

    private void initSwitchers() {

        for (int i = 0; i < 3; i++) {
            switchers[i] = (TextSwitcher) findViewById(switcherIds[i]);
            switchers[i].setFactory(this);
            switchers[i].setInAnimation(inAnimation);
            switchers[i].setOutAnimation(outAnimation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setup_text_fade);


        outAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        // Both durations override the platform defaults: 500 ms out, 1000 ms in.
        outAnimation.setDuration(500);
        inAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        inAnimation.setDuration(1000);

        // Must follow setContentView and the animation loads, else findViewById returns null and
        // the switchers get null animations.
        initSwitchers();


        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);

        // kick off our beginnings...
        handler = new Handler();
        handler.postDelayed(switchRunnable, 600);

        // set the blurb up...

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.wizardTitle));
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops the pending ticker so it cannot run against a destroyed activity.
            handler.removeCallbacks(switchRunnable);

            handler = null;
        }


        super.onDestroy();
    }

    /*
     * The next button closes this screen.
     */
    @Override
    public void onClick(View sender) {


        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {


            // Set before the default back handling, which closes this screen.
            SetupWizardActivity.currentStep = SetupStep.INITIAL;

        }

        return super.onKeyDown(keyCode, event);
    }
}
