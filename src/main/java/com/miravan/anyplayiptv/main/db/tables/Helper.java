/*
 * Describes the Helper table, a list of id and title pairs. createSchema names the table and hands
 * the base class the column list built by the static fields() method.
 */
package com.miravan.anyplayiptv.main.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.miravan.anyplayiptv.main.db.DBBase;

import java.util.ArrayList;

// Встроенный Хелпер
public class Helper extends DBBase {
    public Helper() {
        super();
    }

    public Helper(SQLiteDatabase db) {
        super(db);
    }

    public Helper(SQLiteDatabase db, Cursor cur) {
        super(db, cur);
    }

    // Параметры бд
    @Override
    protected void createSchema() {
        setTableName("Helper");
        ArrayList<Bundle> fields = fields();
        setFields(fields);
    }

    // Параметры реквизитов
    public static ArrayList<Bundle> fields(){
        // pk is the only column passed TRUE, and id the only one given the extra trailing true
        // argument.
        ArrayList<Bundle> fields = new ArrayList<>();
        addField("pk", 1, TRUE, fields); // Primary Key (авто)
        addField("id", 1, FALSE, true, fields); // id записи
        addField("title", 2, FALSE, fields); // Название
        return fields;
    }
}
