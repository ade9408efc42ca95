/*
 * Screen that counts linear-acceleration samples and saves a timestamped configuration record.
 * registerSensor begins delivering events to onSensorChanged, which only increments the static
 * sampleCount, and onDestroy unregisters the listener. showEndScreen swaps in the end layout and
 * wires up the finish button. These steps are package-visible, so the click listener classes built
 * with this activity can call them.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

@SuppressWarnings("deprecation")
public class CalibrateActivity extends Activity implements SensorEventListener {

	SensorManager sensorManager = null;
	/**
	 * Because it is static, the count outlives any single instance; onCreate resets it to zero
	 * each time the screen is created.
	 */
	private static int sampleCount = 0;
	ProgressDialog progressDialog;
	
	View.OnClickListener startListener = new CalibrateClickListener(this);
	View.OnClickListener finishListener = new FinishClickListener2(this);
	
	public CalibrateActivity() {
		super();
	}

	@Override
	protected void onDestroy() {
		unregisterSensor();
		super.onDestroy();
	}
	
	/**
	 * Depends on onCreate having set sensorManager; SENSOR_DELAY_FASTEST requests events as often
	 * as the hardware delivers them.
	 */
	final void registerSensor() {
		// Listen to the linear acceleration sensor
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), SensorManager.SENSOR_DELAY_FASTEST);
	}

	final void showEndScreen(int calibrateFactor) {
		setContentView(R.layout.calibrate_activity_end);
		
		
		Button finishButton = (Button) findViewById(R.id.okButton);
		
        finishButton.setOnClickListener(finishListener);	
	}
	
	final void unregisterSensor() {
		sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION ));
	}
		
	final void saveCalibration() {
		CaloriesDatabase db = new CaloriesDatabase(this);
		UnitSettings config = db.getConfig();
		long now = System.currentTimeMillis();
		// deltaTime is measured in seconds. Example: a record saved 1800 s ago is deleted before
		// the insert, while one saved 7200 s ago is kept and a new row is added beside it.
		long deltaTime = (now - config.getTimestamp())/1000;

		// If the configuration was saved less than an hour ago, replace it
		if(deltaTime < 3600) {
			db.deleteConfig(config);
		}

		config.setTimestamp(now);
		db.insertConfig(config);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		sampleCount = 0;
		setContentView(R.layout.calibrate_activity);			
        Button calibrateButton = (Button) findViewById(R.id.calibrateButton);        
      
        calibrateButton.setOnClickListener(startListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		sampleCount++;
	}
}
