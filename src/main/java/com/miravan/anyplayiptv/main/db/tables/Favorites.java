/*
 * Describes the Favorites table, which stores an order number, a channel id and the channel name
 * in each row. createSchema names the table and installs the column list that fields() also gives
 * to callers without an instance.
 */
package com.miravan.anyplayiptv.main.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.miravan.anyplayiptv.main.db.DBBase;

import java.util.ArrayList;

// Список избранного
public class Favorites extends DBBase {
    public Favorites() {
        super();
    }

    public Favorites(SQLiteDatabase db) {
        super(db);
    }

    public Favorites(SQLiteDatabase db, Cursor cur) {
        super(db, cur);
    }

    // Параметры бд
    @Override
    protected void createSchema() {
        setTableName("Favorites");
        ArrayList<Bundle> fields = fields();
        setFields(fields);
    }

    // Параметры реквизитов
    public static ArrayList<Bundle> fields(){
        // Both id and channel_id get the extra trailing true argument, unlike channel_name; pk
        // alone is passed TRUE.
        ArrayList<Bundle> fields = new ArrayList<>();
        addField("pk", 1, TRUE, fields); // Primary Key (авто)
        addField("id", 1, FALSE, true, fields); // номер по порядку канала
        addField("channel_id", 1, FALSE, true, fields); // id записи в Списке каналов
        addField("channel_name", 2, FALSE, fields); // Название канала
        return fields;
    }
}
