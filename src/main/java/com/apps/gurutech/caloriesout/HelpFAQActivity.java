/*
 * Shows the FAQ list, where all nine item buttons share one HelpFaqClickListener and the OK button
 * gets HelpFaqCloseListener. openAnswer starts HelpAnswerActivity, which shows whatever its static
 * title, question and answer hold when it is created, so those fields must be filled in before
 * this method is called. Visibility is reported to Google Analytics in onStart and onStop.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.analytics.GoogleAnalytics;

public class HelpFAQActivity extends Activity {

	
	View.OnClickListener okListener = new HelpFaqCloseListener(this);
	/**
	 * A single instance serves every item, so the clicked view passed to it is the only thing that
	 * tells the nine questions apart.
	 */
	View.OnClickListener faqItemListener = new HelpFaqClickListener(this);

	final void openAnswer( ) {
		
		Intent myIntent = new Intent(HelpFAQActivity.this, HelpAnswerActivity.class );
				
	    startActivity(myIntent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Get tracker.  
	      ((CaloriesOut)this.getApplication()).getTracker(TrackerType.APP_TRACKER);

		// The layout must be set before the findViewById calls below, because each result is used
		// at once with no null check.
		setContentView(R.layout.faq);
		
		Button button = (Button) findViewById(R.id.okButton);
		button.setOnClickListener(okListener);

		button = (Button) findViewById(R.id.faq1);
		button.setOnClickListener(faqItemListener);

		button = (Button) findViewById(R.id.faq2);
		button.setOnClickListener(faqItemListener);

		button = (Button) findViewById(R.id.faq3);
		button.setOnClickListener(faqItemListener);

		button = (Button) findViewById(R.id.faq4);
		button.setOnClickListener(faqItemListener);

		button = (Button) findViewById(R.id.faq5);
		button.setOnClickListener(faqItemListener);

		button = (Button) findViewById(R.id.faq6);
		button.setOnClickListener(faqItemListener);

		button = (Button) findViewById(R.id.faq7);
		button.setOnClickListener(faqItemListener);

		button = (Button) findViewById(R.id.faq8);
		button.setOnClickListener(faqItemListener);

		button = (Button) findViewById(R.id.faq9);
		button.setOnClickListener(faqItemListener);
		
	}

	  @Override
	  protected void onDestroy() {

	    super.onDestroy();
	  }
	  
	  @Override
	  protected void onResume() {

	    super.onResume();
	  }
	  
	  @Override
	  protected void onStart() {

	    super.onStart();
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	  }

	  @Override
	  protected void onStop() {

	    super.onStop();
	     GoogleAnalytics.getInstance(this).reportActivityStop(this);
	  }
}
