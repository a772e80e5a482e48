/*
 * Records which issues are accessible, in one SQLite table keyed by publication and issue id. One
 * helper per process is built lazily on the application context. getCatalog reads one row, and
 * storeCatalog inserts a row or overwrites the existing one.
 */
package com.velrotor.reader.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velrotor.reader.Application;
import com.velrotor.reader.base.model.Catalog;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // Uses the database file reader.db at schema version 1; a higher version number would call
        // onUpgrade.
        super(context, "reader.db", null, 1);
    }

    /**
     * Synchronized so two threads cannot build two helpers. Before Application.onCreate has run,
     * the context handed over would be null.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(Application.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The two-column primary key allows only one row per issue of a publication, and
        // storeCatalog relies on this to replace rows.
        db.execSQL("CREATE TABLE catalog (publication TEXT NOT NULL, issue_id INTEGER NOT NULL, "
            + "accessible INTEGER NOT NULL, PRIMARY KEY (publication, issue_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return the stored catalog of the issue, or null when none is stored
     */
    public Catalog getCatalog(String publication, int issueId) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT accessible FROM catalog WHERE publication = ? AND issue_id = ?",
                new String[]{publication, String.valueOf(issueId)})) {
            // Reads only the first matching row. Any non-zero stored value counts as accessible,
            // and no matching row gives null.
            return c.moveToFirst() ? new Catalog(publication, issueId, c.getInt(0) != 0) : null;
        }
    }

    public void storeCatalog(Catalog catalog) {
        ContentValues values = new ContentValues();
        values.put("publication", catalog.getPublication());
        values.put("issue_id", catalog.getIssueId());
        // The boolean is stored as 1 or 0.
        values.put("accessible", catalog.isAccessible());
        // CONFLICT_REPLACE overwrites the existing row with the same publication and issue id
        // instead of failing.
        getWritableDatabase().insertWithOnConflict("catalog", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
