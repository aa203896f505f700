/*
 * Describes the TVPrograms table for DBBase: createSchema names the table and installs the column
 * list that the static fields method builds, which callers can also get without an instance.
 */
package com.miravan.anyplayiptv.main.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.miravan.anyplayiptv.main.db.DBBase;

import java.util.ArrayList;

public class TVPrograms extends DBBase {

	public TVPrograms() {};
	public TVPrograms(SQLiteDatabase dbInstance) {
		super(dbInstance);
	}
	public TVPrograms(SQLiteDatabase dbInstance, Cursor cursor) { super(dbInstance, cursor); }



	@Override
	protected void createSchema() {
		setTableName("TVPrograms");
		setFields(fields());
	}

	/**
	 * Builds a new list on each call, with one Bundle per column in the order of the addField
	 * calls below.
	 */
	public static ArrayList<Bundle> fields() {

		ArrayList<Bundle> fields = new ArrayList<Bundle>();

		// pk is the only column whose third argument is TRUE.
		addField("pk", 1, TRUE, fields);

		addField("id", 1, FALSE, TRUE, fields);
		addField("channel_id", 1, FALSE, TRUE, fields);
		addField("channel_name", 1, FALSE, fields);
		addField("title", 2, FALSE, fields);
		addField("details", 2, FALSE, fields);
		addField("start", 8, FALSE, TRUE, fields);
		addField("stop", 8, FALSE, TRUE, fields);
		addField("imageUrl", 2, FALSE, fields);
		addField("urlArchive", 2, FALSE, fields);
		addField("categories", 2, FALSE, fields);

		addField("selected", 1, FALSE, fields);
		addField("stub", 1, FALSE, fields);

		return fields;
	}

}
