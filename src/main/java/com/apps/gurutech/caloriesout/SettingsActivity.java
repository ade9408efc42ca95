package com.apps.gurutech.caloriesout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Options menu: opens the settings screens, pauses the activity monitoring and offers the
 * remove-ads upgrade. The menu is built again once billing setup has answered.
 */
public class SettingsActivity extends ToolsActivity {

	boolean adDisabled = false;
	/**
	 * False until billing setup answers; the remove-ads row stays hidden until then.
	 */
	boolean upgradeAvailable = false;

	com.b.a.a.d billingHelper;
	com.b.a.a.j inventoryListener = new PurchaseHistoryListener(this);
	com.b.a.a.h purchaseListener = new AdDisablePurchaseListener(this);
	DialogInterface.OnClickListener confirmListener = new ConfirmActionListener(this);

	/**
	 * Stores the ad choice where the main and report screens read it, and rebuilds the menu so the
	 * remove-ads row follows it.
	 */
	final void saveAdDisabled() {
		AppUtils.setBooleanPreference(this, "adDisabled", adDisabled);
		showMenu();
	}

	/**
	 * Stops the background detection until the user starts it again.
	 */
	final void pauseService() {
		// Only pauses; resuming is offered on the power settings screen.
		AppUtils.setBooleanPreference(this, "serviceRunning", false);
		AlarmReceiver.resetAlarms(this);
	}

	protected List buildItems() {
		List<Map> items = new ArrayList<Map>();

		addItem(items, getString(R.string.settingsUnits), "", R.drawable.wizard, PreferencesActivity.class, null);
		addItem(items, getString(R.string.settingsWeight), "", R.drawable.scale, WeightActivity.class, null);
		addItem(items, getString(R.string.settingsHealthBar), "", R.drawable.hp_heart, HealthBarSettingsActivity.class, null);
		addItem(items, getString(R.string.settingsSchedule), "", R.drawable.getstat, RunTimeSettingsActivity.class, null);
		addItem(items, getString(R.string.settingsPower), "", R.drawable.play, PowerSettingsActivity.class, null);
		addItem(items, getString(R.string.settingsCalibrate), "", R.drawable.bmr_calculator, CalibrateActivity.class, null);
		addItem(items, getString(R.string.settingsService), "", R.drawable.startactivity, SetupServiceActivity.class, null);
		// This row has no screen class but an action, which onListItemClick handles.
		addItem(items, getString(R.string.pauseMonitoring), "", R.drawable.alert_dialog_icon, null, "pause");
		// The upgrade is offered only when billing works and ads are not already removed.
		if (upgradeAvailable && !adDisabled) {
			addItem(items, getString(R.string.removeAds), "", R.drawable.logo, null, "ad_disable");
		}
		return items;
	}

	/**
	 * Rebuilds the rows, e.g. once billing setup has answered.
	 */
	final void showMenu() {
		populateList();
	}

	// Dialog 1 asks before the monitoring is paused
	public Dialog createDialog(int id) {
		// Any id but 1 returns null.
		Dialog dialog = null;
		switch (id) {
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.pauseConfirm)
					.setCancelable(true)
					.setNegativeButton(android.R.string.cancel, null)
					.setPositiveButton(AppUtils.okLabel, confirmListener);
			dialog = builder.create();
		}
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so rows built there already see the stored ad choice.
		adDisabled = AppUtils.getBooleanPreference(this, "adDisabled");
		super.onCreate(savedInstanceState);
		billingHelper = new com.b.a.a.d(this);
		billingHelper.startSetup(new BillingSetupListener(this));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Rows with a class open their screen; the others carry an action.
		super.onListItemClick(l, v, position, id);
		// Every row is a Map from addItem. Rows without an action give null, which matches neither
		// test.
		String action = (String) ((Map<String, Object>) l.getItemAtPosition(position)).get("action");
		if ("pause".equals(action)) {
			createDialog(1).show();
		} else if ("ad_disable".equals(action)) {
			// 10001 is the request code the purchase result comes back with.
			billingHelper.launchPurchaseFlow(this, "ad_disable", 10001, purchaseListener);
		}
	}
}
