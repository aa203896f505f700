/*
 * Describes the Logs table, with one row per logged event holding an id, a time string and the
 * event text. createSchema names the table and installs the columns that fields() builds.
 */
package com.miravan.anyplayiptv.main.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.miravan.anyplayiptv.main.db.DBBase;

import java.util.ArrayList;

// Список логов
public class Logs extends DBBase {
    public Logs() {
        super();
    }

    public Logs(SQLiteDatabase db) {
        super(db);
    }

    public Logs(SQLiteDatabase db, Cursor cur) {
        super(db, cur);
    }

    // Параметры бд
    @Override
    protected void createSchema() {
        setTableName("Logs");
        ArrayList<Bundle> fields = fields();
        setFields(fields);
    }

    // Параметры реквизитов
    public static ArrayList<Bundle> fields(){
        // pk and id here pass the literals true and false, where the other columns pass the TRUE
        // and FALSE constants.
        ArrayList<Bundle> fields = new ArrayList<>();
        addField("pk", 1, true, fields); // Primary Key (авто)
        addField("id", 1, false, true, fields); // искусственный id
        addField("time", 2, FALSE, fields); // Время события
        addField("text", 2, FALSE, fields); // Событие
        return fields;
    }
}
