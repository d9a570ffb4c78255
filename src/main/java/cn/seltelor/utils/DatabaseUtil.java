/*
 * Stores rows of a name and an add-time text in one SQLite table. open() must run before any other
 * call, because it creates the helper and the writable database that every query, insert, update
 * and delete then reads from the mHelper and mDb fields. close() releases the database through
 * that helper. Rows can be fetched one by id or all together.
 */
package cn.seltelor.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import text.helpers.StringHelper;

public class DatabaseUtil {
    public static final String KEY_NAME = "name";
    public static final String KEY_ROWID = "_id";
    public static final String KEY_ADDTIME = "addtime";
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    private static final String DATABASE_TABLE = "data";
    private static final String DATABASE_NAME = "db_data";
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = "DatabaseUtil";
    /**
     * Both name and addtime are not null, so inserting a null value for either breaks the
     * constraint; _id is assigned automatically and increases with each insert.
     */
    private static final String CREATE_TABLE = "create table " + DATABASE_TABLE + " (_id integer primary key autoincrement, name text not null, addtime text not null);";

    private final Context mCtx;

    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i(TAG, "Creating DataBase: " + DatabaseUtil.CREATE_TABLE);
            // Runs only when the database file does not exist yet, during the first open().
            db.execSQL(DatabaseUtil.CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only logs the two version numbers; the table is left as it was.
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion);
        }
    }

    public DatabaseUtil(Context ctx) {
        this.mCtx = ctx;
    }

    public void close() {
        mDbHelper.close();
    }

    public boolean delete(long rowId) {
        // The where clause puts the numeric id straight into the text, e.g. rowId 7 gives "_id=7";
        // the result is false when no row has that id.
        return (mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0);
    }

    public boolean deleteAll() {
        // The where clause " 1 " matches every row, so delete returns the number of rows removed,
        // and the result is false on an empty table.
        return (mDb.delete(DATABASE_TABLE, " 1 ", null) > 0);
    }

    public Cursor fetch(long rowId) throws SQLException {
        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE, new String[]{KEY_ROWID, KEY_NAME, KEY_ADDTIME},
                        KEY_ROWID + "=" + rowId, null, null, null, null, null);
        if (mCursor != null) {
            // When no row matches, moveToFirst returns false and the cursor is empty, so callers
            // should check its count before reading columns.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchAll() {
        // Newest first, but addtime is a text column, so values are compared as text, character by
        // character.
        return mDb.query(DATABASE_TABLE, new String[]{KEY_ROWID, KEY_NAME, KEY_ADDTIME},
                null, null, null, null, KEY_ADDTIME + " desc");
    }

    public long insert(String name, String addtime) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_ADDTIME, addtime);
        // Returns the new row's _id, or -1 if the insert failed.
        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    public DatabaseUtil open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        // Creates the database file on first use, which calls onCreate, and throws SQLException if
        // the database cannot be opened.
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public boolean update(int rowId, String name) {
        ContentValues args = new ContentValues();
        args.put(KEY_NAME, name);
        // Only name changes and addtime is kept; concatInt builds the clause, e.g. rowId 5 gives
        // "_id=5".
        return mDb.update(DATABASE_TABLE, args, StringHelper.concatInt(KEY_ROWID + "=", rowId), null) > 0;
    }
}
