/*
 * Describes the GroupsShow table, which holds a show value for each group title and is the group
 * counterpart of ChannelsShow. createSchema sets the name and installs the columns from fields().
 */
package com.miravan.anyplayiptv.main.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.miravan.anyplayiptv.main.db.DBBase;

import java.util.ArrayList;

// Видимость групп
public class GroupsShow extends DBBase {
    public GroupsShow() {
        super();
    }

    public GroupsShow(SQLiteDatabase db) {
        super(db);
    }

    public GroupsShow(SQLiteDatabase db, Cursor cur) {
        super(db, cur);
    }

    // Параметры бд
    @Override
    protected void createSchema() {
        setTableName("GroupsShow");
        ArrayList<Bundle> fields = fields();
        setFields(fields);
    }

    // Параметры реквизитов
    public static ArrayList<Bundle> fields(){
        // Same shape as GroupsNum with show in place of num: pk is passed TRUE, title gets the
        // extra trailing true argument, and show is the third column.
        ArrayList<Bundle> fields = new ArrayList<>();
        addField("pk", 1, TRUE, fields); // Primary Key (авто)
        addField("title", 2, FALSE, true, fields); // Название группы
        addField("show", 1, FALSE, fields); // Видимость
        return fields;
    }
}
