package com.miravan.anyplayiptv.main.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.miravan.anyplayiptv.main.db.DBBase;

import java.util.ArrayList;

// Номер канала в списке
public class ChannelsNum extends DBBase {
    public ChannelsNum() {
        super();
    }

    public ChannelsNum(SQLiteDatabase db) {
        super(db);
    }

    public ChannelsNum(SQLiteDatabase db, Cursor cur) {
        super(db, cur);
    }

    // Параметры бд
    @Override
    protected void createSchema() {
        setTableName("ChannelsNum");
        // The column set comes from the static fields(), so callers can read the schema without an
        // instance.
        ArrayList<Bundle> fields = fields();
        setFields(fields);
    }

    // Параметры реквизитов
    public static ArrayList<Bundle> fields(){
        // Builds a new list on every call, so callers get their own copy.
        ArrayList<Bundle> fields = new ArrayList<>();
        addField("pk", 1, TRUE, fields); // Primary Key (авто)
        // id gets the extra true argument, as id does in the other channel tables.
        addField("id", 1, FALSE, true, fields); // id записи в Список каналов
        addField("num", 1, FALSE, fields); // Номер канала по порядку
        return fields;
    }
}
