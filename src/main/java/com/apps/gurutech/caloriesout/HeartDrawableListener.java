/*
 * Dialog button handler that sets the activity's hpButton background back to hp_heart, the image
 * HeartClickListener replaces with hp_heart_click.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Button;

class HeartDrawableListener implements DialogInterface.OnClickListener{

    final CaloriesOutActivity activity;

    HeartDrawableListener(CaloriesOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The button comes from the activity's layout, not from the dialog.
        Button button = (Button) activity.findViewById(R.id.hpButton);
        Resources res = activity.getResources();
        button.setBackgroundDrawable(res.getDrawable(R.drawable.hp_heart));

    }
}
