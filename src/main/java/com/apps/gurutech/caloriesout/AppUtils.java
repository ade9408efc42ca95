package com.apps.gurutech.caloriesout;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

/**
 * Shared helpers: one default preference store for the boolean flags and the PrefKey values, the
 * display units and labels, unit and energy conversions, dates, the background service state and
 * its live statistics, and the screen metrics.
 */
public class AppUtils {

	// Unit tags stored with a weight row and compared when it is read back
	public static final String METRIC_UNIT = "metric";
	public static final String IMPERIAL_UNIT = "imperial";

	public static final String kilogramsLabel = "kg";
	public static final String poundsLabel = "lb";
	public static final String imperialSpeedUnit = "mph";
	public static final String okLabel = "OK";
	public static final String cancelLabel = "Cancel";
	// Titles of the pause/resume row: the action it offers
	public static final String PAUSED_TITLE = "Pause monitoring";
	public static final String RESUMED_TITLE = "Resume monitoring";

	/**
	 * Example: 70 kg gives round(154.32) = 154 lb, and 154 lb gives round(69.85) = 70 kg.
	 */
	private static final float LB_PER_KG = 2.2046f;
	/**
	 * Example: 70 in gives round(177.8) = 178 cm, and 178 cm gives round(70.08) = 70 in.
	 */
	private static final float CM_PER_INCH = 2.54f;
	/**
	 * Example: 10 km shows as 6.21 mi, and 36 km/h as about 22.4 mph.
	 */
	private static final float MILES_PER_KM = 0.621371f;

	// Display units and labels, set from the unit flags and the resources by loadSettings
	public static String speedUnit = "km/h";
	public static String distanceUnit = "km";
	public static String weightUnit = kilogramsLabel;
	/**
	 * 1 for km. convertDistance multiplies km and km/h alike by it, so it must change together
	 * with distanceUnit and speedUnit.
	 */
	private static float distanceFactor = 1.0f;
	public static String caloriesUnit = "kcal";
	public static final String minutesUnit = "min";
	public static final String hoursUnit = "h";
	public static final String speedTitle = "Speed";
	public static final String speedOdoTitle = "Distance";
	public static String caloriesTitle = "Calories";
	public static String caloriesOdoTitle = "kcal";
	public static AdSize adSize;
	public static AdRequest adRequest;

	public static float density = 1.0f;
	public static int screenWidth;
	public static int screenHeight;
	private static PowerManager.WakeLock wakeLock;

	/**
	 * All keys share this one store. A flag name must not equal a PrefKey name that is read with
	 * another type, or the getter throws ClassCastException.
	 */
	private static SharedPreferences preferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getBooleanPreference(Context context, String key) {
		// A flag never stored reads as false.
		return preferences(context).getBoolean(key, false);
	}

	public static void setBooleanPreference(Context context, String key, boolean value) {
		// apply writes to disk in the background; the next read in this process already sees the
		// value.
		preferences(context).edit().putBoolean(key, value).apply();
	}

	/**
	 * Never null: a key not yet stored gives its default, whose type (Long, Boolean or Integer)
	 * is also the type the key is stored with.
	 */
	public static Object getPreference(Context context, PrefKey key) {
		SharedPreferences prefs = preferences(context);
		Object value;
		switch (key) {
		case WAKE_DELAY_TIME:
			// The L makes the default a Long, so the key is read with getLong; without it the key
			// would be read as an int.
			value = 60 * 1000L;
			break;
		case LAST_SPEED_INFRA_TIME:
			value = 0L;
			break;
		case CALORIES_HB:
			value = 300;
			break;
		case DURATION_HB:
			value = 10;
			break;
		case INTENSITY_HB:
			value = 5;
			break;
		case TOTAL_DURATION_HB:
			value = 30;
			break;
		default:	// PAUSE_REQUEST, BG_SERVICE_ACTIVE
			value = false;
		}
		if (value instanceof Long) return prefs.getLong(key.name(), (Long) value);
		if (value instanceof Boolean) return prefs.getBoolean(key.name(), (Boolean) value);
		// Every default left is an Integer, so this cast holds for each key above.
		return prefs.getInt(key.name(), (Integer) value);
	}

	/**
	 * The value must be a Long, Boolean or Integer matching the key's default in getPreference.
	 * Any other type throws ClassCastException, and null throws NullPointerException.
	 */
	public static void setPreference(Context context, PrefKey key, Object value) {
		SharedPreferences.Editor editor = preferences(context).edit();
		if (value instanceof Long) editor.putLong(key.name(), (Long) value);
		else if (value instanceof Boolean) editor.putBoolean(key.name(), (Boolean) value);
		else editor.putInt(key.name(), (Integer) value);
		editor.apply();
	}

	/**
	 * Sets the display units and labels and the ad objects; screens call it before reading them.
	 */
	public static void loadSettings(Context context) {
		loadUnits(context);
		caloriesUnit = context.getString(R.string.widgetCalories);
		caloriesTitle = context.getString(R.string.calories);
		// Follows the line setting caloriesUnit, so it takes the resource string rather than the
		// default.
		caloriesOdoTitle = caloriesUnit;
		adSize = AdSize.BANNER;
		adRequest = new AdRequest.Builder().build();
	}

	// Distance and speed units follow "imperialDistance", the weight unit "imperialWeight".
	public static void loadUnits(Context context) {
		boolean imperialDistance = getBooleanPreference(context, "imperialDistance");
		// Only distance and speed scale; weights go through lbToKg and kgToLb.
		distanceFactor = imperialDistance ? MILES_PER_KM : 1.0f;
		distanceUnit = imperialDistance ? "mi" : "km";
		speedUnit = imperialDistance ? imperialSpeedUnit : "km/h";
		weightUnit = getBooleanPreference(context, "imperialWeight") ? poundsLabel : kilogramsLabel;
	}

	/**
	 * Fills density and the screen size in pixels; true on large screens, where the big buttons
	 * are resized.
	 */
	public static boolean loadDisplayMetrics(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// The size bucket is compared in order, so LARGE and XLARGE screens both count.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	// Whether the imperial unit choices are offered
	public static boolean imperialUnitsEnabled() {
		return true;
	}

	// Whether the fifth how-to entry is shown
	public static boolean hasExtraHowTo() {
		return true;
	}

	/**
	 * Whether CaloriesOutBGService is running. The stored state outlives the process, so it
	 * counts only while the service's own flag in this process agrees.
	 */
	public static boolean isServiceRunning(Context context) {
		return (Boolean) getPreference(context, PrefKey.BG_SERVICE_ACTIVE) && CaloriesOutBGService.serviceRunning;
	}

	public static void setServiceRunning(Context context, boolean running) {
		setPreference(context, PrefKey.BG_SERVICE_ACTIVE, running);
	}

	/**
	 * Keeps the CPU awake (a partial wake lock) from a run alarm until the service's sampling
	 * thread waits again or the service stops.
	 */
	public static synchronized void prepareServiceRun(Context context) {
		// A new lock is taken only when none is held, so repeated alarms never stack acquisitions.
		// It has no timeout and stays until release.
		if (wakeLock == null || !wakeLock.isHeld()) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CaloriesOut:run");
			wakeLock.acquire();
		}
	}

	// Frees what prepareServiceRun took; safe to call when nothing is held.
	public static synchronized void release() {
		// Releasing a lock that is not held throws, hence the isHeld check.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * Keeps the segment in progress so that a restarted service can record it; a start time of 0
	 * (the all-zero call) clears it.
	 */
	public static void updateLiveStats(Context context, long start, float activeSeconds, float avgSpeed, int calories) {
		// All four values go in one edit, so they are applied together.
		preferences(context).edit().putLong("liveStartTime", start)
				.putFloat("liveActiveSeconds", activeSeconds)
				.putFloat("liveAverageSpeed", avgSpeed)
				.putInt("liveCalories", calories).apply();
	}

	public static boolean hasSavedState(Context context) {
		// 0 is the cleared state written by updateLiveStats.
		return loadStartTime(context) != 0L;
	}

	public static long loadStartTime(Context context) {
		return preferences(context).getLong("liveStartTime", 0L);
	}

	// The saved active seconds (the duration of the segment)
	public static float loadDistance(Context context) {
		return preferences(context).getFloat("liveActiveSeconds", 0.0f);
	}

	// The saved average speed in m/s
	public static float loadCalories(Context context) {
		return preferences(context).getFloat("liveAverageSpeed", 0.0f);
	}

	// The saved calories
	public static int loadCount(Context context) {
		return preferences(context).getInt("liveCalories", 0);
	}

	public static long startOfDay(long time) {
		Calendar c = toCalendar(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	// The last millisecond of the day
	public static long endOfDay(long time) {
		// Adding a calendar day, not 24 h, keeps a day with a daylight-saving change ending just
		// before the next midnight.
		Calendar c = toCalendar(startOfDay(time));
		c.add(Calendar.DATE, 1);
		return c.getTimeInMillis() - 1;
	}

	// Calendar days from start to end, both counted: the same day gives 1.
	public static int daysBetween(long start, long end) {
		// The gap is rounded, so a 23 or 25 h day still counts as one. From 10:00 on one day to
		// 08:00 two days later gives 2 + 1 = 3, and an end before the start gives 0 or less.
		return (int) Math.round((startOfDay(end) - startOfDay(start)) / (double) (24 * 60 * 60 * 1000L)) + 1;
	}

	// Whole hours from start to end
	public static int hoursBetween(long start, long end) {
		// Truncates toward zero: 90 minutes give 1, and -90 minutes give -1.
		return (int) ((end - start) / (60 * 60 * 1000L));
	}

	public static Calendar toCalendar(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c;
	}

	// Month is 0-based, as in Calendar
	public static long toMillis(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the seconds and milliseconds, so the result falls on the whole minute.
		c.clear();
		c.set(year, month, day, hour, minute);
		return c.getTimeInMillis();
	}

	public static String formatDate(long time, Context context) {
		return DateFormat.getDateFormat(context).format(new Date(time));
	}

	public static String formatTime(long time, Context context) {
		return DateFormat.getTimeFormat(context).format(new Date(time));
	}

	// Chart labels: hours 0-23, days 0-6 from Sunday, months 0-11
	public static String getHourLabel(int hour) {
		return String.valueOf(hour);
	}

	public static String getDayLabel(int day) {
		// getShortWeekdays starts at Calendar.SUNDAY, which is 1, with index 0 empty, hence day +
		// 1.
		return DateFormatSymbols.getInstance().getShortWeekdays()[day + 1];
	}

	public static String getMonthLabel(int month) {
		return DateFormatSymbols.getInstance().getShortMonths()[month];
	}

	public static int lbToKg(int pounds) {
		return Math.round(pounds / LB_PER_KG);
	}

	public static int kgToLb(int kilograms) {
		return Math.round(kilograms * LB_PER_KG);
	}

	public static int inchesToCm(int inches) {
		return Math.round(inches * CM_PER_INCH);
	}

	// Centimetres to whole inches
	public static int convertHeight(int centimetres) {
		return Math.round(centimetres / CM_PER_INCH);
	}

	// Feet and inches, e.g. 70 gives 5ft 10in
	public static String formatHeightInches(int inches) {
		return inches / 12 + "ft " + inches % 12 + "in";
	}

	// km (or km/h) to the display distance (or speed) unit
	public static float convertDistance(float km) {
		return km * distanceFactor;
	}

	/**
	 * Intensity in MET of moving at a speed in m/s: 3.6 per m/s, about 1 kcal per kg per km,
	 * which is also the health bar's intensity scale.
	 */
	public static float speedToMet(float metresPerSecond) {
		// E.g. 2.5 m/s, which is 9 km/h, gives 9 MET.
		return 3.6f * metresPerSecond;
	}

	// kcal burnt by a body of kg in the minutes at the MET
	public static float calculateCalories(int kg, float minutes, float met) {
		// E.g. 9 MET for 30 min at 70 kg: 9 * 70 * 30 / 60 = 315 kcal.
		return met * kg * minutes / 60.0f;
	}

	// Minutes needed to burn the calories; the inverse of calculateCalories
	public static float calculateDuration(float calories, int kg, float met) {
		// E.g. 315 kcal at 70 kg and 9 MET gives 30 min. A zero met or kg gives Infinity or NaN,
		// not an exception.
		return calories * 60.0f / (met * kg);
	}

	// Two decimals
	public static float roundValue(float value) {
		// E.g. 3.14159 gives 3.14.
		return Math.round(value * 100.0f) / 100.0f;
	}

	public static int roundToWhole(float value) {
		return Math.round(value);
	}

	public static void highlight(TextView view) {
		view.setTypeface(view.getTypeface(), Typeface.BOLD);
	}
}
