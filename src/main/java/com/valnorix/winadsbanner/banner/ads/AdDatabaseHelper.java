/*
 * Creates and resets the SQLite database behind the ads package. It builds two tables, banner and
 * AdInfoUnUpload, from the statements held in DbSql, and on an upgrade it drops both tables before
 * building them again.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class AdDatabaseHelper extends SQLiteOpenHelper {

    public AdDatabaseHelper(Context context, String tableName) {
        // The second argument is passed to SQLiteOpenHelper as the database name, with no cursor
        // factory. Schema version 11 is the number that decides when onUpgrade runs.
        super(context, tableName, null, 11);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqliteDatabase) {
        sqliteDatabase.execSQL(DbSql.createBannerTable);
        sqliteDatabase.execSQL(DbSql.createUnUploadTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        // Every stored row is discarded on an upgrade, because both tables are dropped and then
        // recreated empty by onCreate.
        if (newVersion > oldVersion) {
            sqliteDatabase.execSQL(" DROP TABLE IF EXISTS banner");
            sqliteDatabase.execSQL(" DROP TABLE IF EXISTS AdInfoUnUpload");
        }

        this.onCreate(sqliteDatabase);
    }
}
