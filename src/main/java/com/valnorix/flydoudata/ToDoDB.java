/*
 * Stores records of four text columns (code, title, content, jo) in one SQLite table keyed by an
 * autoincrement _id, through Android's SQLiteOpenHelper. The helper creates the table when the
 * database is first opened and, on a version change, drops and rebuilds it. Each query method
 * opens the database through the helper, and records are addressed by _id.
 */
package com.valnorix.flydoudata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ToDoDB extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "question_db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which discards
	 * every stored row.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "tab_my_question";
	/**
	 * Android's CursorAdapter requires a column named "_id", which this key column supplies.
	 */
	public static final String QUESTION_id = "_id";
	public static final String QUESTION_code = "question_code";
	public static final String QUESTION_title = "question_title";
	public static final String QUESTION_content = "question_content";
	public static final String QUESTION_jo = "question_jo";
	public ToDoDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when no database exists, so renaming a constant leaves existing
		// databases on the old columns until they are upgraded.
		String sql = "create table " + TABLE_NAME 
				+ "(" + QUESTION_id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ QUESTION_code + " TEXT," 
				+ QUESTION_title + " TEXT," 
				+ QUESTION_content + " TEXT," 
				+ QUESTION_jo + " TEXT" +
				");";
		
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	public Cursor select() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Null columns, selection and order return every column of every row in no set order; the
		// caller must close the cursor.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		return cursor;
	}

	public long insert(String question_code, String question_title, String question_content, String question_jo) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(QUESTION_code, question_code);
		cv.put(QUESTION_title, question_title);
		cv.put(QUESTION_content, question_content);
		cv.put(QUESTION_jo, question_jo);
		// Returns the new row's _id, or -1 if the insert failed.
		long row = db.insert(TABLE_NAME, null, cv);
		return row;
	}

	public void delete(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = QUESTION_id + " = ?";
		// An id with no matching row deletes nothing and raises no error.
		String[] whereValue = { Integer.toString(id) };
		db.delete(TABLE_NAME, where, whereValue);
	}

	public boolean deleteDatabase(Context context) {
		return context.deleteDatabase(DATABASE_NAME);
	}

	public void update(int id, String question_code, String question_title, String question_content, String question_jo) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = QUESTION_id + " = ?";
		String[] whereValue = {Integer.toString(id)};

		ContentValues cv = new ContentValues();
		cv.put(QUESTION_code, question_code);
		cv.put(QUESTION_title, question_title);
		cv.put(QUESTION_content,  question_content);
		cv.put(QUESTION_jo, question_jo);
		// All four columns are overwritten, so a null argument stores NULL instead of keeping the
		// old value.
		db.update(TABLE_NAME, cv, where, whereValue);
	}
}
