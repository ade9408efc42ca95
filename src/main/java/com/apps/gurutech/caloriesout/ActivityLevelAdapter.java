/*
 * Shows activity levels in a spinner: the closed spinner shows the short labels passed in, while
 * each drop-down row shows the longer text from the ActivityLevelDetail string array at the same
 * position.
 */
package com.apps.gurutech.caloriesout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class ActivityLevelAdapter extends ArrayAdapter {

    final SetupPreferencesActivity activity;

    public ActivityLevelAdapter(SetupPreferencesActivity preferencesAct, Context context, String[] values) {
        super(context, android.R.layout.simple_spinner_dropdown_item, values);
        activity = preferencesAct;
    }

    private View bindDetailView(int position, View convertView) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), android.R.layout.simple_spinner_dropdown_item, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(this.activity.getResources().getStringArray(R.array.ActivityLevelDetail)[position]);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindDetailView(position, convertView);
    }
}
