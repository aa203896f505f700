/*
 * Describes the RecentChannels table, which keeps a channel id, its title and a dt_ms time value
 * in each row. createSchema names the table and installs the column list built by fields().
 */
package com.miravan.anyplayiptv.main.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.miravan.anyplayiptv.main.db.DBBase;

import java.util.ArrayList;

// Недавние каналы
public class RecentChannels extends DBBase {
    public RecentChannels() {
        super();
    }

    public RecentChannels(SQLiteDatabase db) {
        super(db);
    }

    public RecentChannels(SQLiteDatabase db, Cursor cur) {
        super(db, cur);
    }

    // Параметры бд
    @Override
    protected void createSchema() {
        setTableName("RecentChannels");
        ArrayList<Bundle> fields = fields();
        setFields(fields);
    }

    // Параметры реквизитов
    public static ArrayList<Bundle> fields(){
        // dt_ms takes second argument 8, the only column here not using 1 or 2, just as dt_ms does
        // in Passwords and RecentFilms.
        ArrayList<Bundle> fields = new ArrayList<>();
        addField("pk", 1, TRUE, fields); // Primary Key (авто)
        addField("id", 1, FALSE, true, fields);
        addField("title", 2, FALSE, fields);
        addField("dt_ms", 8, FALSE, fields); // DateTime in msec
        return fields;
    }
}
