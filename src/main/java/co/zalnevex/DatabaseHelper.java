/*
 * Stores HTML snippets in a local SQLite table keyed by type, along with a version number and a
 * multi-transaction flag. saveHtml writes or replaces a row. getHtml and getVersion read it back,
 * returning null or 0 when the type has no row or the read fails.
 */
package co.zalnevex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context appcontext) {
        // Schema version 2; a database created at version 1 goes through onUpgrade.
        super(appcontext, "olshop.db", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE list_html (tipe VARCHAR PRIMARY KEY,data_html TEXT NOT NULL,multi_transaksi INTEGER DEFAULT 0,versi INTEGER DEFAULT 0);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only the step from version 1 exists. It adds multi_transaksi, which onCreate already
        // includes for new installs.
        if (oldVersion == 1) {
            database.execSQL("ALTER TABLE list_html ADD COLUMN multi_transaksi INTEGER DEFAULT 0");
        }
    }

    public final void saveHtml(String html, String tipe, Integer versi, Integer multiTransaksi) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("tipe", tipe);
        contentValues.put("data_html", html);
        contentValues.put("versi", versi);
        contentValues.put("multi_transaksi", multiTransaksi);
        // Conflict mode 5 is CONFLICT_REPLACE, so saving a tipe that already exists replaces its
        // whole row.
        writableDatabase.insertWithOnConflict("list_html", null, contentValues, 5);
    }

    public final String getHtml(String tipe) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM list_html WHERE tipe=?", new String[]{String.valueOf(tipe)});
        try {
            if (cursor.getCount() <= 0) {
                cursor.close();
                return null;
            } else if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            } else {
                // In the table onCreate builds, column 1 of SELECT * is data_html.
                String string = cursor.getString(1);
                cursor.close();
                return string;
            }
        } catch (Exception e) {
            cursor.close();
            return null;
        }
    }

    public final Integer getVersion(String tipe) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT versi FROM list_html WHERE tipe=?", new String[]{String.valueOf(tipe)});
        try {
            if (cursor.getCount() <= 0) {
                cursor.close();
                // A missing row gives 0, the same value as the column default.
                return 0;
            } else if (!cursor.moveToFirst()) {
                cursor.close();
                return 0;
            } else {
                Integer versi = cursor.getInt(0);
                cursor.close();
                return versi;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
