/*
 * List adapter for the power settings screen that lets SimpleAdapter bind each row and then
 * customises the power saver row. That row is found by its title text; getView shows its checkbox,
 * attaches activity.clickListener, and hands the checkbox and title view to the activity, where
 * PowerSaverToggleListener later rewrites titleText.
 */
package com.apps.gurutech.caloriesout;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

class PowerSettingsAdapter extends SimpleAdapter {
	
	final PowerSettingsActivity activity;

	PowerSettingsAdapter(PowerSettingsActivity a, Context context, List<? extends Map<String, ?>> data,
            int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		activity = a;
	}	

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);				
		@SuppressWarnings("unchecked")			
		Map<String, String> row = (Map<String, String>) activity.getListView().getItemAtPosition(position);
		// Both labels must match because the title shown for this row depends on the current
		// preference.
		if (row.get("title").equals(v.getContext().getString(
				R.string.powerSaverOn))
				|| row.get("title").equals(
						v.getContext().getString(
								R.string.powerSaverOff))) {
			activity.checkBox = (CheckBox) v.findViewById(R.id.checkBox1);
			activity.checkBox.setVisibility(View.VISIBLE);
			activity.checkBox.setOnClickListener(activity.clickListener);
			activity.titleText = (TextView) v.findViewById(R.id.tag);
			TextView text = (TextView) v.findViewById(R.id.text);
			text.setText(Html.fromHtml(v.getContext().getString(
					R.string.powerString)));
			// The checkbox is ticked while power saving is on, that is, while
			// "powerSavingDisabled" is false.
			if (AppUtils.getBooleanPreference(v.getContext(),
					"powerSavingDisabled")) {
				activity.titleText
						.setText(v.getContext().getString(
								R.string.powerSaverOff));
				activity.checkBox.setChecked(false);
			} else {
				activity.titleText.setText(v.getContext().getString(
						R.string.powerSaverOn));
				activity.checkBox.setChecked(true);
			}
		}
		return v;
	}
}
