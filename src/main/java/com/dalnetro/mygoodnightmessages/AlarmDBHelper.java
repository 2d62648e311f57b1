/*
 * Stores alarms in one SQLite table and converts between its rows and AlarmListItem objects. Each
 * write method runs an item through populateContent to build column values, and each read runs the
 * cursor through populateModel. Repeat days travel as one comma-joined text column. Raising
 * DATABASE_VERSION makes onUpgrade drop the table and recreate it, so stored alarms are lost.
 */
package com.dalnetro.mygoodnightmessages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AlarmDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME     = "alarmclock.db";
    public static final int    DATABASE_VERSION  = 1;

    /**
     * SQLite assigns _id on insert. The BOOLEAN columns hold the 1 or 0 that ContentValues
     * booleans are written as, which is why populateModel compares them with 0.
     */
    private static final String SQL_CREATE_ALARM = "CREATE TABLE alarm (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name TEXT," +
            "hour INTEGER," +
            "minute INTEGER," +
            "days TEXT," +
            "weekly BOOLEAN," +
            "tone TEXT," +
            "isEnabled BOOLEAN " +
            ")";

    private static final String SQL_DELETE_ALARM = "DROP TABLE IF EXISTS alarm";

    public AlarmDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ALARM);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ALARM);
        onCreate(db);
    }

    /**
     * Populate a model with values from a result set row.
     *
     * @param c the cursor, positioned on one row's record
     * @return A populated model
     */
    private AlarmListItem populateModel(Cursor c) {
        AlarmListItem model = new AlarmListItem();

        model.id = c.getLong(c.getColumnIndex("_id"));
        model.name = c.getString(c.getColumnIndex("name"));
        model.hour = c.getInt(c.getColumnIndex("hour"));
        model.minute = c.getInt(c.getColumnIndex("minute"));
        model.repeatWeekly = c.getInt(c.getColumnIndex("weekly")) != 0;
        model.tone = c.getString(c.getColumnIndex("tone"));
        model.isEnabled = c.getInt(c.getColumnIndex("isEnabled")) != 0 ;

        // populateContent writes the days text as "true,false,...,". split drops the trailing
        // empty piece, which leaves seven entries for Sunday to Saturday, and any entry other than
        // "false" counts as set.
        String[] repeatingDays = c.getString(c.getColumnIndex("days")).split(",");
        for (int i = 0; i < repeatingDays.length; ++i)
            model.setRepeatingDay(i, !repeatingDays[i].equals("false"));

        return model;
    }

    private ContentValues populateContent(AlarmListItem model) {
        ContentValues values = new ContentValues();
        values.put("name", model.name);
        values.put("hour", model.hour);
        values.put("minute", model.minute);
        values.put("weekly", model.repeatWeekly);
        // A null tone is stored as an empty string, so reads return "" rather than null.
        values.put("tone", (model.tone != null ? model.tone : ""));
        values.put("isEnabled", model.isEnabled);

        String repeatingDays = "";
        // This always gives seven entries, each followed by a comma; Monday alone gives
        // "false,true,false,false,false,false,false,".
        for (int i = 0; i < 7; ++i)
            repeatingDays += model.getRepeatingDay(i) + ",";

        values.put("days", repeatingDays);

        return values;
    }

    public long createAlarm(AlarmListItem model) {
        ContentValues values = populateContent(model);

        // insert returns the new row id, or -1 if the row could not be inserted.
        return this.getWritableDatabase().insert("alarm", null, values);
    }

    public AlarmListItem getAlarm(long id) {
        SQLiteDatabase db = this.getReadableDatabase();

        String select = "SELECT * FROM alarm WHERE _id = " + id;

        Cursor c = db.rawQuery(select, null);

        try {
            // At most one row can match the primary key. With no match null is returned, for
            // example for id 0, since AUTOINCREMENT starts at 1.
            if (c.moveToNext())
                return populateModel(c);

            return null;
        } finally {
            c.close();
        }
    }

    public long updateAlarm(AlarmListItem model) {
        ContentValues values = populateContent(model);

        // Overwrites every column of the row whose _id equals model.id and returns the number of
        // rows changed, which is 0 when no row has that id (such as the default -1).
        return this.getWritableDatabase().update(
                "alarm",
                values,
                "_id = ?",
                new String[] { String.valueOf(model.id) }
                );
    }

    public int deleteAlarm(long id) {
        return this.getWritableDatabase().delete(
                "alarm",
                "_id = ?",
                new String[] { String.valueOf(id) }
                );
    }

    public List<AlarmListItem> getAlarms() {
        SQLiteDatabase db = this.getReadableDatabase();

        String select = "SELECT * FROM alarm";

        Cursor c = db.rawQuery(select, null);

        List<AlarmListItem> alarmList = new ArrayList<AlarmListItem>();

        while (c.moveToNext())
            alarmList.add(populateModel(c));
        c.close();

        // Callers receive null rather than an empty list when the table has no alarms.
        if (alarmList.isEmpty())
            alarmList = null;

        return alarmList;
    }
}
