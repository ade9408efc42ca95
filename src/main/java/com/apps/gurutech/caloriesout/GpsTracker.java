package com.apps.gurutech.caloriesout;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

/**
 * Tracks GPS distance and speed in static state, so only one trip is tracked at a time and every
 * instance shares these values.
 */
public class GpsTracker implements LocationListener{

	private static Location lastLocation = null;
	public static float activeDistance = 0;
	public static float totalDistance = 0;
	private static String provider = null;
	public static boolean gpsEnabled = false;
	//readings above the speed threshold
	//once there are 2 of them the distances are reset and further fixes are ignored
	public static int fastReadings = 0;
	/**
	 * Distance added by the latest accepted fix, kept so undoLastDistance can take it back out of
	 * both totals.
	 */
	private static float lastDistance = 0.0f;
	private static boolean listening = false;
	private static long minTime = 0;
	private static float minDistance = 0;
	public static boolean hasFix = false;
	public static float speed = 0;
	public static boolean thresholdReached = false;
	private static boolean speedFresh = false;
	//when set, the next fast reading is dropped without being counted
	private static boolean skipNextFix = false;
	private static LocationManager locationManager;
	private static Context context = null;
	/**
	 * Start of the elapsed-time window, moved by resetTimer, startTracking and the first accepted
	 * fix of a trip.
	 */
	private static long lastResetTime = System.currentTimeMillis();


	/**
	 * Returns the active distance traveled since the start of this trip
	 * -1 if GPS is not available
	 */
	public static float getActiveDistance(){
		if (gpsEnabled)
			return activeDistance;
		else
			return -1;
	}

	/**
	 * Returns the last speed reported by the GPS
	 * -1 if GPS is not available or there is no fix yet
	 */
	public static float getSpeed(){
		// Reading the speed always clears speedFresh, whether or not a value is available.
		if (gpsEnabled &&  hasFix){
			speedFresh = false;
			return speed ;
		}
		else{
			speedFresh = false;
			return -1;
		}
	}


	/**
	 * Subtracts only the most recent step, and zeroes it so a second call changes nothing.
	 */
	public static void undoLastDistance(){
		totalDistance -= lastDistance;
		activeDistance -= lastDistance;
		lastDistance = 0;
	}


	public static void clearLastDistance(){
		lastDistance = 0;
	}

	/**
	 * After a speed has been updated this will return true
	 * until getSpeed is called
	 */
	public static boolean isSpeedFresh(){
		return speedFresh;
	}


	/**
	 * Returns how much time has passed since the last reset
	 */
	public static float getElapsedSeconds(){
		// Milliseconds to seconds, e.g. 2500 ms since the reset gives 2.5.
		return (float)(System.currentTimeMillis()-lastResetTime)/1000;
	}

	public static void resetTimer(){
		lastResetTime = System.currentTimeMillis();
	}

	/**
	 * Resets every static counter before asking for updates, so results from an earlier trip never
	 * carry over.
	 */
	public void startTracking(Context context, long updateTime, float updateDistance){
		GpsTracker.context  = context;
		lastLocation = null;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		activeDistance = 0;
		totalDistance = 0;
		fastReadings = 0;
		lastDistance = 0.0f;
		speedFresh = false;
		thresholdReached = false;
		minTime = updateTime;
		minDistance = updateDistance;
		hasFix = false;
		speed = 0;
		skipNextFix = false;
		resetTimer();
		// This Criteria is built but never passed on; the provider is always GPS_PROVIDER.
		Criteria c = new Criteria();
		c.setAccuracy(Criteria.ACCURACY_FINE);
		c.setAltitudeRequired(false);
		c.setBearingRequired(false);
		c.setCostAllowed(true);
		c.setSpeedRequired(true);
		c.setPowerRequirement(Criteria.POWER_LOW);
		//we want GPS please
		provider = LocationManager.GPS_PROVIDER;
		if (provider != null){
			gpsEnabled = true;
			locationManager.requestLocationUpdates(provider, minTime, minDistance, this);
			listening = true;
		}
		else{
			gpsEnabled = false;
		}

	}



	/**
	 * gpsEnabled stays as it is when updates were never requested.
	 */
	public void stopTracking(){
		if (listening){
			if (locationManager != null)
				locationManager.removeUpdates(this);
			gpsEnabled = false;
		}
	}


	@Override
	public void onLocationChanged(Location location) {
		processLocation(location);
	}

	private void processLocation(Location location){
		// The speed is stored and marked fresh even when the fix is later rejected as too fast.
		speed = location.getSpeed();
		speedFresh = true;
		if (location != null && fastReadings < 2){
			// Fixes at 7 m/s or more are never added to the distance.
			if (speed < 7 )// below 7 m/s
			{
				//if we have a location to compare with
				if (lastLocation != null){
					double lat = location.getLatitude();
					double lng = location.getLongitude();
					double oldLat = lastLocation.getLatitude();
					double oldLng = lastLocation.getLongitude();
					float [] distance = new float[3];
					Location.distanceBetween(oldLat, oldLng, lat, lng, distance);
					//while counting, the first distance of the trip only goes into the total
					if (totalDistance > 0 || !CaloriesOutService.counting){
						activeDistance += distance[0];
						lastDistance = distance[0];
					}
					//we don't skip it for total distance
					totalDistance += distance[0];
					hasFix = true;
					skipNextFix = false;
				}
				else{
					//first fix restarts the timer
					lastResetTime = System.currentTimeMillis();
				}
				// Only slow fixes become the reference point, so the distance after a fast reading
				// is measured from the last slow fix.
				lastLocation = location;
			}else{
				if (!skipNextFix){
					fastReadings++;
					// The second counted fast reading wipes both distances, and the fastReadings <
					// 2 check then ignores every later fix until startTracking runs again.
					if (fastReadings == 2){
						totalDistance = 0;
						activeDistance = 0;
						speed = 0;
						thresholdReached = true;
					}
				}
				else{
					// skipNextFix is only ever set to false in this class, so this branch runs
					// only if it is set some other way.
					skipNextFix = false;
					speed = 0;
				}

			}		 
		}
	}

	@Override
	public void onProviderDisabled(String p) {
		if (p.equals(provider))
			gpsEnabled = false;
	}

	@Override
	public void onProviderEnabled(String p) {
		if (p.equals(provider)){
			gpsEnabled = true;
		}

	}

	@Override
	public void onStatusChanged(String p, int status, Bundle extras) {
		if (p.equals(provider)){
			switch (status){
			case LocationProvider.OUT_OF_SERVICE:
				gpsEnabled = false;
				break;
			// A temporary outage leaves gpsEnabled as it was.
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				break;
			case LocationProvider.AVAILABLE:
				gpsEnabled = true;
				break;
			// Any unknown status is treated as unavailable.
			default:
				gpsEnabled = false;
				break;
			}
		}

	}

}
