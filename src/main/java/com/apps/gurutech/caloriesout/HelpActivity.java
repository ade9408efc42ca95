/*
 * Shows the top-level help menu of four buttons, each wired in layoutButtons to its own listener.
 * openFeatures, openHowTo and openFaq each start one help screen through an explicit Intent, and
 * createDialog builds the about dialog for id 1. On screens where the display metrics load, all
 * four buttons are resized to one width and height chosen so that two rows fit. onCreate fetches
 * the app tracker before laying out, and onStart and onStop report this screen's visibility to
 * Google Analytics.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.analytics.GoogleAnalytics;

public class HelpActivity extends Activity {
	
		static int tapCount = 0;
		static long startTime = System.currentTimeMillis();
		static int retryCount = 0;
		static int errorCount = 0;
		static boolean active = true;
		
		View.OnClickListener featuresListener = new HelpFirstListener(this);
		View.OnClickListener howToListener = new HelpSecondListener(this);
		View.OnClickListener faqListener = new HelpThirdListener(this);
		View.OnClickListener aboutListener = new HelpShowDialogListener(this);
		
	private void layoutButtons() {
											
		setContentView(R.layout.help);

		Button helpButton = (Button) findViewById(R.id.features);
		helpButton.setOnClickListener(featuresListener);

		helpButton = (Button) findViewById(R.id.howto);
		helpButton.setOnClickListener(howToListener);
		
		helpButton = (Button) findViewById(R.id.faq);
		helpButton.setOnClickListener(faqListener);
		
		helpButton = (Button) findViewById(R.id.about);
		helpButton.setOnClickListener(aboutListener);

		// When AppUtils.loadDisplayMetrics returns false, the buttons keep the sizes the help
		// layout gives them and none of the sizing below runs.
		if(AppUtils.loadDisplayMetrics(HelpActivity.this))
		{

			// 200 density units of height are reserved for the rest of the screen, and the width
			// is split into two columns after a 20-unit margin.
			int height = (int)(AppUtils.density * 200);
			int totalHeight = AppUtils.screenHeight - height;
			int width = (AppUtils.screenWidth - (int)(AppUtils.density * 20))/2;
			// Each button is 1.14 times as tall as it is wide. For example, density 2 on a
			// 1080x1920 screen gives width 520 and height 592, and two rows (1184) fit in the 1520
			// left over.
			height = (int)(1.14 * width);
			// If two rows would overflow, the height is fitted to half the space instead and the
			// width follows at 0.87 of it, close to the inverse ratio. A 1200-pixel-high screen
			// leaves 800, giving height 400 and width 348.
			if(2*height > totalHeight)
			{
				height = totalHeight/2;
				width  = (int)(.87 * height);
			}
		 
		// The same computed width and height go to all four buttons; each params object is changed
		// in place and set back so that the view lays itself out again.
		helpButton = (Button) findViewById(R.id.features);

		ViewGroup.LayoutParams params = helpButton.getLayoutParams();
		params.width = width;
		params.height = height;
		helpButton.setLayoutParams(params);
		
		helpButton = (Button) findViewById(R.id.howto);
		
		params = helpButton.getLayoutParams();
		params.width = width;
		params.height = height;

		helpButton.setLayoutParams(params);
		
		helpButton = (Button) findViewById(R.id.faq);

		params = helpButton.getLayoutParams();
		params.width = width;
		params.height = height;

		helpButton.setLayoutParams(params);
		
		helpButton = (Button) findViewById(R.id.about);

		params = helpButton.getLayoutParams();
		params.width = width;
		params.height = height;

		helpButton.setLayoutParams(params);
		}
		
	}

	final void openHowTo( ) {
	
		Intent myIntent = new Intent(HelpActivity.this, HelpHowToActivity.class );
				
	    startActivity(myIntent);
	}

	final void openFaq( ) {
				
		Intent myIntent = new Intent(HelpActivity.this, HelpFAQActivity.class );
				
	    startActivity(myIntent);
	}
	
	final void openFeatures( ) {
				
		Intent myIntent = new Intent(HelpActivity.this, HelpFeaturesActivity.class );
				
	    startActivity(myIntent);
	}
	
	// builds the dialog showing the about logo
	public Dialog createDialog(int id){
		
	  Dialog dialog = null;
	  AlertDialog.Builder builder;

	  // Only id 1 produces a dialog; any other id returns null, so callers must check the result.
	  switch(id) {

	  case 1:
		// The title is a single space and the logo is the icon; the OK button has a null listener,
		// so a press only dismisses the dialog.
		builder = new AlertDialog.Builder(this);
		builder
			.setTitle(" ")
			.setIcon(R.drawable.aboutlogo)
			.setCancelable(true)
			.setNeutralButton(AppUtils.okLabel, null);
		
		dialog = builder.create();

	      				    
	  }
	  return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
	     // Get tracker.  
	     ((CaloriesOut)this.getApplication()).getTracker(TrackerType.APP_TRACKER);


	     layoutButtons();
		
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
	    // Paired with reportActivityStop in onStop, so the analytics library sees each period this
	    // screen is visible.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	  }

	  @Override
	  protected void onStop() {

	    super.onStop();
	     GoogleAnalytics.getInstance(this).reportActivityStop(this);
	  }

}
