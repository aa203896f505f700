/*
 * Base for table row objects that keep their schema and their current values in Bundles instead of
 * Java fields. A subclass's createSchema, run from every constructor, names the table and
 * registers a list of field Bundles holding type, name, key flag and index flag. loadValues, the
 * typed setters and setObject then write a "value" into those Bundles. The constructor picks the
 * mode: no database means none, a database means insert, and a database plus a cursor means update
 * with values read from the cursor. saveDB acts on that mode, and getCreateSQL and createIndexes
 * derive DDL from the same field list.
 */
package com.miravan.anyplayiptv.main.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcelable;

import com.miravan.anyplayiptv.main.Utils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DBBase {

    /**
     * Values for mode, which selects the one statement saveDB runs: none runs nothing, insert runs
     * INSERT and then becomes update, and update and delete locate the row by its key field.
     */
    private static final int DATABASE_MODE_NONE = 0;
    private static final int DATABASE_MODE_INSERT = 1;
    private static final int DATABASE_MODE_UPDATE = 2;
    private static final int DATABASE_MODE_DELETE = 3;

    private static final int FIELD_TYPE_BOOL = 4;

    public static final int FIELD_TYPE_INT = 1;
    public static final int FIELD_TYPE_TEXT = 2;
    public static final int FIELD_TYPE_DATE = 3;
    public static final int FIELD_TYPE_FLOAT = 5;
    public static final int FIELD_TYPE_DOUBLE = 7;
    public static final int FIELD_TYPE_LONG = 8;

    public static final Boolean TRUE = true;
    public static final Boolean FALSE = false;

    /**
     * Reloaded from schema at the start of each method that walks the fields, so it carries no
     * separate state; the Bundles in it hold each field's "value" and "is_null".
     */
    private ArrayList<Parcelable> fields;
    private Bundle schema;
    private int mode;
    /**
     * Null after the no-argument constructor; saveDB() and delete() use it, while
     * saveDB(SQLiteDatabase) takes its database from the caller.
     */
    private SQLiteDatabase mDB = null;

    /**
     * schema must exist before createSchema runs, because the subclass writes the table name and
     * field list into it. In mode none, saveDB does nothing until the package-private insert() is
     * called.
     */
    public DBBase() {
        schema = new Bundle();
        mode = DATABASE_MODE_NONE;
        createSchema();
    }

    public DBBase(SQLiteDatabase db) {

        schema = new Bundle();
        mode = DATABASE_MODE_INSERT;
        mDB = db;
        createSchema();
    }

    /**
     * Values are loaded after createSchema because loadValues needs the registered field list, and
     * the cursor must already be positioned on the row to read.
     */
    public DBBase(SQLiteDatabase db, Cursor cursor) {
        schema = new Bundle();
        mode = DATABASE_MODE_UPDATE;
        mDB = db;
        createSchema();
        loadValues(cursor);
    }

    /**
     * Reads cursor column i into field i, so the query must return the columns in schema order.
     * For example, with fields id (INT) and title (TEXT), column 0 becomes id and column 1 becomes
     * title. LONG is kept with putDouble because values() and setLongValue treat long fields as
     * double. BOOL is true for any non-zero int. A field of unknown type gets no "value", so
     * values() later leaves it out.
     */
    private void loadValues(Cursor cursor) {
        Bundle f;

        fields = schema.getParcelableArrayList("fields");

        if (fields == null)
            return;

        for (int i = 0; i < fields.size(); i++) {
            f = (Bundle) fields.get(i);
            switch (f.getInt("type")) {
                case FIELD_TYPE_INT:
                    f.putInt("value", cursor.getInt(i));
                    break;
                case FIELD_TYPE_TEXT:
                    f.putString("value", cursor.getString(i));
                    break;
                case FIELD_TYPE_DATE:
                    f.putSerializable("value", Utils
                            .getDateTimeFromString(cursor.getString(i)));
                    break;
                case FIELD_TYPE_FLOAT:
                    f.putFloat("value", cursor.getFloat(i));
                    break;
                case FIELD_TYPE_DOUBLE:
                    f.putDouble("value", cursor.getDouble(i));
                    break;
                case FIELD_TYPE_LONG:
                    f.putDouble("value", cursor.getLong(i));
                    break;
                case FIELD_TYPE_BOOL:
                    f.putBoolean("value", cursor.getInt(i) != 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only resets the mode, so the next saveDB inserts a new row even if this object was loaded
     * from a cursor.
     */
    DBBase insert() {
        mode = DATABASE_MODE_INSERT;
        return this;
    }

    /**
     * Deletes at once and leaves the object in delete mode, so any later saveDB call issues the
     * same DELETE again.
     */
    public void delete() {
        mode = DATABASE_MODE_DELETE;
        saveDB();
    }

    public void saveDB() {
        saveDB(mDB);
    }

    /**
     * For update and delete, the row is found by the first field flagged auto_increment_key: its
     * int value and its name form the WHERE clause. For example, key id holding 42 gives "id=?"
     * with argument "42". With no flagged field the clause falls back to id and 0.
     */
    public void saveDB(SQLiteDatabase db) {
        String tableName = schema.getString("name");
        String keyField = "id";
        int lastID = 0;

        // An insert skips this lookup because the row has no id yet.
        if (mode != DATABASE_MODE_INSERT) {
            fields = schema.getParcelableArrayList("fields");
            if (fields == null)
                return;
            for (int i = 0; i < fields.size(); i++) {
                Bundle bundle = (Bundle) fields.get(i);
                if (bundle.getBoolean("auto_increment_key")) {
                    lastID = bundle.getInt("value");
                    keyField = bundle.getString("name");
                    break;
                }
            }
        }

        // This check comes before the insert branch, so an insert that switches mode to update
        // during this call is not also updated in it.
        if (mode == DATABASE_MODE_UPDATE) {
            // values(false) keeps the key field, so the row's own id is written back unchanged.
            db.update(tableName, values(false), keyField + "=?",
                    new String[]{String.valueOf(lastID)});
        }

        if (mode == DATABASE_MODE_INSERT) {
            Bundle b;
            fields = schema.getParcelableArrayList("fields");
            if (fields == null)
                return;

            // SQLiteDatabase.insert returns the new rowid, or -1 on error, and the long is
            // narrowed to int here.
            lastID = (int) db.insert(tableName, null, values(true));

            // store the generated row id in the auto-increment key, if not set yet
            for (int i = 0; i < fields.size(); i++) {
                b = (Bundle) fields.get(i);
                if (b.getBoolean("auto_increment_key")) {
                    if (b.getInt("value") == 0)
                        b.putInt("value", lastID);
                    break;
                }
            }

            // From now on saveDB updates this row instead of inserting another one.
            mode = DATABASE_MODE_UPDATE;
        }

        if (mode == DATABASE_MODE_DELETE) {
            db.delete(tableName, keyField + "=?",
                    new String[]{String.valueOf(lastID)});
        }
    }

    /**
     * Fields that never got a "value" are left out, so an insert lets them take the column default
     * and an update leaves them untouched. On insert the auto-increment key is also left out, so
     * SQLite assigns it.
     */
    private ContentValues values(Boolean isInsert) {
        ContentValues values = new ContentValues();
        Bundle b;

        fields = schema.getParcelableArrayList("fields");
        if (fields == null)
            return values;

        for (int i = 0; i < fields.size(); i++) {
            b = (Bundle) fields.get(i);
            if (!b.containsKey("value")
                    || (isInsert && (b.getBoolean("auto_increment_key"))))
                continue;

            switch (b.getInt("type")) {
                case FIELD_TYPE_INT:
                    values.put(b.getString("name"), b.getInt("value"));
                    break;
                case FIELD_TYPE_TEXT:
                    values.put(b.getString("name"), b.getString("value"));
                    break;
                // Dates go back to text through Utils.getStringFromDateTime, the counterpart of
                // the parse done in loadValues and setObject.
                case FIELD_TYPE_DATE:
                    Date dt = (Date) b.getSerializable("value");
                    values.put(b.getString("name"), Utils.getStringFromDateTime(dt));
                    break;

                // If the float read throws, the value is retried as a double, and a second failure
                // drops the field from the values.
                case FIELD_TYPE_FLOAT:
                    try {
                        values.put(b.getString("name"), b.getFloat("value"));
                    } catch (Exception e) {
                        try {
                            values.put(b.getString("name"), b.getDouble("value"));
                        } catch (Exception e2) {

                        }
                    }
                    break;
                case FIELD_TYPE_DOUBLE:
                    values.put(b.getString("name"), b.getDouble("value"));
                    break;
                case FIELD_TYPE_LONG:
                    // long fields are kept as double in the bundle
                    values.put(b.getString("name"), (long) b.getDouble("value"));
                    break;
                case FIELD_TYPE_BOOL:
                    // setObject stores a BOOL as an int, the cursor load as a boolean.
                    values.put(b.getString("name"), b.get("value") instanceof Integer ? b.getInt("value") != 0 : b.getBoolean("value"));
                    break;
                default:
                    break;
            }
        }
        return values;
    }

    /**
     * Called from the DBBase constructors, so it runs before the subclass's own field initializers
     * and constructor body; it must call setTableName and setFields without relying on anything
     * those set.
     */
    protected abstract void createSchema();

    protected void setTableName(String tblName) {
        schema.putString("name", tblName);
    }

    /**
     * The order of this list is the column order of the CREATE TABLE statement and the cursor
     * column order that loadValues expects.
     */
    protected void setFields(ArrayList<Bundle> f) {
        schema.putParcelableArrayList("fields", f);
    }

    /**
     * The shorter overloads default the key and index flags to false; saveDB treats only the first
     * field flagged as key as the row id.
     */
    protected static void addField(String name, int fieldType,
                                   ArrayList<Bundle> f) {
        addField(name, fieldType, false, false, f);
    }

    protected static void addField(String name, int fieldType,
                                   Boolean autoIncrementKey, ArrayList<Bundle> f) {
        addField(name, fieldType, autoIncrementKey, false, f);
    }

    protected static void addField(String name, int fieldType,
                                   Boolean autoIncrementKey, Boolean isIndex, ArrayList<Bundle> f) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", fieldType);
        bundle.putString("name", name);
        bundle.putBoolean("auto_increment_key", autoIncrementKey);
        bundle.putBoolean("is_index", isIndex);
        f.add(bundle);
    }

    /**
     * The table is created before its indexes, because the indexes refer to its columns.
     */
    public void create(SQLiteDatabase db) {
        db.execSQL(getCreateSQL());
        createIndexes(db);
    }

    /**
     * Joins one column definition per field with ", " and wraps them as create table `name` (...).
     * For table channels with id (INT, key) and name (TEXT), the result is create table `channels`
     * (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` text). Only INT keys get
     * AUTOINCREMENT; other key types get a plain primary key, and DATE fields never get one. With
     * no field list it returns an empty string.
     */
    private String getCreateSQL() {
        String tableName;
        String sqlCommand = "";

        Bundle field;
        String sql;

        fields = schema.getParcelableArrayList("fields");
        if (fields == null)
            return "";

        tableName = schema.getString("name");

        for (int i = 0; i < fields.size(); i++) {
            field = (Bundle) fields.get(i);

            switch (field.getInt("type")) {
                case FIELD_TYPE_INT:
                    if (field.getBoolean("auto_increment_key")) {
                        sql = Utils
                                .getString(
                                        "`%s` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
                                        field.getString("name"));
                    } else {
                        sql = Utils.getString("`%s` integer",
                                field.getString("name"));
                    }
                    if (i > 0)
                        sqlCommand = sqlCommand + ", " + sql;
                    else
                        sqlCommand = sql;
                    break;
                case FIELD_TYPE_TEXT:
                    if (field.getBoolean("auto_increment_key")) {
                        sql = Utils.getString("`%s` text primary key",
                                field.getString("name"));
                    } else {
                        sql = Utils.getString("`%s` text",
                                field.getString("name"));
                    }
                    if (i > 0)
                        sqlCommand = sqlCommand + ", " + sql;
                    else
                        sqlCommand = sql;
                    break;
                case FIELD_TYPE_DATE:
                    sql = Utils.getString("`%s` datetime",
                            field.getString("name"));
                    if (i > 0)
                        sqlCommand = sqlCommand + ", " + sql;
                    else
                        sqlCommand = sql;
                    break;
                case FIELD_TYPE_FLOAT:
                    if (field.getBoolean("auto_increment_key")) {
                        sql = Utils.getString("`%s` float primary key",
                                field.getString("name"));
                    } else {
                        sql = Utils.getString("`%s` float",
                                field.getString("name"));
                    }
                    if (i > 0)
                        sqlCommand = sqlCommand + ", " + sql;
                    else
                        sqlCommand = sql;
                    break;
                case FIELD_TYPE_DOUBLE:
                    if (field.getBoolean("auto_increment_key")) {
                        sql = Utils.getString("`%s` double primary key",
                                field.getString("name"));
                    } else {
                        sql = Utils.getString("`%s` double",
                                field.getString("name"));
                    }
                    if (i > 0)
                        sqlCommand = sqlCommand + ", " + sql;
                    else
                        sqlCommand = sql;
                    break;
                // SQLite gives a column declared long NUMERIC affinity, since that type name
                // contains none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB.
                case FIELD_TYPE_LONG:
                    if (field.getBoolean("auto_increment_key")) {
                        sql = Utils.getString("`%s` long primary key",
                                field.getString("name"));
                    } else {
                        sql = Utils.getString("`%s` long",
                                field.getString("name"));
                    }
                    if (i > 0)
                        sqlCommand = sqlCommand + ", " + sql;
                    else
                        sqlCommand = sql;
                    break;
                case FIELD_TYPE_BOOL:
                    if (field.getBoolean("auto_increment_key")) {
                        sql = Utils.getString("`%s` integer primary key",
                                field.getString("name"));
                    } else {
                        sql = Utils.getString("`%s` integer",
                                field.getString("name"));
                    }
                    if (i > 0)
                        sqlCommand = sqlCommand + ", " + sql;
                    else
                        sqlCommand = sql;
                    break;
                default:
                    break;
            }
        }

        sqlCommand = Utils.getString("create table `%s` (%s)", tableName,
                sqlCommand);

        return sqlCommand;
    }

    /**
     * Each flagged field gets an index named after the field itself; IF NOT EXISTS lets this run
     * again without failing when an index of that name already exists.
     */
    public void createIndexes(SQLiteDatabase db) {
        Bundle field;
        String fieldName;
        String sqlCommand;
        String tableName;

        fields = schema.getParcelableArrayList("fields");
        if (fields == null)
            return;
        tableName = schema.getString("name");

        for (int i = 0; i < fields.size(); i++) {
            field = (Bundle) fields.get(i);
            if (field.getBoolean("is_index")) {
                fieldName = field.getString("name");
                sqlCommand = Utils.getString(
                        "CREATE INDEX IF NOT EXISTS %s ON %s(%s)", fieldName,
                        tableName, fieldName);
                db.execSQL(sqlCommand);
            }
        }
    }

    /**
     * Stores null as the value, so values() still sends this field; a TEXT column then becomes
     * NULL on the next save.
     */
    public void setNull(String fieldName) {
        fields = schema.getParcelableArrayList("fields");
        if (fields == null)
            return;

        Bundle bundle;
        String fieldName2;

        for (int i = 0; i < fields.size(); i++) {
            bundle = (Bundle) fields.get(i);
            fieldName2 = bundle.getString("name");
            if (fieldName2 != null && fieldName2.equalsIgnoreCase(fieldName)) {
                bundle.putString("value", null);
                bundle.putBoolean("is_null", true);
                break;
            }
        }
    }

    /**
     * Lookups match the first field whose name equals fieldName, ignoring case. An unknown name
     * and a field that was never set both return 0, so 0 does not tell them apart.
     */
    public int getIntValue(String fieldName) {
        fields = schema.getParcelableArrayList("fields");
        if (fields == null)
            return 0;

        Bundle bundle;
        String fieldName2;

        for (int i = 0; i < fields.size(); i++) {
            bundle = (Bundle) fields.get(i);
            fieldName2 = bundle.getString("name");
            if (fieldName2 != null && fieldName2.equalsIgnoreCase(fieldName)) {
                return bundle.getInt("value");
            }
        }
        return 0;
    }

    public void setIntValue(String fieldName, int val) {
        fields = schema.getParcelableArrayList("fields");
        if (fields == null)
            return;

        Bundle bundle;
        String fieldName2;

        for (int i = 0; i < fields.size(); i++) {
            bundle = (Bundle) fields.get(i);
            fieldName2 = bundle.getString("name");
            if (fieldName2 != null && fieldName2.equalsIgnoreCase(fieldName)) {
                bundle.putInt("value", val);
                bundle.putBoolean("is_null", false);
                break;
            }
        }
    }

    /**
     * An unknown name returns "", but a known field with no value, or one set to null, returns
     * null.
     */
    public String getStringValue(String fieldName) {
        fields = schema.getParcelableArrayList("fields");
        if (fields == null)
            return "";

        Bundle bundle;
        String fieldName2;

        for (int i = 0; i < fields.size(); i++) {
            bundle = (Bundle) fields.get(i);
            fieldName2 = bundle.getString("name");
            if (fieldName2 != null && fieldName2.equalsIgnoreCase(fieldName)) {
                return bundle.getString("value");
            }
        }
        return "";
    }

    public void setStringValue(String fieldName, String val) {
        fields = schema.getParcelableArrayList("fields");
        if (fields == null)
            return;

        Bundle bundle;
        String fieldName2;

        for (int i = 0; i < fields.size(); i++) {
            bundle = (Bundle) fields.get(i);
            fieldName2 = bundle.getString("name");
            if (fieldName2 != null && fieldName2.equalsIgnoreCase(fieldName)) {
                bundle.putString("value", val);
                bundle.putBoolean("is_null", false);
                break;
            }
        }
    }

    public float getFloatValue(String fieldName) {
        fields = schema.getParcelableArrayList("fields");
        if (fields == null)
            return 0;

        Bundle bundle;
        String fieldName2;

        for (int i = 0; i < fields.size(); i++) {
            bundle = (Bundle) fields.get(i);
            fieldName2 = bundle.getString("name");
            if (fieldName2 != null && fieldName2.equalsIgnoreCase(fieldName)) {
                return bundle.getFloat("value");
            }
        }
        return 0;
    }

    public void setFloatValue(String fieldName, float val) {
        fields = schema.getParcelableArrayList("fields");
        if (fields == null)
            return;

        Bundle bundle;
        String fieldName2;

        for (int i = 0; i < fields.size(); i++) {
            bundle = (Bundle) fields.get(i);
            fieldName2 = bundle.getString("name");
            if (fieldName2 != null && fieldName2.equalsIgnoreCase(fieldName)) {
                bundle.putFloat("value", val);
                bundle.putBoolean("is_null", false);
                break;
            }
        }
    }

    public double getDoubleValue(String fieldName) {
        fields = schema.getParcelableArrayList("fields");
        if (fields == null)
            return 0;

        Bundle bundle;
        String fieldName2;

        for (int i = 0; i < fields.size(); i++) {
            bundle = (Bundle) fields.get(i);
            fieldName2 = bundle.getString("name");
            if (fieldName2 != null && fieldName2.equalsIgnoreCase(fieldName)) {
                return bundle.getDouble("value");
            }
        }
        return 0;
    }

    public void setDoubleValue(String fieldName, double val) {
        fields = schema.getParcelableArrayList("fields");
        if (fields == null)
            return;

        Bundle bundle;
        String fieldName2;

        for (int i = 0; i < fields.size(); i++) {
            bundle = (Bundle) fields.get(i);
            fieldName2 = bundle.getString("name");
            if (fieldName2 != null && fieldName2.equalsIgnoreCase(fieldName)) {
                bundle.putDouble("value", val);
                bundle.putBoolean("is_null", false);
                break;
            }
        }
    }

    /**
     * Takes a double and stores it with putDouble, matching loadValues and values(), which casts
     * it back to long. Magnitudes above 2^53 are rounded, so 9007199254740993 is kept as
     * 9007199254740992.
     */
    public void setLongValue(String fieldName, double val) {
        fields = schema.getParcelableArrayList("fields");
        if (fields == null)
            return;

        Bundle bundle;
        String fieldName2;

        for (int i = 0; i < fields.size(); i++) {
            bundle = (Bundle) fields.get(i);
            fieldName2 = bundle.getString("name");
            if (fieldName2 != null && fieldName2.equalsIgnoreCase(fieldName)) {
                bundle.putDouble("value", val);
                bundle.putBoolean("is_null", false);
                break;
            }
        }
    }

    /**
     * Private, so dates reach a row only through loadValues or setObject.
     */
    private void setDateValue(String fieldName, Date val) {
        fields = schema.getParcelableArrayList("fields");
        if (fields == null)
            return;

        Bundle bundle;
        String fieldName2;

        for (int i = 0; i < fields.size(); i++) {
            bundle = (Bundle) fields.get(i);
            fieldName2 = bundle.getString("name");
            if (fieldName2 != null && fieldName2.equalsIgnoreCase(fieldName)) {
                bundle.putSerializable("value", val);
                bundle.putBoolean("is_null", false);
                break;
            }
        }
    }

    /**
     * Fills the first field named udid, in any case, through setStringValue; a schema without such
     * a field is left unchanged. DatabaseManager.add calls this after setObject, so a udid taken
     * from the JSON is replaced.
     */
    public void createUID() {

        fields = schema.getParcelableArrayList("fields");
        if (fields == null)
            return;

        Bundle bundle;
        String fieldName;

        for (int i = 0; i < fields.size(); i++) {
            bundle = (Bundle) fields.get(i);
            fieldName = bundle.getString("name");
            if (fieldName != null && fieldName.equalsIgnoreCase("udid")) {
                setStringValue(fieldName, Utils.generateUniqueName());
                break;
            }
        }

    }

    /**
     * Saves in whatever mode the object is currently in, using mDB.
     */
    public void saveDB(JSONObject j) throws JSONException {
        setObject(j);
        saveDB();
    }

    /**
     * Only keys present in j are touched, and a JSON null goes through setNull. A failing JSON
     * getter throws JSONException out of the loop, leaving the fields before it already changed.
     */
    public void setObject(JSONObject j) throws JSONException {

        fields = schema.getParcelableArrayList("fields");
        if (fields == null)
            return;

        Bundle bundle;
        String fieldName;
        int type;

        for (int i = 0; i < fields.size(); i++) {
            bundle = (Bundle) fields.get(i);
            fieldName = bundle.getString("name");
            if (!j.has(fieldName))
                continue;
            else if (j.isNull(fieldName)) {
                setNull(fieldName);
                continue;
            }

            type = bundle.getInt("type");

            switch (type) {
                // BOOL is read with getInt, so the JSON must hold a number; a true or false value
                // makes getInt throw.
                case FIELD_TYPE_INT:
                case FIELD_TYPE_BOOL:
                    setIntValue(fieldName, j.getInt(fieldName));
                    break;
                case FIELD_TYPE_TEXT:
                    setStringValue(fieldName, j.getString(fieldName));
                    break;
                case FIELD_TYPE_FLOAT:
                    setFloatValue(fieldName, (float) j.getDouble(fieldName));
                    break;
                case FIELD_TYPE_DOUBLE:
                    setDoubleValue(fieldName, j.getDouble(fieldName));
                    break;
                // getLong widens into the double parameter of setLongValue.
                case FIELD_TYPE_LONG:
                    setLongValue(fieldName, j.getLong(fieldName));
                    break;
                case FIELD_TYPE_DATE:
                    Date dt = Utils.getDateTimeFromString(j
                            .getString(fieldName));
                    setDateValue(fieldName, dt);
                    break;
                default:
                    break;
            }
        }
    }
}
