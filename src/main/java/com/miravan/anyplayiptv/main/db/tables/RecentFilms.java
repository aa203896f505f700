package com.miravan.anyplayiptv.main.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.miravan.anyplayiptv.main.db.DBBase;

import java.util.ArrayList;

// Недавние фильмы/сериалы
public class RecentFilms extends DBBase {
    public RecentFilms() {
        super();
    }

    public RecentFilms(SQLiteDatabase db) {
        super(db);
    }

    public RecentFilms(SQLiteDatabase db, Cursor cur) {
        super(db, cur);
    }

    // Параметры бд
    @Override
    protected void createSchema() {
        // The column set comes from the static fields(), shared by instances and static callers.
        setTableName("RecentFilms");
        ArrayList<Bundle> fields = fields();
        setFields(fields);
    }

    // Параметры реквизитов
    public static ArrayList<Bundle> fields(){
        ArrayList<Bundle> fields = new ArrayList<>();
        addField("pk", 1, TRUE, fields); // Primary Key (авто)
        // For a series, id holds the episode id. season_num and episode_num are then filled in,
        // and for films they are not.
        addField("id", 1, FALSE, true, fields); // id фильма в списке; для сериалов - id эпизода
        addField("title", 2, FALSE, fields);
        addField("url", 2, FALSE, fields);
        addField("poster", 2, FALSE, fields);
        addField("stream_url", 2, FALSE, fields);
        // length is type code 2 while duration is code 8. They are separate columns.
        addField("length", 2, FALSE, fields);
        addField("season_num", 1, FALSE, fields); // если сериал
        addField("episode_num", 1, FALSE, fields); // если сериал
        addField("duration", 8, FALSE, fields); // Длительность фильма
        // progress is the only column in these tables with type code 5.
        addField("progress", 5, FALSE, fields); // Прогресс просмотра
        addField("viewed", 1, FALSE, fields); // Признак просмотра
        // duration, updated_at and dt_ms all use code 8. updated_at is the last view time and
        // dt_ms is when the row was added.
        addField("updated_at", 8, FALSE, fields); // Время последнего просмотра
        addField("age", 2, FALSE, fields);
        addField("locale", 2, FALSE, fields);
        addField("dt_ms", 8, FALSE, fields); // Время добавления в БД
        return fields;
    }
}
