/*
 * Shows the service setup screen: onCreate inflates a layout with an enable checkbox and a next
 * button and attaches a listener, given this activity, to each; the other overrides only defer to
 * Activity.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public class SetupServiceActivity extends Activity {

	View.OnClickListener nextClickListener = new ServiceCancelClickListener(this);

	View.OnClickListener enableServiceListener = new ServiceEnableClickListener(this);

	CheckBox enableServiceCheckBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);


		setContentView(R.layout.setup_service);
		CheckBox enableService = (CheckBox) findViewById(R.id.enableservice);
		// The checkbox's checked state is not set here, so it starts as the layout defines it.
		enableService.setOnClickListener(enableServiceListener);
		
		Button nextButton = (Button) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(nextClickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
