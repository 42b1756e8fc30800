/*
 * SQLite helper that creates the clinique table and the user table defined by UserDAO. On a
 * version upgrade it drops and recreates both tables, so every stored clinic and user row is lost.
 */
package com.ixsalin.clinisys.planningbloc.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS clinique(idCli TEXT PRIMARY KEY,nomCli TEXT, codCli TEXT, isActive TEXT, urlCli TEXT, urlLocalCli TEXT)");
        db.execSQL(UserDAO.TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The clinique schema is written out here and in onCreate separately, so both strings must
        // change together.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS clinique;");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS clinique(idCli TEXT PRIMARY KEY,nomCli TEXT, codCli TEXT, isActive TEXT, urlCli TEXT, urlLocalCli TEXT)");

        sqLiteDatabase.execSQL(UserDAO.TABLE_DROP);
        sqLiteDatabase.execSQL(UserDAO.TABLE_CREATE);
    }
}
