/*
 * Stores and reads User rows in the SQLite user table, whose schema TABLE_CREATE gives
 * DatabaseHandler to create. Each method opens the database through open(), works on mDb and
 * closes it again, so no connection is kept between calls. Booleans are saved as the text true or
 * false and read back with Boolean.valueOf, and reads map columns by position, so the column order
 * in TABLE_CREATE must stay in step with the index-based getters. Clinic code is the key for
 * lookup, update and delete.
 */
package com.ixsalin.clinisys.planningbloc.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixsalin.clinisys.planningbloc.helper.MessageLog;
import com.ixsalin.clinisys.planningbloc.model.User;

public class UserDAO extends DAOBase {
    /**
     * Columns are listed in the order the read methods index them, from id at 0 to
     * codeMedecinInfirmier at 13; AUTOINCREMENT keeps ids of deleted rows from being reused.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS user(id integer PRIMARY KEY AUTOINCREMENT,actif TEXT, description TEXT, grp TEXT, matricule TEXT, matriculeresp TEXT, nomemp TEXT, passWord TEXT, prenemp TEXT, userName TEXT, codeCli TEXT, islocal TEXT, natureUserDS TEXT, codeMedecinInfirmier TEXT )";
    public static final String TABLE_DROP = "DROP TABLE IF EXISTS user;";

    private static final String TABLE_NAME = "user";
    private static final String KEY_ID = "id";
    private static final String KEY_ACTIF = "actif";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_GRP = "grp";
    private static final String KEY_MATRICULE = "matricule";
    private static final String KEY_MATRICULERESP = "matriculeresp";
    private static final String KEY_NOMEMP = "nomemp";
    private static final String KEY_PASSWORD = "passWord";
    private static final String KEY_PRENEMP = "prenemp";
    private static final String KEY_USERNAME = "userName";
    private static final String KEY_CODECLI = "codeCli";
    private static final String KEY_ISLOCAL = "islocal";
    private static final String KEY_NATUREUSERDS = "natureUserDS";
    private static final String KEY_CODEMEDECININFIRMIER = "codeMedecinInfirmier";

    public UserDAO(Context context) {
        super(context);
    }

    //Fonction pour ajouter un USER
    public Boolean addUser(User user) {
        try {
            open();
            ContentValues values = new ContentValues();
            // A null id lets SQLite assign the next AUTOINCREMENT value.
            values.putNull(KEY_ID);
            // A null getActif or getLocal throws here; the catch then closes the database and
            // reports false.
            values.put(KEY_ACTIF, user.getActif().toString());
            values.put(KEY_DESCRIPTION, user.getDescription());
            values.put(KEY_GRP, user.getGrp());
            values.put(KEY_MATRICULE, user.getMatricule());
            values.put(KEY_MATRICULERESP, user.getMatriculeresp());
            values.put(KEY_NOMEMP, user.getNomemp());
            values.put(KEY_PASSWORD, user.getPassWord());
            values.put(KEY_PRENEMP, user.getPrenemp());
            values.put(KEY_USERNAME, user.getUserName());
            values.put(KEY_CODECLI, user.getCodeCli());
            values.put(KEY_ISLOCAL, user.getLocal().toString());
            values.put(KEY_NATUREUSERDS, user.getNatureUserDS());
            values.put(KEY_CODEMEDECININFIRMIER, user.getCodeMedecinInfirmier());
            // insert returns the new row id, or -1 when SQLite rejects the row.
            long userInserted = mDb.insert(TABLE_NAME, null, values);
            if (userInserted == -1) {
                close();
                return false;
            } else {
                close();
                return true;
            }

        } catch (Exception e) {
            close();
            return false;
        }

    }

    //Fonction pour récupérer un USER par son CodeClinique
    public User getUserByCodeCli(String codCli) {
        // The clinic code is passed as a bound argument of rawQuery rather than joined into the
        // SQL text.
        User user = new User();
        open();
        Cursor cursor = mDb.rawQuery("select * from user where codeCli = ?", new String[]{codCli});
        // Each matching row overwrites the same User, so with several rows for one clinic the last
        // one read wins; with none the User comes back with its default field values.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The id column is read as text and parsed, which works because SQLite converts the
            // integer to its decimal string.
            user.setId(Integer.parseInt(cursor.getString(0)));
            user.setActif(Boolean.valueOf(cursor.getString(1)));
            user.setDescription((cursor.getString(2)));
            user.setGrp((cursor.getString(3)));
            user.setMatricule((cursor.getString(4)));
            user.setMatriculeresp((cursor.getString(5)));
            user.setNomemp((cursor.getString(6)));
            user.setPassWord((cursor.getString(7)));
            user.setPrenemp((cursor.getString(8)));
            user.setUserName((cursor.getString(9)));
            user.setCodeCli((cursor.getString(10)));
            // islocal at index 11 goes back through Boolean.valueOf, so a null or any other text
            // reads as false.
            user.setLocal(Boolean.valueOf(cursor.getString(11)));
            user.setNatureUserDS((cursor.getString(12)));
            user.setCodeMedecinInfirmier((cursor.getString(13)));

            cursor.moveToNext();
        }
        cursor.close();
        close();
        return user;
    }

    //Fonction pour récupérer un USER qui est Actif
    public User getUserActive() {
        User user = new User();
        open();
        // Matches the text true written by addUser and updateUser from getActif().toString().
        Cursor cursor = mDb.rawQuery("select * from user where actif = ?", new String[]{"true"});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            user.setId(Integer.parseInt(cursor.getString(0)));
            user.setActif(Boolean.valueOf(cursor.getString(1)));
            user.setDescription((cursor.getString(2)));
            user.setGrp((cursor.getString(3)));
            user.setMatricule((cursor.getString(4)));
            user.setMatriculeresp((cursor.getString(5)));
            user.setNomemp((cursor.getString(6)));
            user.setPassWord((cursor.getString(7)));
            user.setPrenemp((cursor.getString(8)));
            user.setUserName((cursor.getString(9)));
            user.setCodeCli((cursor.getString(10)));
            user.setLocal(Boolean.valueOf(cursor.getString(11)));
            user.setNatureUserDS((cursor.getString(12)));
            user.setCodeMedecinInfirmier((cursor.getString(13)));

            cursor.moveToNext();
        }
        cursor.close();
        close();
        return user;
    }

    //Fonction pour compter les users d'une clinique
    public int getUserByCodCliCount(String codCli) {
        int totalCount = 0;
        Cursor cursor;
        try {
            open();
            cursor = mDb.rawQuery("select * from user where codeCli = ?", new String[]{codCli});
            // Only the count of matching rows is used; on failure the error is logged and 0 is
            // returned.
            totalCount = cursor.getCount();
            cursor.close();
            close();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return totalCount;
    }

    public Boolean updateUser(User user) {
        try {
            Log.e("User update", user.toString());
            open();
            ContentValues values = new ContentValues();
            values.put(KEY_ACTIF, user.getActif().toString());
            values.put(KEY_DESCRIPTION, user.getDescription());
            values.put(KEY_GRP, user.getGrp());
            values.put(KEY_MATRICULE, user.getMatricule());
            values.put(KEY_MATRICULERESP, user.getMatriculeresp());
            values.put(KEY_NOMEMP, user.getNomemp());
            values.put(KEY_PASSWORD, user.getPassWord());
            values.put(KEY_PRENEMP, user.getPrenemp());
            values.put(KEY_USERNAME, user.getUserName());
            values.put(KEY_CODECLI, user.getCodeCli());
            values.put(KEY_ISLOCAL, user.getLocal().toString());
            values.put(KEY_NATUREUSERDS, user.getNatureUserDS());
            values.put(KEY_CODEMEDECININFIRMIER, user.getCodeMedecinInfirmier());

            // Rows are matched on clinic code, not id, so every user of that clinic receives these
            // values.
            int userUpdated = mDb.update(TABLE_NAME, values, KEY_CODECLI + " = ?", new String[]{String.valueOf(user.getCodeCli())});
            // True only when exactly one row changed: no match and several matches both return
            // false, though in the second case the rows are still updated.
            if (userUpdated != 1) {
                close();
                return false;
            } else {
                close();
                return true;
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            close();
            return false;
        }
    }

    //Fonction pour supprimer un USER par CodeClinique
    public Boolean deleteUserByCodeCli(String codeCli) {
        try {
            open();
            int userDeleted = mDb.delete(TABLE_NAME, KEY_CODECLI + " = ?", new String[]{String.valueOf(codeCli)});
            // Deleting no row counts as failure, so false here also covers a clinic code with no
            // user.
            if (userDeleted == 0) {
                close();
                return false;
            } else {
                close();
                return true;
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            return false;
        }
    }

    //Fonction pour supprimer tous les USERs
    public Boolean deleteAllUser() {
        try {
            open();
            // A null where clause deletes every row; an already empty table returns false.
            int userDeleted = mDb.delete(TABLE_NAME, null, null);
            if (userDeleted == 0) {
                close();
                return false;
            } else {
                close();
                return true;
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            return false;
        }
    }

}
