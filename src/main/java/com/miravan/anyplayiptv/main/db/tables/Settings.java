/*
 * Describes the Settings table, which stores parameters as name and value pairs with a separate
 * id. createSchema names the table and installs the columns that the static fields() also returns.
 */
package com.miravan.anyplayiptv.main.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.miravan.anyplayiptv.main.db.DBBase;

import java.util.ArrayList;

// Настройки
public class Settings extends DBBase {
    public Settings() {
        super();
    }

    public Settings(SQLiteDatabase db) {
        super(db);
    }

    public Settings(SQLiteDatabase db, Cursor cur) {
        super(db, cur);
    }

    // Параметры бд
    @Override
    protected void createSchema() {
        setTableName("Settings");
        ArrayList<Bundle> fields = fields();
        setFields(fields);
    }

    // Параметры реквизитов
    public static ArrayList<Bundle> fields(){
        // name and value take the same second argument, 2, that title and url take in the other
        // tables.
        ArrayList<Bundle> fields = new ArrayList<>();
        addField("pk", 1, TRUE, fields); // Primary Key (авто)
        addField("id", 1, FALSE, true, fields); // искусственный id
        addField("name", 2, FALSE, fields); // имя параметра
        addField("value", 2, FALSE, fields); // значение параметра
        return fields;
    }
}
