package com.miravan.anyplayiptv.main.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Utils;

import org.json.JSONObject;

import java.lang.reflect.Constructor;

/**
 * Builds table row objects by reflection and runs raw SQL on one writable database, opened lazily.
 */
public class DatabaseManager {

	public static final String LOG_TAG = "DatabaseManager";
    private Context appContext;
	private SQLiteDatabase mDb;
    private static final String DATA_CLASS = "com.miravan.anyplayiptv.main.db.tables.";


	public DatabaseManager() {
        appContext = IPTVApplication.getAppContext();
	}

	public DBHelper getDBHelper() {
		return new DBHelper(appContext);
	}

	public SQLiteDatabase getDB() {
		if (mDb == null) {
			mDb = getDBHelper().getWritableDatabase();
            runPragma(mDb, "pragma journal_mode = WAL;");
            runPragma(mDb, "pragma synchronous = normal;");
            runPragma(mDb, "pragma temp_store = memory;");
            runPragma(mDb, "pragma mmap_size = 30000000000;");
        }
        return mDb;
    }

	private static void runPragma(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		try {
			c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/**
	 * Returns a separate connection that is not cached in mDb. The caller owns it.
	 */
	public SQLiteDatabase makeNewDB() {
        return new DBHelper(appContext).getWritableDatabase();
	}

	/**
	 *
	 * @param sql
	 *            SQL Command
	 */
	public void executeSQL(String sql) {
		// Errors are only logged, so the caller cannot tell whether the statement ran.
		try {
			SQLiteDatabase db = getDB();
			db.execSQL(sql);
		} catch (Exception ex) {
            L.log(LOG_TAG, "executeSQL(): Error! : ex = " + ex.getMessage(), true, false, "SQL DB THREAD", 4);
		}
	}

    /**
     *
     * @param className  Simple name of a class in the tables package
     * @return New row object in insert mode, or null on failure
     */
    public DBBase addItem(String className) {
        return addItem(className, null);
    }

    /**
     *
     * @param className  Simple name of a class in the tables package
     * @param obj        Initial values, may be null
     * @return New row object in insert mode, or null on failure
     */
    public DBBase addItem(String className, JSONObject obj) {
        return add(DATA_CLASS.concat(className), obj);
    }

    /**
     *
     * @param className  Fully qualified name of the table class
     * @param obj        Initial values, may be null
     * @return New row object in insert mode, or null on failure
     */
	private DBBase add(String className, JSONObject obj) {
        Utils.checkThread("add old methods");
        DBBase finalObj = null;
		try {
			// className must name a DBBase subclass with a public (SQLiteDatabase) constructor.
			// Any failure is logged and null is returned.
			Class dbObj = Class.forName(className);
			Constructor c = dbObj.getConstructor(SQLiteDatabase.class);
			DBBase var = (DBBase) c.newInstance(getDB());
            if (obj != null) {
                var.setObject(obj);
            }
			// Runs after setObject, so a generated udid replaces any udid supplied in the JSON.
			var.createUID();
			finalObj = var.insert();
		} catch (Exception e) {
            e.printStackTrace();
            L.log(LOG_TAG, "add(): Error! : ex = " + e.getLocalizedMessage(), true, false, "SQL DB THREAD", 4);
		}
        return finalObj;
	}

	/**
	 *
	 * @param sql
	 *            SQL Command
	 * @return Cursor, go to first row
	 */
	public Cursor getCursor(String sql) {
        Utils.checkThread("getCursor " + sql);
		Cursor c = null;
		try {
			SQLiteDatabase db = getDB();
			c = db.rawQuery(sql, null);
			// An empty result leaves the cursor past the last row. The caller must close the
			// returned cursor.
			c.moveToFirst();
		} catch (Exception ex) {
            ex.printStackTrace();
            L.log(LOG_TAG, "getCursor(): Error! : ex = " + ex.getLocalizedMessage(), true, false, "SQL DB THREAD", 4);
            return null;
		}
		return c;
	}
}
