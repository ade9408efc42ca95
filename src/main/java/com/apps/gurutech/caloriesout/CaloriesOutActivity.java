/*
 * Runs the app's main screen: each resume either sends the user to SetupWizardActivity, closes the
 * activity while the SetupRel5Complete preference is unset, or builds and refreshes the main
 * layout. The layout starts on an intro view inside a ViewSwitcher, and delayed tasks are posted
 * on handlers; helper methods open other activities, count visits in CaloriesDatabase and show
 * dialogs. Static fields (setupStep, contentInitialized, showInstallDialog and the option flags)
 * outlive one instance within the process, so onCreate, onResume and onDestroy reset or advance
 * them in a set order. The database object exists only between onCreate and onDestroy.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;

/**
 * Main Calories Out Activity
 * 
 */
public class CaloriesOutActivity extends Activity {
	// User Preferences
	private static boolean showInstallDialog = true;
	// UI
	private static boolean contentInitialized = false;
	// App Setup Wizard state
	private static int setupStep = 1;
	/**
	 * Package-visible and static, so these values persist across activity instances in the same
	 * process.
	 */
	static boolean serviceOptionChecked = true;
	static boolean serviceAlertOptionChecked = false;
	static boolean gpsAlertOptionChecked = false;
	// Animation
	private ViewSwitcher profileSwitcher;
	// Ads
	private AdView adView;

	private View introView;
	private View mainView;
	private AppUtils utils = new AppUtils();
	private Handler introHandler = null;
	private Handler mainHandler = null;

	// Objects
	private CaloriesDatabase dataStore = null;
	// User Data
	private UserProfile usageRecord = new UserProfile();
	/**
	 * Posted 1500 ms after the intro starts and removed in onDestroy so it cannot run after the
	 * activity is gone.
	 */
	private Runnable introDelayTask = new UpdateRunnable(this);
	/**
	 * Posted 2000 ms after showMainView switches views and removed in onDestroy.
	 */
	private Runnable mainDelayTask = new RefreshRunnable(this);
	View.OnClickListener toolsClickListener = new StartClickListener(this);
	View.OnClickListener reportClickListener = new StopClickListener(this);
	View.OnClickListener helpClickListener = new PauseClickListener(this);
	View.OnClickListener optionsClickListener = new ResumeClickListener(this);
	View.OnClickListener healthBarClickListener = new HeartClickListener(this);

	/**
	 * Show/hide service alert
	 * 
	 * @param setting
	 *            true if disabled
	 */
	void setServiceRunningAlert(final boolean setting) {
		// setupMainView skips dialog 1 when this preference is true.
		AppUtils.setBooleanPreference(this, "serviceRunningAlert", setting);
	}

	/**
	 * Show/hide GPS alert
	 * 
	 * @param setting
	 *            true if disabled
	 */
	final void setGpsAlertDisabled(final boolean setting) {
		// When true, setupMainView skips the GPS provider check and only sends the
		// gpsAlertDisabled event.
		AppUtils.setBooleanPreference(this, "gpsAlertDisabled", setting);
	}

	/**
	 * Purpose: resize buttons on larger screens
	 */
	private void resizeButtons() {
		if (AppUtils.loadDisplayMetrics(this)) {
			// Sizes run only when display metrics load. Example with density 2, screenWidth 1280
			// and screenHeight 720: restrictHeight 440, areaHeight 840, margin 40, mainWidth 680,
			// myWidth 340, myHeight (int)(340*1.14)=387; 774 fits in 840, so it stays. With
			// areaHeight 600 the height is clamped to 300 and the width becomes 261.
			int restrictHeight = (int) (220 * AppUtils.density);
			int areaHeight = AppUtils.screenWidth - restrictHeight;
			int margin = (int) (20 * AppUtils.density);
			int mainWidth = AppUtils.screenHeight - margin;
			int myWidth = mainWidth / 2;
			int myHeight = (int) (myWidth * 1.14);
			if ((myHeight * 2) > areaHeight) {
				myHeight = areaHeight / 2;
				myWidth = (int) (myHeight * 0.87);
			}
			// The same width and height go to all four buttons, keeping them uniform in a
			// two-by-two arrangement.
			Button reportButton = (Button) findViewById(R.id.activityReport);
			ViewGroup.LayoutParams params = reportButton.getLayoutParams();
			params.width = myWidth;
			params.height = myHeight;
			reportButton.setLayoutParams(params);
			Button toolsButton = (Button) findViewById(R.id.tools);
			params = toolsButton.getLayoutParams();
			params.width = myWidth;
			params.height = myHeight;
			toolsButton.setLayoutParams(params);
			Button optionsButton = (Button) findViewById(R.id.optionsMenu);
			params = optionsButton.getLayoutParams();
			params.width = myWidth;
			params.height = myHeight;
			optionsButton.setLayoutParams(params);
			Button helpButton = (Button) findViewById(R.id.help);
			params = helpButton.getLayoutParams();
			params.width = myWidth;
			params.height = myHeight;
			helpButton.setLayoutParams(params);
		}
	}

	/**
	 * Start intro screen animation
	 */
	private void startIntroAnimation() {
		Animation in = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		// Both fades last 2500 ms, longer than the 1500 ms delay posted below.
		in.setDuration(2500);
		Animation out = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);
		out.setDuration(2500);

		profileSwitcher = (ViewSwitcher) findViewById(R.id.profileSwitcher);
		profileSwitcher.setInAnimation(in);
		profileSwitcher.setOutAnimation(out);

		// The intro view is made current before the delayed task is posted.
		showIntroView();

		introHandler = new Handler();
		introHandler.postDelayed(introDelayTask, 1500);
	}

	/**
	 * Schedule the alarm and mark the service as running
	 */
	final void startService() {
		AlarmReceiver.scheduleAlarms(this);
		// setupMainView reads this flag and reschedules the alarms on later main view setups.
		AppUtils.setBooleanPreference(this, "serviceRunning", true);
	}

	final void openTools() {
		Intent myIntent = new Intent(this, ToolsActivity.class);
		startActivity(myIntent);
	}

	final void openSettings() {
		Intent myIntent = new Intent(this, SettingsActivity.class);
		startActivity(myIntent);
	}

	final void openHelp() {
		Intent myIntent = new Intent(this, HelpActivity.class);
		// Visit counts for help, the report and main-view launches count only after the first
		// launch.
		usageRecord = dataStore.getUser();
		// count screen visits
		if (!usageRecord.isFirstLaunch()) {
			// The record is reloaded first so the increment applies to the stored count; dataStore
			// is null after onDestroy.
			usageRecord.setHelpOpenCount(usageRecord.getHelpOpenCount() + 1);
			dataStore.updateUser(usageRecord);
		}
		startActivity(myIntent);
	}

	final void openMainReport() {
		// Same counting rule as openHelp, applied to the report count.
		usageRecord = dataStore.getUser();
		// count screen visits
		if (!usageRecord.isFirstLaunch()) {
			usageRecord.setReportOpenCount(usageRecord.getReportOpenCount() + 1);
			dataStore.updateUser(usageRecord);
		}
		Intent myIntent = new Intent(this, MainReportActivity.class);
		startActivity(myIntent);
	}

	/**
	 * Open wizard setup
	 */
	final void openSetupPreferences() {
		Intent myIntent = new Intent(this, SetupPreferencesActivity.class);
		startActivity(myIntent);
	}

	/**
	 * Open Location Services preferences
	 */
	final void openLocationSettings() {
		Intent myIntent = new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(myIntent);
	}

	/**
	 * Display Health Bar stat report.
	 */
	final void showHealthBarDialog() {
		// Send a screen view.
		Tracker mTracker = ((CaloriesOut)getApplication()).getTracker(
				TrackerType.APP_TRACKER);
		mTracker.a("HBView");
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		LayoutInflater factory = LayoutInflater.from(this);
		final View resultsView = factory.inflate(
				R.layout.results_health_bar, null);
		AlertDialog.Builder alert;
		// The (Context, int) builder constructor does not exist on older platforms, where the call
		// throws NoSuchMethodError and the plain builder is used.
		try {
			alert = new AlertDialog.Builder(this,
					android.R.style.Theme_WallpaperSettings);
		} catch (NoSuchMethodError e) {
			// themed builder not available on older platforms
			alert = new AlertDialog.Builder(this);
		}
		alert.setView(resultsView);
		// Stats are loaded before the getters below read them.
		HealthBarStore.loadDailyStats(this);
		HealthBarView healthBar = new HealthBarView(resultsView,
				HealthBarStore.getTotalCalories(),
				HealthBarStore.getLongestDuration(),
				HealthBarStore.getLongestIntensity(),
				HealthBarStore.getTotalDuration());
		healthBar.refresh();
		// report date
		Calendar c = Calendar.getInstance();
		long today = c.getTimeInMillis();
		// The range runs from midnight of today to now, e.g. the date, then the midnight time,
		// then a dash and the current time.
		long todayMidnight = AppUtils.startOfDay(today);
		String rangeString = AppUtils.formatDate(todayMidnight, this)
				+ " " + AppUtils.formatTime(todayMidnight, this) + " - "
				+ AppUtils.formatTime(c.getTimeInMillis(), this);
		TextView date = (TextView) resultsView
				.findViewById(R.id.activityDateValue1);
		date.setText(rangeString);
		alert.setCancelable(true).setPositiveButton("OK",
				new HeartDrawableListener(this));
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}// showHealthBarDialog

	
	/**
	 * Handles ids 1 to 4 only; any other id returns null.
	 */
	public Dialog createDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 1:

			// A null checked-items array starts every choice unchecked.
			builder.setTitle(R.string.service_alert)
					.setIcon(R.drawable.alert_dialog_icon)
					.setMultiChoiceItems(R.array.calories_activity_dialog,
							null, new ImperialToggleListener(this))
					.setCancelable(true)
					.setNeutralButton(AppUtils.cancelLabel, null)
					.setPositiveButton(AppUtils.okLabel,
							new ResetToggleListener(this));
			dialog = builder.create();
			break;
		case 2:
			// Install dialog: a message with only a cancel button.
			builder.setMessage(R.string.InstallDialog)
					.setIcon(R.drawable.alert_dialog_icon)
					.setCancelable(true)
					.setNegativeButton(AppUtils.cancelLabel, null);
			dialog = builder.create();
			break;
		case 3:
			// Shown on first launch by setupMainView.
			builder.setMessage(R.string.statsupgradestring)
					.setIcon(R.drawable.alert_dialog_icon)
					.setCancelable(true)
					.setNegativeButton(AppUtils.cancelLabel,
							new ConfirmDialogListener(this));
			dialog = builder.create();
			break;
		case 4:
			// GPS alert, shown by setupMainView when the GPS provider is disabled.
			builder.setTitle(R.string.gps_alert)
					.setMultiChoiceItems(R.array.calories_activity_dialog,
							null, new OptionChoiceListener(this))
					.setCancelable(true)
					.setNeutralButton(AppUtils.cancelLabel, null)
					.setPositiveButton(AppUtils.okLabel,
							new ClearDialogListener(this));
			dialog = builder.create();
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Create View
	 */
	void setupMainView() {
		// The listeners are fields created once per instance, so repeated calls attach the same
		// objects.
		Button myButton = (Button) findViewById(R.id.tools);
		myButton.setOnClickListener(toolsClickListener);
		myButton = (Button) findViewById(R.id.help);
		myButton.setOnClickListener(helpClickListener);
		myButton = (Button) findViewById(R.id.activityReport);
		myButton.setOnClickListener(reportClickListener);
		myButton = (Button) findViewById(R.id.optionsMenu);
		myButton.setOnClickListener(optionsClickListener);

		myButton = (Button) findViewById(R.id.hpButton);
		myButton.setOnClickListener(healthBarClickListener);
		ProgressBar seekBar = (ProgressBar) findViewById(R.id.seekBarHealthBar);
		seekBar.setOnClickListener(healthBarClickListener);

		// restart alarm if the service is running, otherwise ask
		if (AppUtils.getBooleanPreference(this, "serviceRunning")) {
			AlarmReceiver.scheduleAlarms(this);
		} else {
			// don't show alert if the user turned it off
			if (!AppUtils.getBooleanPreference(this, "serviceRunningAlert")) {
				createDialog(1).show();
			}
		}
		// Tracker events are sent both when GPS is off and when the GPS alert is turned off.
		if (!AppUtils.getBooleanPreference(this, "gpsAlertDisabled")) {
			LocationManager lm = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);
			// warn if GPS is turned off
			if (!(lm.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
				// Send a disabled GPS event
				Tracker mTracker = ((CaloriesOut)getApplication()).getTracker(
						TrackerType.APP_TRACKER);
				mTracker.a("gpsDisabled");
				mTracker.send(new HitBuilders.AppViewBuilder().build());
				createDialog(4).show();
			}
		} else {
			// Send a disabled GPS alert event
			Tracker mTracker = ((CaloriesOut)getApplication()).getTracker(
					TrackerType.APP_TRACKER);
			mTracker.a("gpsAlertDisabled");
			mTracker.send(new HitBuilders.AppViewBuilder().build());
		}
		// Clearing the static flag limits the install dialog to one showing until onCreate
		// recomputes it from the preference.
		if (showInstallDialog) {
			createDialog(2).show();
			showInstallDialog = false;
		}
		// usageRecord is the one loaded in onResume; on first launch nothing is counted and dialog
		// 3 is shown instead.
		if (usageRecord.isFirstLaunch()) {
			createDialog(3).show();
		} else {
			// set date to now
			usageRecord.setEndDate(System.currentTimeMillis());
			usageRecord.setLaunchCount(usageRecord.getLaunchCount() + 1);
			dataStore.updateUser(usageRecord);
		}
		// The health bar is redrawn from freshly loaded daily stats against the whole window's
		// root view.
		HealthBarStore.loadDailyStats(this);
		HealthBarView healthBar = new HealthBarView(findViewById(
				android.R.id.content).getRootView(),
				HealthBarStore.getTotalCalories(),
				HealthBarStore.getLongestDuration(),
				HealthBarStore.getLongestIntensity(),
				HealthBarStore.getTotalDuration());
		healthBar.updateHealthBar();
	}

	/**
	 * Show ProfileView
	 */
	void showMainView() {
		mainView = findViewById(R.id.mainView);
		// The switcher holds two children, so showPrevious or showNext toggles to the other one;
		// the check avoids flipping away from an already current view.
		if (profileSwitcher.getCurrentView() != mainView) {
			profileSwitcher.showPrevious();
		}
		mainHandler = new Handler();
		mainHandler.postDelayed(mainDelayTask, 2000);
	}

	/**
	 * Show IntroView
	 */
	void showIntroView() {
		introView = findViewById(R.id.introView);
		if (profileSwitcher.getCurrentView() != introView) {
			profileSwitcher.showNext();
		}
	}

	

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get tracker.
		((CaloriesOut)getApplication()).getTracker(
				TrackerType.APP_TRACKER);
		dataStore = new CaloriesDatabase(this);
		// finish a duplicate instance started from the launcher
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			// A launcher MAIN intent that lands on top of an existing task finishes at once, so
			// the task keeps a single main screen.
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null
					&& action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}

		AppUtils.loadSettings(this);
		// True while setup is incomplete; it decides whether setupMainView shows dialog 2.
		showInstallDialog = !AppUtils.getBooleanPreference(this,
				"SetupRel5Complete");
		// Reset so the next eligible onResume inflates the layout for this new instance.
		contentInitialized = false;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// do not use custom menu
		return false;
	}

	@Override
	protected void onDestroy() {
		// The next instance starts again at step 1 and opens the setup wizard.
		setupStep = 1;
		dataStore = null;
		if (adView != null) {
			adView.destroy();
		}
		if (introHandler != null) {
			introHandler.removeCallbacks(introDelayTask);
			introHandler = null;
		}
		if (mainHandler != null) {
			mainHandler.removeCallbacks(mainDelayTask);
			mainHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// custom menu not used
		return (true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Trace: on the first resume step 1 becomes 2 and the wizard opens; on returning with
		// setup complete step 2 becomes 3 and the layout is built; later resumes keep incrementing
		// and only refresh. If setup is incomplete on return, the step resets to 1 and the
		// activity finishes.
		switch (setupStep) {
		case 1:
			setupStep += 1;
			Intent myIntent = new Intent(this, SetupWizardActivity.class);
			startActivity(myIntent);
			break;
		default:

			if (!AppUtils.getBooleanPreference(this, "SetupRel5Complete")) {
				setupStep = 1;
				finish();
			} else {
				setupStep += 1;
				usageRecord = dataStore.getUser();
				// The layout is set up once per instance; later resumes only refresh the health
				// bar and button sizes.
				if (!contentInitialized) {
					contentInitialized = true;
					setContentView(R.layout.main);
					startIntroAnimation();
					resizeButtons();
					// check preference if Ads are disabled
					if (!AppUtils.getBooleanPreference(this, "adDisabled")) {
						adView = new AdView(this);
						adView.setAdSize(AppUtils.adSize);
						adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
						LinearLayout layout = (LinearLayout) findViewById(R.id.bannerLayout);
						layout.addView(adView);
						layout.setVisibility(View.VISIBLE);
						adView.loadAd(AppUtils.adRequest);
					}
				} else {
					HealthBarStore.loadDailyStats(this);
					HealthBarView healthBar = new HealthBarView(findViewById(
							android.R.id.content).getRootView(),
							HealthBarStore.getTotalCalories(),
							HealthBarStore.getLongestDuration(),
							HealthBarStore.getLongestIntensity(),
							HealthBarStore.getTotalDuration());
					healthBar.updateHealthBar();
					resizeButtons();
				}
			}
		}
		// adView exists only when ads were not disabled when the layout was built.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Google Analytics activity start and stop reports are paired in onStart and onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

}
