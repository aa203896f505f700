/*
 * Describes the Channels table for DBBase: a table name plus an ordered list of column Bundles
 * built by addField. The static fields() serves both createSchema and callers that need the
 * columns without an instance.
 */
package com.miravan.anyplayiptv.main.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.miravan.anyplayiptv.main.db.DBBase;

import java.util.ArrayList;

// Список каналов
public class Channels extends DBBase {
    public Channels() {
        super();
    }

    public Channels(SQLiteDatabase db) {
        super(db);
    }

    public Channels(SQLiteDatabase db, Cursor cur) {
        super(db, cur);
    }

    // Параметры бд
    @Override
    protected void createSchema() {
        // setTableName runs before setFields, and the columns come from fields(), so the schema
        // and the static list share one definition.
        setTableName("Channels");
        ArrayList<Bundle> fields = fields();
        setFields(fields);
    }

    // Параметры реквизитов
    public static ArrayList<Bundle> fields(){
        // Each call builds a new list; pk is the only column passed TRUE.
        ArrayList<Bundle> fields = new ArrayList<>();
        addField("pk", 1, TRUE, fields); // Primary Key (авто)
        addField("id", 1, FALSE, true, fields);
        addField("c_group", 2, FALSE, fields);
        addField("title", 2, FALSE, fields);
        addField("url", 2, FALSE, fields);
        addField("icon_url", 2, FALSE, fields);
        addField("tvg_rec", 1, FALSE, fields);
        addField("catchup_days", 1, FALSE, fields);
        addField("catchup_type", 2, FALSE, fields);

        return fields;
    }
}
