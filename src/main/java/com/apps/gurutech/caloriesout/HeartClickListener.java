/*
 * On click, gives the hpButton the hp_heart_click background, then has the activity show its
 * health bar dialog.
 */
package com.apps.gurutech.caloriesout;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

class HeartClickListener implements View.OnClickListener{

    final CaloriesOutActivity activity;

    HeartClickListener(CaloriesOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Looks the button up by id on the activity rather than using the clicked view v.
        Button button = (Button) activity.findViewById(R.id.hpButton);
        Resources res = activity.getResources();
        button.setBackgroundDrawable(res.getDrawable(R.drawable.hp_heart_click));
        activity.showHealthBarDialog();

    }
}
