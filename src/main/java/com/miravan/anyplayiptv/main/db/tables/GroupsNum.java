/*
 * Describes the GroupsNum table, which maps a group title to its position number. createSchema
 * sets the table name and installs the columns from the static fields() list.
 */
package com.miravan.anyplayiptv.main.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.miravan.anyplayiptv.main.db.DBBase;

import java.util.ArrayList;

// Номер группы в списке
public class GroupsNum extends DBBase {
    public GroupsNum() {
        super();
    }

    public GroupsNum(SQLiteDatabase db) {
        super(db);
    }

    public GroupsNum(SQLiteDatabase db, Cursor cur) {
        super(db, cur);
    }

    // Параметры бд
    @Override
    protected void createSchema() {
        setTableName("GroupsNum");
        ArrayList<Bundle> fields = fields();
        setFields(fields);
    }

    // Параметры реквизитов
    public static ArrayList<Bundle> fields(){
        // Here the extra trailing true argument is on the column title, which uses second argument
        // 2; the table has no id column.
        ArrayList<Bundle> fields = new ArrayList<>();
        addField("pk", 1, TRUE, fields); // Primary Key (авто)
        addField("title", 2, FALSE, true, fields);
        addField("num", 1, FALSE, fields); // Номер группы по порядку
        return fields;
    }
}
