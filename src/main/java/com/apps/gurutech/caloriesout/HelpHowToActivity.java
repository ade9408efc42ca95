/*
 * Shows the how-to list: four item buttons are always wired, and a fifth only when
 * AppUtils.hasExtraHowTo() is true. All items share HelpHowToClickListener, and the OK button gets
 * HelpHowToCloseListener. openAnswer starts HelpAnswerActivity, which displays its static title,
 * question and answer as they stand at launch.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.analytics.GoogleAnalytics;

public class HelpHowToActivity extends Activity {

	  View.OnClickListener okListener = new HelpHowToCloseListener(this);
	  View.OnClickListener howToItemListener = new HelpHowToClickListener(this);

	  final void openAnswer( ) {
		
		Intent myIntent = new Intent(HelpHowToActivity.this, HelpAnswerActivity.class );
				
	    startActivity(myIntent);
	}
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Get tracker.  
	      ((CaloriesOut)this.getApplication()).getTracker(TrackerType.APP_TRACKER);

		// The layout must be set before the lookups below, which are used without null checks.
		setContentView(R.layout.howto);

		Button button = (Button) findViewById(R.id.okButton);
		button.setOnClickListener(okListener);

		button = (Button) findViewById(R.id.howto1);
		button.setOnClickListener(howToItemListener);

		button = (Button) findViewById(R.id.howto2);
		button.setOnClickListener(howToItemListener);

		button = (Button) findViewById(R.id.howto3);
		button.setOnClickListener(howToItemListener);

		button = (Button) findViewById(R.id.howto4);
		button.setOnClickListener(howToItemListener);

		// Without the extra entry, howto5 keeps whatever visibility the layout declares and gets
		// no listener. When the entry is present, the button is wired before it is made visible,
		// so it is clickable as soon as it appears.
		if(AppUtils.hasExtraHowTo())
		{
			button = (Button) findViewById(R.id.howto5);
			button.setOnClickListener(howToItemListener);
			button.setVisibility(View.VISIBLE);
		}
		
		
		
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
