/*
 * Reads and writes the clinique table. Every method opens the database and closes it before
 * returning, so no connection stays open between calls. isActive is stored as the text "true" or
 * "false", and idCli is stored as text too.
 */
package com.ixsalin.clinisys.planningbloc.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.planningbloc.model.Clinique;

/**
 * The clinique table of DatabaseHandler. The active clinic is the row whose isActive is "true".
 */
public class CliniqueDAO extends DAOBase {
    private static final String TABLE_NAME = "clinique";

    public CliniqueDAO(Context context) {
        super(context);
    }

    /**
     * Stores the clinic as the only active one, replacing a row of the same code.
     */
    public void setCliniqueActive(Clinique clinique) {
        open();
        ContentValues values = new ContentValues();
        // The update has no where clause, so every row becomes "false" first. The same
        // ContentValues is reused afterwards, and its isActive is overwritten with "true" below.
        values.put("isActive", "false");
        mDb.update(TABLE_NAME, values, null, null);
        // idCli is stored as a string, and getClinique reads it back with Integer.parseInt.
        values.put("idCli", String.valueOf(clinique.getIdCli()));
        values.put("nomCli", clinique.getNomCli());
        values.put("codCli", clinique.getCodCli());
        values.put("isActive", "true");
        values.put("urlCli", clinique.getUrlCli());
        values.put("urlLocalCli", clinique.getUrlLocalCli());
        // The delete comes before the insert, so only one row per codCli exists afterwards, and
        // that row carries the new values.
        mDb.delete(TABLE_NAME, "codCli = ?", new String[]{clinique.getCodCli()});
        mDb.insert(TABLE_NAME, null, values);
        close();
    }

    public Clinique getCliniqueActive() {
        return getClinique("isActive = ?", "true");
    }

    public Clinique getCliniqueByCodeCli(String codCli) {
        return getClinique("codCli = ?", codCli);
    }

    // Never null: an empty Clinique when nothing matches.
    private Clinique getClinique(String where, String value) {
        Clinique clinique = new Clinique();
        open();
        // Only the first matching row is read when several match.
        Cursor cursor = mDb.query(TABLE_NAME, null, where, new String[]{value}, null, null, null);
        if (cursor.moveToFirst()) {
            clinique.setIdCli(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("idCli"))));
            clinique.setNomCli(cursor.getString(cursor.getColumnIndexOrThrow("nomCli")));
            clinique.setCodCli(cursor.getString(cursor.getColumnIndexOrThrow("codCli")));
            // Boolean.valueOf returns true only for "true" in any case; null or any other text
            // gives false.
            clinique.setActive(Boolean.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("isActive"))));
            clinique.setUrlCli(cursor.getString(cursor.getColumnIndexOrThrow("urlCli")));
            clinique.setUrlLocalCli(cursor.getString(cursor.getColumnIndexOrThrow("urlLocalCli")));
        }
        cursor.close();
        close();
        return clinique;
    }
}
