/*
 * Describes the Images table, which records each picture's id, local file name, a downloaded flag
 * and its source url. createSchema names the table and installs the columns that fields() returns.
 */
package com.miravan.anyplayiptv.main.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.miravan.anyplayiptv.main.db.DBBase;

import java.util.ArrayList;

// Список картинок
public class Images extends DBBase {
    public Images() {
        super();
    }

    public Images(SQLiteDatabase db) {
        super(db);
    }

    public Images(SQLiteDatabase db, Cursor cur) {
        super(db, cur);
    }

    // Параметры бд
    @Override
    protected void createSchema() {
        setTableName("Images");
        ArrayList<Bundle> fields = fields();
        setFields(fields);
    }

    // Параметры реквизитов
    public static ArrayList<Bundle> fields(){
        // Two columns, id and url, get the extra trailing true argument; filename and downloaded
        // do not.
        ArrayList<Bundle> fields = new ArrayList<>();
        addField("pk", 1, TRUE, fields); // Primary Key (авто)
        addField("id", 1, FALSE, true, fields); // id записи
        addField("filename", 2, FALSE, fields); // Имя файла
        addField("downloaded", 1, FALSE, fields); // Скачан ли файл (0/1)
        addField("url", 2, FALSE, true, fields); // Url картинки
        return fields;
    }
}
