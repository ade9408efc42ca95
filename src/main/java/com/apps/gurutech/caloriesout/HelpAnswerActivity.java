/*
 * Displays one help entry: a title plus a question and an answer rendered as HTML, all taken from
 * the public static fields. A caller must set these fields before starting this activity, because
 * onCreate reads them only once. The OK button gets HelpAnswerCloseListener, and onPause finishes
 * the activity, so any interruption closes it rather than leaving it on the back stack.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

public class HelpAnswerActivity extends Activity{

	/**
	 * These fields are static, so whatever value any caller set last is what the next launch
	 * shows; both start as a single space.
	 */
	public static String question = " ";
	public static String answer = " ";
	private TextView textView;
	public static String title;
	
	View.OnClickListener okListener = new HelpAnswerCloseListener(this);

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Get tracker.  
	      ((CaloriesOut)this.getApplication()).getTracker(TrackerType.APP_TRACKER);
			
		setContentView(R.layout.help_answer);

		 textView = (TextView) findViewById(R.id.title);
		
		textView.setText(title);
		
		 textView = (TextView) findViewById(R.id.answer);

		 textView.setText(Html.fromHtml(answer));

		 textView = (TextView) findViewById(R.id.question);

		 textView.setText(Html.fromHtml(question));
		
		  Button button = (Button) findViewById(R.id.okButton);

		button.setOnClickListener(okListener);
	}

	  @Override
	  protected void onDestroy() {

	    super.onDestroy();
	  }
	  
	  @Override
	  public void onPause()
	  {
		  super.onPause();
		  this.finish();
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
