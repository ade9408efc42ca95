/*
 * Shows the feature list, where all eight item buttons share one HelpFeaturesClickListener and the
 * OK button gets HelpFeaturesCloseListener. openAnswer starts HelpAnswerActivity, the same detail
 * screen the other help lists open. That screen shows whatever its static title, question and
 * answer hold when it is created, so they must be set before openAnswer runs. onStart and onStop
 * report visibility to Google Analytics.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.analytics.GoogleAnalytics;

public class HelpFeaturesActivity extends Activity {

	View.OnClickListener okListener = new HelpFeaturesCloseListener(this);
	/**
	 * One instance handles all eight items, so it can only tell them apart by the view it
	 * receives.
	 */
	View.OnClickListener featureItemListener = new HelpFeaturesClickListener(this);

	final void openAnswer( ) {
		
		Intent myIntent = new Intent(HelpFeaturesActivity.this, HelpAnswerActivity.class );
				
	    startActivity(myIntent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Get tracker.  
	      ((CaloriesOut)this.getApplication()).getTracker(TrackerType.APP_TRACKER);

		setContentView(R.layout.features);
		
		// Every id looked up here must exist in the features layout, since each result is used
		// with no null check.
		Button button = (Button) findViewById(R.id.okButton);
		button.setOnClickListener(okListener);

		button = (Button) findViewById(R.id.feat1);
		button.setOnClickListener(featureItemListener);

		button = (Button) findViewById(R.id.feat2);
		button.setOnClickListener(featureItemListener);

		button = (Button) findViewById(R.id.feat3);
		button.setOnClickListener(featureItemListener);

		button = (Button) findViewById(R.id.feat4);
		button.setOnClickListener(featureItemListener);

		button = (Button) findViewById(R.id.feat5);
		button.setOnClickListener(featureItemListener);

		button = (Button) findViewById(R.id.feat6);
		button.setOnClickListener(featureItemListener);

		button = (Button) findViewById(R.id.feat7);
		button.setOnClickListener(featureItemListener);

		button = (Button) findViewById(R.id.feat8);
		button.setOnClickListener(featureItemListener);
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
