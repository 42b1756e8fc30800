/*
 * Base of the DAOs: each instance builds its own DatabaseHandler for planningbloc.db at version 1.
 * A DAO must call open before it uses mDb and close after it.
 */
package com.ixsalin.clinisys.planningbloc.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens and closes the app's database (schema in DatabaseHandler) for the DAOs.
 */
public class DAOBase {
    protected static final int VERSION = 1;
    protected static final String NOM = "planningbloc.db";

    /**
     * mDb stays null until open has run, so close needs an earlier open.
     */
    protected SQLiteDatabase mDb = null;
    protected DatabaseHandler mHandler;

    public DAOBase(Context context) {
        this.mHandler = new DatabaseHandler(context, NOM, null, VERSION);
    }

    public SQLiteDatabase open() {
        mDb = mHandler.getWritableDatabase();
        return mDb;
    }

    public void close() {
        mDb.close();
    }
}
