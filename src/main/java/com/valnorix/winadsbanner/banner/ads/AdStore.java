package com.valnorix.winadsbanner.banner.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The banner's shows ("banner") and its unsent reports ("AdInfoUnUpload"), each in the database
 * that AdDatabaseHelper names after the table.
 */
final class AdStore {

	static void saveShowRecord(Context ctx, String adId, String adType, String time) {
		insert(ctx, "banner", new String[] { "adId", "adType", "showTime" }, adId, adType, time);
	}

	/** adId, adType and time of each show */
	static ArrayList<String[]> getShowRecords(Context ctx) {
		return query(ctx, "banner", "adId", "adType", "showTime");
	}

	/** keeps one unsent report an ad: a report that fails again replaces its earlier row */
	static void saveUnUploaded(Context ctx, AdInfo info, String param) {
		removeRecord(ctx, "AdInfoUnUpload", info.adId);
		insert(ctx, "AdInfoUnUpload", new String[] { "adId", "param" }, info.adId, param);
	}

	/** adId and param of each unsent report */
	static ArrayList<String[]> getUnUploaded(Context ctx) {
		return query(ctx, "AdInfoUnUpload", "adId", "param");
	}

	static synchronized void removeRecord(Context ctx, String table, String adId) {
		SQLiteDatabase db = new AdDatabaseHelper(ctx, table).getWritableDatabase();
		db.delete(table, "adId = ?", new String[] { adId });
		db.close();
	}

	private static synchronized void insert(Context ctx, String table, String[] columns, String... values) {
		SQLiteDatabase db = new AdDatabaseHelper(ctx, table).getWritableDatabase();
		ContentValues row = new ContentValues();
		for (int i = 0; i < columns.length; i++) row.put(columns[i], values[i]);
		db.insert(table, null, row);
		db.close();
	}

	private static synchronized ArrayList<String[]> query(Context ctx, String table, String... columns) {
		SQLiteDatabase db = new AdDatabaseHelper(ctx, table).getReadableDatabase();
		ArrayList<String[]> list = new ArrayList<String[]>();
		Cursor c = db.query(table, columns, null, null, null, null, "_id");
		while (c.moveToNext()) {
			String[] row = new String[columns.length];
			for (int i = 0; i < columns.length; i++) row[i] = c.getString(i);
			list.add(row);
		}
		c.close();
		db.close();
		return list;
	}
}
