/*
 * Describes the ChannelsShow table, which pairs a channel id with a show value. createSchema sets
 * the table name, then passes the columns from the static fields() so both share one definition.
 */
package com.miravan.anyplayiptv.main.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.miravan.anyplayiptv.main.db.DBBase;

import java.util.ArrayList;

// Видимость каналов
public class ChannelsShow extends DBBase {
    public ChannelsShow() {
        super();
    }

    public ChannelsShow(SQLiteDatabase db) {
        super(db);
    }

    public ChannelsShow(SQLiteDatabase db, Cursor cur) {
        super(db, cur);
    }

    // Параметры бд
    @Override
    protected void createSchema() {
        setTableName("ChannelsShow");
        ArrayList<Bundle> fields = fields();
        setFields(fields);
    }

    // Параметры реквизитов
    public static ArrayList<Bundle> fields(){
        // Three columns in a fixed order: pk, then id, then show; only id gets the extra trailing
        // true argument.
        ArrayList<Bundle> fields = new ArrayList<>();
        addField("pk", 1, TRUE, fields); // Primary Key (авто)
        addField("id", 1, FALSE, true, fields); // id записи в Список каналов
        addField("show", 1, FALSE, fields); // Видимый
        return fields;
    }
}
