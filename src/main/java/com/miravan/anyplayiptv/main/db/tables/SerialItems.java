/*
 * Declares the SerialItems table for DBBase. createSchema sets the table name and then the field
 * list built by the static fields method. That method appends twelve field descriptions, as
 * Bundles, in the order listed.
 */
package com.miravan.anyplayiptv.main.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.miravan.anyplayiptv.main.db.DBBase;

import java.util.ArrayList;

public class SerialItems extends DBBase {
    public SerialItems() {
    }

    public SerialItems(SQLiteDatabase db) {
        super(db);
    }

    public SerialItems(SQLiteDatabase db, Cursor cursor) {
        super(db, cursor);
    }

    @Override
    protected void createSchema() {
        setTableName("SerialItems");
        setFields(fields());
    }

    /**
     * Static, so the schema is available without an instance. Each call builds a new list, so
     * callers can change it without affecting later calls.
     */
    public static ArrayList<Bundle> fields() {
        ArrayList<Bundle> fields = new ArrayList<>();
        addField("pk", 1, TRUE, fields);
        // The id entry is the only one that passes the extra boolean argument to addField.
        addField("id", 1, FALSE, true, fields);
        addField("name", 2, FALSE, fields);
        addField("poster", 2, FALSE, fields);
        addField("year", 2, FALSE, fields);
        addField("genres", 2, FALSE, fields);
        addField("rating", 2, FALSE, fields);
        addField("countries", 2, FALSE, fields);
        addField("director", 2, FALSE, fields);
        addField("actors", 2, FALSE, fields);
        addField("description", 2, FALSE, fields);
        addField("age", 2, FALSE, fields);
        return fields;
    }
}
