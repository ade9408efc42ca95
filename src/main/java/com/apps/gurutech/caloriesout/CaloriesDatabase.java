/*
 * Stores workout sessions, unit and calibration settings, body weights and the user profile in a
 * local SQLite database through SQLiteOpenHelper, which creates the four tables at schema version
 * 4. Each read or write opens the database, runs one statement and closes it. The exceptions are
 * queryCalories and queryWeights, which return an open cursor and keep its database in a static
 * field until closeCaloriesDatabase or closeWeightDatabase is called. Readers map columns by
 * position, so their index order must follow the CREATE TABLE column order. The single-record
 * getters take the last row of a full-table query and return a default object when there is none.
 */
package com.apps.gurutech.caloriesout;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Calendar;

public class CaloriesDatabase extends SQLiteOpenHelper {
	/**
	 * Holds the database behind the cursor from queryCalories. It is static, so all helper
	 * instances share it, and a second query replaces the reference to the first.
	 */
	private static SQLiteDatabase caloriesDatabase = null;
	private static SQLiteDatabase weightDatabase = null;
	public CaloriesDatabase(Context context){
        super(context, "caloriesOutDB", null, 4);
    }

	/**
	 * On SQLiteException this logs, closes the helper and returns null. Every caller here checks
	 * for null and then does nothing.
	 */
	private SQLiteDatabase openWritableDatabase() {
		SQLiteDatabase database = null;
		try {
			database = getWritableDatabase();
		} catch (SQLiteException ex) {
			Log.e ("CaloriesDatabae","Unable to Open Write");
			close();
		}
		return database;
	}
	
	private SQLiteDatabase openReadableDatabase() {
		SQLiteDatabase database = null;
		try {
			database = getReadableDatabase();
		} catch (SQLiteException ex) {
			Log.e ("CaloriesDatabae", ex.getMessage());
			close();
		}
		return database;
	}
	
	/**
	 * The database stays open here because the returned cursor reads from it. The caller closes
	 * the cursor and then calls closeCaloriesDatabase. Returns null when the database could not be
	 * opened.
	 */
	public Cursor queryCalories(){
		caloriesDatabase = openReadableDatabase();
		return (caloriesDatabase != null) ? caloriesDatabase.rawQuery("SELECT  * FROM CaloriesOutTable", null) : null;
	}

	/**
	 * Always returns a new SessionState. If the database cannot be opened, the table is empty or
	 * recordIndex is past the last row, the record keeps its defaults.
	 */
	public SessionState getCaloriesRecord(int recordIndex) {
		SessionState record = new SessionState();
		SQLiteDatabase db = openReadableDatabase();
		if (db != null) {
		    String selectQuery = "SELECT  * FROM CaloriesOutTable";
		    Cursor cursor = db.rawQuery(selectQuery, null);
	       	// Read the last record, or the one at the given index
	        if ((recordIndex == -1) ? cursor.moveToLast() : cursor.moveToPosition(recordIndex)) {
	        	// Each column is read by position as text and then parsed, so a NULL column makes
	        	// the parse throw NumberFormatException.
	        	record.setStartTime(Long.parseLong(cursor.getString(0)));
	        	record.setDuration(Float.parseFloat(cursor.getString(1)));
	        	record.setAverageSpeed(Float.parseFloat(cursor.getString(2)));
	        	record.setCorrectionFactor(Float.parseFloat(cursor.getString(3)));
	        	record.setActivityType(Integer.parseInt(cursor.getString(4)));	        	
	        	record.setCalories(Integer.parseInt(cursor.getString(5)));	        	
	        }
	        cursor.close();
	        db.close(); 
		}
	    return record;
	}

	public void insertCalories(SessionState calories) {
		SQLiteDatabase db = openWritableDatabase();
		if (db != null) {
			ContentValues row = new ContentValues();
        	row.put("StartTime", calories.getStartTime());
        	row.put("DeltaTime", calories.getDuration());
	        row.put("AvgSpeed", calories.getAverageSpeed());
	        row.put("CorrectionFactor", calories.getCorrectionFactor());
	        row.put("ActivityType", calories.getActivityType());
	        row.put("TotalCalories", calories.getCalories());	       	
	       	// StartTime is the primary key. Inserting a second session with the same start time
	       	// fails, and insert returns -1, which this method does not check.
	       	db.insert("CaloriesOutTable", "StartTime", row);
			db.close();
		}
	}
	
	public void insertConfig(UnitSettings config) {
	       	SQLiteDatabase db = openWritableDatabase();
	      	if (db != null) {
		        ContentValues row = new ContentValues();
	        	row.put("Metric", config.getUnitSystem());
	        	row.put("Date", config.getTimestamp());
	      		// The column names don't match the values: XCalib holds height, YCalib weight and
	      		// ZCalib step length. getConfig reads them back by position.
	      		row.put("XCalib", config.getHeight());
	        	row.put("YCalib", config.getWeight());
	      		row.put("ZCalib", config.getStepLength());
	       		db.insert("Config", "Date", row);
	       		db.close();
	      	}
	}
	
	public void insertUser(UserProfile user) {
       	SQLiteDatabase db = openWritableDatabase();
      	if (db != null) {
	        ContentValues row = new ContentValues();
        	row.put("Key", user.getName());
        	row.put("BirthDate", user.getBirthYear());
      		row.put("Gender", user.getGender());
        	row.put("InstallDate", user.getStartDate());
        	row.put("LastUsedDate",user.getEndDate());
      		row.put("UsedCount",user.getLaunchCount());
      		row.put("StatUsedCount",user.getReportOpenCount());
      		row.put("HelpUsedCount", user.getHelpOpenCount());
      		// Several columns hold values unrelated to their names: ActivityUsedCount holds the
      		// step goal, lastUpdate the last workout and Reserved1 the stored height. getUser
      		// relies on the same mapping by position.
      		row.put("ActivityUsedCount", user.getStepGoal());
      		row.put("lastUpdate", user.getLastWorkout());
      		row.put("Reserved1", user.getStoredHeight());
      		row.put("Reserved2", 0);
      		row.put("Reserved3", "");
       		// Key is the primary key and holds the name, so inserting a profile with an existing
       		// name fails; updateUser changes an existing row instead.
       		db.insert("UserTable", "Key", row);
       		db.close();
      	}
	}
	
	public void insertWeight(MetricValue weight) {
		SQLiteDatabase db = openWritableDatabase();
	    if (db != null) {
	       	ContentValues row = new ContentValues();
        	row.put("Date", weight.getTimestamp());
        	row.put("Weight", weight.getValue());
        	row.put("Metric", weight.getUnit());	       	
	       	db.insert("WeightTable", "Date", row);
			db.close();
	    }
	}

	public Cursor queryWeights(){
	   	weightDatabase = openReadableDatabase();
	    return ((weightDatabase != null) ? weightDatabase.rawQuery("SELECT  * FROM WeightTable", null) : null);
	}
	
	public void deleteConfig(UnitSettings config) {
      	SQLiteDatabase db = openWritableDatabase();
       	if (db != null) {
   		    db.delete("Config", "Date=?", 
   		    		new String[] { String.valueOf(config.getTimestamp())});	        
        db.close();
       	}		
	} 

	public void updateUser(UserProfile user) {
       	SQLiteDatabase db = openWritableDatabase();
      	if (db != null) {
	      	ContentValues row = new ContentValues();
        	row.put("Key", user.getName());
       		row.put("BirthDate", user.getBirthYear());
      		row.put("Gender", user.getGender());
        	row.put("InstallDate", user.getStartDate());
        	row.put("LastUsedDate",user.getEndDate());
          	row.put("UsedCount",user.getLaunchCount());
          	row.put("StatUsedCount",user.getReportOpenCount());
          	row.put("HelpUsedCount", user.getHelpOpenCount());
          	row.put("ActivityUsedCount", user.getStepGoal());
          	row.put("lastUpdate", user.getLastWorkout());
          	row.put("Reserved1", user.getStoredHeight());
          	row.put("Reserved2", 0);
          	row.put("Reserved3", "");
	       	// Rows are matched by name, so a profile whose name changed since it was stored
	       	// matches no row, and nothing is updated.
	       	db.update("UserTable", row, "Key=?", new String[] {user.getName()});
	       	db.close();
      	}
	}
		
	public void deleteWeight(MetricValue weight) {
		SQLiteDatabase db = openWritableDatabase();
	    if (db != null) {
		    db.delete("WeightTable", "Date=?", 
		    		new String[] { String.valueOf(weight.getTimestamp())});	        
		    db.close();
	    }
	} 
	
	public UnitSettings getConfig() {
		UnitSettings current = new UnitSettings();
		SQLiteDatabase db = openReadableDatabase();
	    if (db != null) {
			String selectQuery = "SELECT  * FROM Config";
			Cursor cursor = db.rawQuery(selectQuery, null);
	        // Read the most recent config record
	        if (cursor.getCount() > 0 && cursor.moveToLast()) {
	        	// Column 1 holds the unit system text, so the numeric calibration values come from
	        	// columns 2 to 4.
	        	current.setTimestamp(Long.parseLong(cursor.getString(0)));
	        	current.setHeight(Float.parseFloat(cursor.getString(2)));
	        	current.setWeight(Float.parseFloat(cursor.getString(3)));
	        	current.setStepLength(Float.parseFloat(cursor.getString(4)));
	        	current.setUnitSystem(cursor.getString(1));
	        }
	        cursor.close();
	        db.close();
	    }
		return current;	
	}
	
	public MetricValue getLatestWeight() {
		MetricValue current = new MetricValue();
		SQLiteDatabase db = openReadableDatabase();
	    if (db != null) {
			String selectQuery = "SELECT  * FROM WeightTable";
			Cursor cursor = db.rawQuery(selectQuery, null);
	        // Read the most recent weight record
	        if (cursor.moveToLast()) {
	        	current.setTimestamp(Long.parseLong(cursor.getString(0)));
	        	current.setValue(Integer.parseInt(cursor.getString(1)));
	        	current.setUnit(cursor.getString(2));
	        } else {
	        	// No weight recorded yet: fall back to a default timestamp, weight and unit
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
	        	// Yesterday's date, at the current time of day
	        	calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 1);
	        	current.setTimestamp(calendar.getTimeInMillis());
	     		current.setValue(60);      
	     		current.setUnit(AppUtils.METRIC_UNIT);
	        }
	        cursor.close();
	        db.close();
	    }
		return current;	
	}
	
	public void clearWeights() {
		SQLiteDatabase db = openWritableDatabase();
	    if (db != null) {
			// A null where clause deletes every row in the table.
			db.delete("WeightTable", null, null);	        
			db.close();
	    }
	}
	
	public void closeCaloriesDatabase() {
		// Does nothing when no weight query... Does nothing when no calories query is open.
		// Clearing the field lets the next queryCalories store a fresh database.
		if (caloriesDatabase != null) {
			caloriesDatabase.close();
			caloriesDatabase = null;
		}
	}
	
	public void closeWeightDatabase() {
		if (weightDatabase != null) {
			weightDatabase.close();
			weightDatabase = null;
		}
	}
	
	public UserProfile getUser() {
		UserProfile current = new UserProfile();
		SQLiteDatabase db = openReadableDatabase();
	    if (db != null) {
			String selectQuery = "SELECT  * FROM UserTable";
			Cursor cursor = db.rawQuery(selectQuery, null);
	        // Read the most recent user profile
	        if (cursor.getCount() > 0 && cursor.moveToLast()) {
	        	// clearFirstLaunch runs only when a stored profile is found. With an empty table,
	        	// the profile keeps whatever UserProfile sets by default.
	        	current.clearFirstLaunch();
	        	current.setName(cursor.getString(0));
	        	current.setBirthYear(Long.parseLong(cursor.getString(1)));
	        	current.setGender(cursor.getString(2));
	        	current.setStartDate(Long.parseLong(cursor.getString(3)));
	        	current.setEndDate(Long.parseLong(cursor.getString(4)));
	        	current.setLaunchCount(Integer.parseInt(cursor.getString(5)));
	        	current.setReportOpenCount(Integer.parseInt(cursor.getString(6)));	  
	        	current.setHelpOpenCount(Integer.parseInt(cursor.getString(7)));
	        	current.setStepGoal(Integer.parseInt(cursor.getString(8)));
	        	current.setLastWorkout(Long.parseLong(cursor.getString(9)));
	        	current.setStoredHeight(Integer.parseInt(cursor.getString(10)));
	        }
	        cursor.close();
	        db.close();
	    }
		return current;	
	}
		
	@Override
    public void onCreate(SQLiteDatabase db){
		// Runs only when no database file exists yet. StartTime, Date and Key are primary keys, so
		// each table holds one row per timestamp or name.
		db.execSQL("CREATE TABLE CaloriesOutTable (StartTime INTEGER PRIMARY KEY, DeltaTime REAL, AvgSpeed REAL," +
    			"CorrectionFactor REAL,ActivityType INTEGER, TotalCalories INTEGER )");
    	db.execSQL("CREATE TABLE Config (Date INTEGER PRIMARY KEY, Metric TEXT, XCalib REAL, YCalib REAL, ZCalib REAL  )");
    	db.execSQL("CREATE TABLE WeightTable (Date INTEGER PRIMARY KEY, Weight INTEGER,Metric TEXT )");
    	db.execSQL("CREATE TABLE IF NOT EXISTS UserTable (Key TEXT PRIMARY KEY, BirthDate INTEGER,Gender TEXT, InstallDate INTEGER,LastUsedDate INTEGER, " +
    			"UsedCount INTEGER, StatUsedCount INTEGER, HelpUsedCount INTEGER, ActivityUsedCount INTEGER, " + 
    			"lastUpdate INTEGER, Reserved1 INTEGER, Reserved2 REAL, Reserved3 TEXT )");
    }
	
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    	// Only the step from version 3 to 4 is handled, by adding UserTable; any other pair of
    	// versions leaves the schema as it is. IF NOT EXISTS keeps an existing UserTable intact.
    	if (oldVersion == 3 && newVersion == 4) {
		   	db.execSQL("CREATE TABLE IF NOT EXISTS UserTable (Key TEXT PRIMARY KEY, BirthDate INTEGER,Gender TEXT, InstallDate INTEGER,LastUsedDate INTEGER, " +
		    			"UsedCount INTEGER, StatUsedCount INTEGER, HelpUsedCount INTEGER, ActivityUsedCount INTEGER, " + 
		    			"lastUpdate INTEGER, Reserved1 INTEGER, Reserved2 REAL, Reserved3 TEXT )");
    	}
    }	
}
