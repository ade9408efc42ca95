package com.apps.gurutech.caloriesout;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Power settings: the power saver row, with its check box, and the row that pauses or resumes the
 * background detection.
 */
public class PowerSettingsActivity extends ListActivity {

	CheckBox checkBox;
	TextView titleText;
	View selectedView;

	View.OnClickListener clickListener = new PowerSaverToggleListener(this);
	DialogInterface.OnClickListener resumeListener = new ResumeServiceDialogListener(this);

	/**
	 * Stops the background detection when it runs, and starts it again when it is paused.
	 */
	final void pauseService() {
		// Flips the stored flag, and the alarms follow the new state: off clears them, on
		// schedules them.
		boolean running = AppUtils.getBooleanPreference(this, "serviceRunning");
		AppUtils.setBooleanPreference(this, "serviceRunning", !running);
		if (running) {
			AlarmReceiver.resetAlarms(this);
		} else {
			AlarmReceiver.scheduleAlarms(this);
		}
	}

	protected List buildItems() {
		List<Map> items = new ArrayList<Map>();
		Map<String, Object> row = new HashMap<String, Object>();
		// PowerSettingsAdapter finds this row by its title and fills in the rest.
		row.put("title", getString(AppUtils.getBooleanPreference(this, "powerSavingDisabled")
				? R.string.powerSaverOff : R.string.powerSaverOn));
		row.put("text", "");
		row.put("img", R.drawable.logo);
		items.add(row);

		row = new HashMap<String, Object>();
		// The title names the action offered: pause while running, resume while paused.
		if (AppUtils.getBooleanPreference(this, "serviceRunning")) {
			row.put("title", AppUtils.PAUSED_TITLE);
			row.put("text", getString(R.string.pauseServiceDetail));
			row.put("img", R.drawable.startactivity);
		} else {
			row.put("title", AppUtils.RESUMED_TITLE);
			row.put("text", getString(R.string.resumeServiceDetail));
			row.put("img", R.drawable.play);
		}
		items.add(row);
		return items;
	}

	public void populateList() {
		setListAdapter(new PowerSettingsAdapter(this, this, buildItems(),
				R.layout.settings_activity, new String[] { "title", "text", "img" },
				new int[] { R.id.tag, R.id.text, R.id.img }));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		populateList();
	}

	/**
	 * The service row asks before a pause; a paused service is resumed at once.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Position 1 is the service row, the second one built in buildItems; other rows do nothing
		// here.
		if (position == 1) {
			selectedView = v;
			if (AppUtils.getBooleanPreference(this, "serviceRunning")) {
				new AlertDialog.Builder(this)
						.setMessage(R.string.pauseConfirm)
						.setCancelable(true)
						.setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton(AppUtils.okLabel, resumeListener)
						.create().show();
			} else {
				// Resuming needs no confirmation.
				pauseService();
				// Rebuilt so the row's title, text and icon follow the new state.
				populateList();
			}
		}
	}
}
