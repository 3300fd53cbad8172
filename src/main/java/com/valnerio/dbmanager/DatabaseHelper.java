/*
 * Opens the app's SQLite database through SQLiteOpenHelper, handing out one shared instance from
 * getHelper. On first creation onCreate builds the setup table from SetupTable's CREATE statement.
 * On a version change onUpgrade drops that table and rebuilds it, so stored rows are lost.
 */
package com.valnerio.dbmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String LOG = "DatabaseHelper";
	private static final int DATABASE_VERSION = 1;
	private static DatabaseHelper dbhelper = null;
	private static final String DATABASE_NAME = "DB_FOODCLOUD_MOBILE";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}


	/**
	 * The first call's context builds the instance; contexts passed on later calls are ignored.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (dbhelper == null)
			dbhelper = new DatabaseHelper(context);
		return dbhelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SetupTable.CREATE_TABLE_FOR_SETUP_INFO_TABLE);
		// creating required tables
	}

	void openDatabase() {
		this.getReadableDatabase();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// on upgrade drop older tables
		db.execSQL("DROP TABLE IF EXISTS SetupTable");
		// create new tables
		onCreate(db);
	}

	public void closeDB() {
		// getReadableDatabase opens the database if it is not already open, so this call may open
		// it only to close it again.
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null && db.isOpen())
			db.close();
	}
}
