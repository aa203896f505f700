/*
 * Describes the NewChannels table, whose columns match Channels one for one; only the table name
 * differs. Each class builds its own list, so a column added to one must be added to the other by
 * hand to keep them alike.
 */
package com.miravan.anyplayiptv.main.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.miravan.anyplayiptv.main.db.DBBase;

import java.util.ArrayList;

// Список каналов
public class NewChannels extends DBBase {
    public NewChannels() {
        super();
    }

    public NewChannels(SQLiteDatabase db) {
        super(db);
    }

    public NewChannels(SQLiteDatabase db, Cursor cur) {
        super(db, cur);
    }

    // Параметры бд
    @Override
    protected void createSchema() {
        setTableName("NewChannels");
        ArrayList<Bundle> fields = fields();
        setFields(fields);
    }

    // Параметры реквизитов
    public static ArrayList<Bundle> fields(){
        // Each column repeats the name, second argument and flags it has in Channels.fields(), in
        // the same order.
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
