package com.miravan.anyplayiptv.main.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.miravan.anyplayiptv.main.db.DBBase;

import java.util.ArrayList;

// Список паролей
public class Passwords extends DBBase {
    public Passwords() {
        super();
    }

    public Passwords(SQLiteDatabase db) {
        super(db);
    }

    public Passwords(SQLiteDatabase db, Cursor cur) {
        super(db, cur);
    }

    // Параметры бд
    @Override
    protected void createSchema() {
        // The column set comes from the static fields(), shared by instances and static callers.
        setTableName("Passwords");
        ArrayList<Bundle> fields = fields();
        setFields(fields);
    }

    // Параметры реквизитов
    public static ArrayList<Bundle> fields(){
        ArrayList<Bundle> fields = new ArrayList<>();
        addField("pk", 1, TRUE, fields); // Primary Key (авто)
        // As in Favorites, id is the position number and channel_id points into the channel list.
        // Both get the extra true argument.
        addField("id", 1, FALSE, true, fields); // номер по порядку канала
        addField("channel_id", 1, FALSE, true, fields); // id записи в Списке каналов
        addField("channel_name", 2, FALSE, fields); // Название канала
        // The channel and group names are kept here as text next to channel_id.
        addField("group_name", 2, FALSE, fields); // Название группы
        addField("password", 2, FALSE, fields); // Пароль
        // dt_ms uses type code 8, the same code as the other millisecond columns.
        addField("dt_ms", 8, FALSE, fields); // DateTime в msec
        return fields;
    }
}
