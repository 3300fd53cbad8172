/*
 * Stores string values under unique string ids in a single SQLite table. The constructor gets a
 * writable handle from the shared DatabaseHelper, which creates the table on first open, so the
 * table exists before any read or write. insertSetupInfo writes a value and getSetupInfo reads it
 * back by the same id.
 */
package com.valnerio.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SetupTable extends DataTable {

	SQLiteDatabase database;
	String where = System.currentTimeMillis() + "";
	public static final String SetupInfoTable = "SetupTable";
	private static final String KEY_ID = "Id";
	public static final String SetupId = "SetupId";
	public static final String SetupData = "SetupData";

	// constant for table queries
	public static final String CREATE_TABLE_FOR_SETUP_INFO_TABLE = "CREATE TABLE IF NOT EXISTS SetupTable(Id INTEGER PRIMARY KEY, SetupId text not null unique, SetupData text )";
	public static final String SELECT_QUERY_FOR_SETUP_INFO_TABLE = "SELECT * FROM SetupTable";
	
	private String[] columns = { SetupId, SetupData };

	public SetupTable(Context ctx) {
		DatabaseHelper dbhelper = DatabaseHelper.getHelper(ctx);
		database = dbhelper.getWritableDatabase();
	}

	/**
	 * Stores data under id, replacing any existing row with the same id. Returns false when the
	 * write fails or an exception reaches the catch block.
	 */
	public boolean insertSetupInfo(String id, String data) {
		boolean val = false;
		try {

			ContentValues value = new ContentValues();
			value.put(SetupId, id);
			value.put(SetupData, data);

			// SetupId is declared unique, so CONFLICT_REPLACE deletes the old row with that id and
			// inserts a new one rather than failing.
			long rowId = database.insertWithOnConflict(SetupInfoTable, null, value,
					SQLiteDatabase.CONFLICT_REPLACE);

			// insertWithOnConflict returns -1 when the insert fails.
			val = rowId != -1;

		} catch (Exception e) {
			e.printStackTrace();
			val = false;
		}
		return val;
	}

	/**
	 * Returns SetupData for the matching row, or "" when no row matches or the query throws; a
	 * stored null comes back as null.
	 */
	public String getSetupInfo(String setupId) {
		Cursor cursor = null;
		try {

			cursor = database.rawQuery("SELECT * FROM SetupTable where SetupId=?", new String[] { setupId });
			Log.d("", "cursor count :: " + cursor.getCount());
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int index = cursor.getColumnIndex(SetupData);
				return cursor.getString(index);
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return "";
	}
}
