/*
 * Shows a list of tool entries and opens the activity for the one tapped. buildItems makes one map
 * per entry with a title, text, icon, target class and optional action; the SimpleAdapter binds
 * only the first three to row views, and onListItemClick reads the class and action back from the
 * clicked map. Four entries open SetupPreferencesActivity and differ only by their action string.
 */
package com.apps.gurutech.caloriesout;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolsActivity extends ListActivity{
    
    protected List buildItems() {
        List<Map> items = new ArrayList<Map>();
		
        // A null action means no action extra is added when this entry is tapped.
        addItem(items, 
        		this.getString(R.string.monitorActivity),
        		"",
        		R.drawable.startactivity,
        		ManualActivity.class,
        		
        		null);

        addItem(items, 
        		this.getString(R.string.bmiCalculator),
        		"",
        		R.drawable.bmi_calculator,
        		SetupPreferencesActivity.class,
        		"bmi");

        addItem(items, 
        		this.getString(R.string.bmrCalculator),
        		"",
        		R.drawable.bmr_calculator,
        		SetupPreferencesActivity.class,
        		"bmr");

        addItem(items, 
        		this.getString(R.string.calorieCalculatorTitle),
        		"",
        		R.drawable.scale,
        		SetupPreferencesActivity.class,
        		"calorie_calc");

        addItem(items, 
        		this.getString(R.string.activityTargetTitle),
        		"",
        		R.drawable.wizard,
        		SetupPreferencesActivity.class,
        		"act_wizard");
          
        return items;
    }

    /**
     * The class and action keys are bound to no view; they travel in the map for onListItemClick.
     */
    protected void addItem(List<Map> data, String title, String text, Integer icon, Class activityClass, String action) {
        Map<String, Object> item = new HashMap<String, Object>();
        
        item.put("title", title);
        item.put("text", text);
        item.put("img", icon);
        item.put("class", activityClass);
        item.put("action", action);
        data.add(item);
    }

    public void populateList() {
    	// Column names map in order to R.id.tag, R.id.text and R.id.img in each settings_activity
    	// row.
    	SimpleAdapter adapter = new SimpleAdapter(this, buildItems(),
    			R.layout.settings_activity, new String[] { "title", "text",
    					"img" },
    					new int[] { R.id.tag, R.id.text, R.id.img });
        this.setListAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        populateList();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Map<String, Object> map = (Map<String, Object>) l.getItemAtPosition(position);
        Class activityClass = (Class)map.get("class");
        String action = (String)map.get("action");
        // An entry without a class does nothing when tapped; the action is sent as the extra named
        // action only when present.
        if(activityClass != null){
            Intent intent = new Intent(this, activityClass);
            if (action != null) intent.putExtra("action", action);
            startActivity(intent);
        }
    }

}
