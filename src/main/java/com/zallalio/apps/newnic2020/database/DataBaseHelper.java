/*
 * Opens the catalogue database and fills it once from a SQL script asset, then reads the diagnosis
 * and intervention tables into item objects. createDataBase must run before the first query. It
 * reads the asset fully and then runs every statement in one transaction, so the tables are filled
 * completely or not at all. The list queries return rows in _id order. The lookup by label id
 * hands back an open cursor for the caller to use and close.
 */
package com.zallalio.apps.newnic2020.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zallalio.apps.newnic2020.diagnose.NicDiagnoseitem;
import com.zallalio.apps.newnic2020.interventie.NicInterveneitem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The catalogue database. It is built the first time from the asset nic.sql, one SQL statement a
 * line.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "nic.db";
	private static final String DB_ASSET = "nic.sql";
	private final Context mContext;

	public DataBaseHelper(Context context) {
		// Version 1 with empty onCreate and onUpgrade: the schema comes only from the asset, never
		// from the helper's own callbacks.
		super(context, DB_NAME, null, 1);
		mContext = context;
	}

	/** Builds the database from the catalogue asset, unless it exists already. */
	public void createDataBase() throws IOException {
		// Once the database file exists, the asset is never read again.
		if (mContext.getDatabasePath(DB_NAME).exists()) {
			return;
		}
		ArrayList<String> statements = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				mContext.getAssets().open(DB_ASSET), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines are dropped. Every other line is run as one complete statement, so a
				// statement split over two lines would fail.
				if (line.trim().length() > 0) {
					statements.add(line);
				}
			}
		} finally {
			reader.close();
		}
		// Opening the writable database is what creates the file the existence check above looks
		// for.
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (String statement : statements) {
				db.execSQL(statement);
			}
			db.setTransactionSuccessful();
		} finally {
			// Without setTransactionSuccessful having run, ending the transaction rolls back every
			// statement run so far.
			db.endTransaction();
		}
	}

	public ArrayList<NicDiagnoseitem> getAllNICDiagnoseItems() {
		ArrayList<NicDiagnoseitem> items = new ArrayList<NicDiagnoseitem>();
		// Columns are read by index, so their order here must match the NicDiagnoseitem
		// constructor: name, description, detail description.
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT DIAGNOSE_NAME, DIAGNOSE_DESC, DIAGNOSE_DETAIL_DESC FROM NIC_DIAGNOSE ORDER BY _id", null);
		while (cursor.moveToNext()) {
			items.add(new NicDiagnoseitem(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		return items;
	}

	public ArrayList<NicInterveneitem> getAllNICInterveneItems() {
		ArrayList<NicInterveneitem> items = new ArrayList<NicInterveneitem>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT INTERVENTIE_NAME, INTERVENTIE_LBL_ID, INTERVENTIE_HEADING, INTERVENTIE_DESC,"
						+ " INTERVENTIE_DETAIL_DESC FROM NIC_INTERVENTIE ORDER BY _id", null);
		while (cursor.moveToNext()) {
			items.add(new NicInterveneitem(cursor.getString(0), cursor.getString(1),
					cursor.getString(2), cursor.getString(3), cursor.getString(4)));
		}
		cursor.close();
		return items;
	}

	/** The intervention with this label id: a cursor on its row, or null when there is none. */
	public Cursor fetchNICInterventieItems(String labelId) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT INTERVENTIE_NAME, INTERVENTIE_HEADING, INTERVENTIE_LBL_ID, INTERVENTIE_DESC,"
						+ " INTERVENTIE_DETAIL_DESC FROM NIC_INTERVENTIE WHERE INTERVENTIE_LBL_ID = ?",
				new String[]{labelId});
		// A cursor that is returned is already on its first row. Closing it is the caller's job.
		if (cursor.moveToFirst()) {
			return cursor;
		}
		cursor.close();
		return null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
