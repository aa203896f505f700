/*
 * Defines the app's SQLite database and keeps its schema at version 23. SQLiteOpenHelper calls
 * onCreate for a database with no stored version and onUpgrade for one stored at a lower version.
 * onCreate builds the current schema directly through the table classes, creating every table
 * before any index, and then adds offline_spans. onUpgrade instead replays the private
 * runMigration steps in ascending order from the stored version, and adds offline_spans at a point
 * that depends on where it started. Many steps rebuild a table by copying it into a `_tmp` table,
 * dropping the original and renaming the copy, so each step relies on the columns the step before
 * it left.
 */
package com.miravan.anyplayiptv.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.miravan.anyplayiptv.main.db.tables.Channels;
import com.miravan.anyplayiptv.main.db.tables.ChannelsNum;
import com.miravan.anyplayiptv.main.db.tables.ChannelsShow;
import com.miravan.anyplayiptv.main.db.tables.Favorites;
import com.miravan.anyplayiptv.main.db.tables.GroupsNum;
import com.miravan.anyplayiptv.main.db.tables.GroupsShow;
import com.miravan.anyplayiptv.main.db.tables.Helper;
import com.miravan.anyplayiptv.main.db.tables.Images;
import com.miravan.anyplayiptv.main.db.tables.Logs;
import com.miravan.anyplayiptv.main.db.tables.NewChannels;
import com.miravan.anyplayiptv.main.db.tables.Passwords;
import com.miravan.anyplayiptv.main.db.tables.RecentChannels;
import com.miravan.anyplayiptv.main.db.tables.RecentFilms;
import com.miravan.anyplayiptv.main.db.tables.Settings;

/**
 * The constructor is package-private, so only code in this package can create the helper.
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * File name inside the app's database directory. SQLiteOpenHelper opens or creates this file
	 * on the first getReadableDatabase or getWritableDatabase call, not in the constructor.
	 */
	private static final String DATABASE_NAME = "anyplayiptv_android_database.db";

	DBHelper(Context context) {
		// 23 is the schema version. A database stored at a lower version goes through onUpgrade
		// and a new one through onCreate. One stored at a higher version fails to open, because
		// onDowngrade is not overridden and the superclass default throws. Raising this number
		// needs a matching runMigration step and a branch in onUpgrade. The null factory selects
		// the default cursor factory.
		super(context, DATABASE_NAME, null, 23);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The fourteen table classes, not the migration SQL, define the schema of a fresh install.
		// A column that a new migration adds must therefore also be added to the matching class,
		// or new and upgraded databases will differ.
		new Channels().create(db);
		new Helper().create(db);
		new RecentChannels().create(db);
		new Settings().create(db);
		new Favorites().create(db);
		new Passwords().create(db);
		new Logs().create(db);
		new NewChannels().create(db);
		new Images().create(db);
		new RecentFilms().create(db);

		// These four tables hold per-channel and per-group show and num values outside Channels;
		// runMigration_20_21 creates the same four for upgraded databases.
		new ChannelsShow().create(db);
		new ChannelsNum().create(db);
		new GroupsShow().create(db);
		new GroupsNum().create(db);

		// Indexes are built only after every table exists, in the same class order as the tables.
		new Channels().createIndexes(db);
		new Helper().createIndexes(db);
		new RecentChannels().createIndexes(db);
		new Settings().createIndexes(db);
		new Favorites().createIndexes(db);
		new Passwords().createIndexes(db);
		new Logs().createIndexes(db);
		new NewChannels().createIndexes(db);
		new Images().createIndexes(db);
		new RecentFilms().createIndexes(db);

		new ChannelsShow().createIndexes(db);
		new ChannelsNum().createIndexes(db);
		new GroupsShow().createIndexes(db);
		new GroupsNum().createIndexes(db);

		// false, because SQLiteOpenHelper already runs onCreate inside its own transaction, so no
		// extra one is opened here.
		createOfflineTables(db, false);
	}

	/**
	 * Each branch matches one exact stored version (the first two also take older versions), and
	 * the steps from there to 23 run in ascending order. Each step expects the schema the step
	 * before it left; for example,
	 * runMigration_22_23 copies the Logs `time` column that runMigration_21_22 adds.
	 * SQLiteOpenHelper runs onUpgrade inside its own transaction, so the nested transaction each
	 * step opens commits only with it. A step that throws rolls back the whole upgrade and leaves
	 * the stored version unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Uses the same log tag as the steps, so their start and success lines follow this one in
		// logcat.
		Log.i("MyLogs", "onUpgrade(): version = " + oldVersion + " -> " + newVersion);

		// Versions 1 and 2 both run the first two steps. runMigration_1_2 uses CREATE TABLE IF NOT
		// EXISTS, so a version-2 database that already has NewChannels keeps it. There is no
		// return here, so control falls into the next branch, which continues from
		// runMigration_3_4.
		if (oldVersion <= 2) {
			runMigration_1_2(db);
			runMigration_2_3(db);
		}

		// Covers version 3 and, through the fall-through above, versions 1 and 2. In this branch
		// and all the ones below, the chain goes from runMigration_16_17 directly to
		// runMigration_18_19.
		if (oldVersion <= 3) {
			runMigration_3_4(db);
			runMigration_4_5(db);
			runMigration_5_6(db);
			runMigration_6_7(db);
			runMigration_7_8(db);
			runMigration_8_9(db);
			runMigration_9_10(db);
			runMigration_10_11(db);
			runMigration_11_12(db);
			runMigration_12_13(db);
			runMigration_13_14(db);
			runMigration_14_15(db);
			runMigration_15_16(db);
			runMigration_16_17(db);
			runMigration_18_19(db);
			runMigration_19_20(db);
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
			// For these versions, the offline tables are created only after the whole chain has
			// reached 23.
			createOfflineTables(db, true);
			// Returning keeps the `oldVersion <= 17` check below from running createOfflineTables
			// a second time for versions 1 to 3.
			return;
		}
		// Versions 4 to 16 each have an exact-match branch that starts one step later than the
		// branch above it. None of them returns, so all of them still reach the `oldVersion <= 17`
		// check after their chain.
		if (oldVersion == 4) {
			runMigration_4_5(db);
			runMigration_5_6(db);
			runMigration_6_7(db);
			runMigration_7_8(db);
			runMigration_8_9(db);
			runMigration_9_10(db);
			runMigration_10_11(db);
			runMigration_11_12(db);
			runMigration_12_13(db);
			runMigration_13_14(db);
			runMigration_14_15(db);
			runMigration_15_16(db);
			runMigration_16_17(db);
			runMigration_18_19(db);
			runMigration_19_20(db);
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
		}
		if (oldVersion == 5) {
			runMigration_5_6(db);
			runMigration_6_7(db);
			runMigration_7_8(db);
			runMigration_8_9(db);
			runMigration_9_10(db);
			runMigration_10_11(db);
			runMigration_11_12(db);
			runMigration_12_13(db);
			runMigration_13_14(db);
			runMigration_14_15(db);
			runMigration_15_16(db);
			runMigration_16_17(db);
			runMigration_18_19(db);
			runMigration_19_20(db);
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
		}
		if (oldVersion == 6) {
			runMigration_6_7(db);
			runMigration_7_8(db);
			runMigration_8_9(db);
			runMigration_9_10(db);
			runMigration_10_11(db);
			runMigration_11_12(db);
			runMigration_12_13(db);
			runMigration_13_14(db);
			runMigration_14_15(db);
			runMigration_15_16(db);
			runMigration_16_17(db);
			runMigration_18_19(db);
			runMigration_19_20(db);
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
		}
		if (oldVersion == 7) {
			runMigration_7_8(db);
			runMigration_8_9(db);
			runMigration_9_10(db);
			runMigration_10_11(db);
			runMigration_11_12(db);
			runMigration_12_13(db);
			runMigration_13_14(db);
			runMigration_14_15(db);
			runMigration_15_16(db);
			runMigration_16_17(db);
			runMigration_18_19(db);
			runMigration_19_20(db);
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
		}
		if (oldVersion == 8) {
			runMigration_8_9(db);
			runMigration_9_10(db);
			runMigration_10_11(db);
			runMigration_11_12(db);
			runMigration_12_13(db);
			runMigration_13_14(db);
			runMigration_14_15(db);
			runMigration_15_16(db);
			runMigration_16_17(db);
			runMigration_18_19(db);
			runMigration_19_20(db);
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
		}
		if (oldVersion == 9) {
			runMigration_9_10(db);
			runMigration_10_11(db);
			runMigration_11_12(db);
			runMigration_12_13(db);
			runMigration_13_14(db);
			runMigration_14_15(db);
			runMigration_15_16(db);
			runMigration_16_17(db);
			runMigration_18_19(db);
			runMigration_19_20(db);
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
		}
		if (oldVersion == 10) {
			runMigration_10_11(db);
			runMigration_11_12(db);
			runMigration_12_13(db);
			runMigration_13_14(db);
			runMigration_14_15(db);
			runMigration_15_16(db);
			runMigration_16_17(db);
			runMigration_18_19(db);
			runMigration_19_20(db);
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
		}
		if (oldVersion == 11) {
			runMigration_11_12(db);
			runMigration_12_13(db);
			runMigration_13_14(db);
			runMigration_14_15(db);
			runMigration_15_16(db);
			runMigration_16_17(db);
			runMigration_18_19(db);
			runMigration_19_20(db);
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
		}
		if (oldVersion == 12) {
			runMigration_12_13(db);
			runMigration_13_14(db);
			runMigration_14_15(db);
			runMigration_15_16(db);
			runMigration_16_17(db);
			runMigration_18_19(db);
			runMigration_19_20(db);
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
		}
		if (oldVersion == 13) {
			runMigration_13_14(db);
			runMigration_14_15(db);
			runMigration_15_16(db);
			runMigration_16_17(db);
			runMigration_18_19(db);
			runMigration_19_20(db);
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
		}
		if (oldVersion == 14) {
			runMigration_14_15(db);
			runMigration_15_16(db);
			runMigration_16_17(db);
			runMigration_18_19(db);
			runMigration_19_20(db);
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
		}
		if (oldVersion == 15) {
			runMigration_15_16(db);
			runMigration_16_17(db);
			runMigration_18_19(db);
			runMigration_19_20(db);
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
		}
		if (oldVersion == 16) {
			runMigration_16_17(db);
			runMigration_18_19(db);
			runMigration_19_20(db);
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
		}

		// Example: oldVersion 10 runs runMigration_10_11 through runMigration_22_23 and then
		// creates offline_spans. oldVersion 17 creates offline_spans first and then runs
		// runMigration_18_19 onward. Versions 18 and above skip this call.
		if (oldVersion <= 17) {
			createOfflineTables(db, true);
		}

		// 17 and 18 take the same path, starting at runMigration_18_19.
		if ((oldVersion == 17) || (oldVersion == 18)) {
			runMigration_18_19(db);
			runMigration_19_20(db);
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
		}
		if (oldVersion == 19) {
			runMigration_19_20(db);
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
		}
		if (oldVersion == 20) {
			runMigration_20_21(db);
			runMigration_21_22(db);
			runMigration_22_23(db);
		}
		if (oldVersion == 21) {
			runMigration_21_22(db);
			runMigration_22_23(db);
		}
		// A version-22 database needs only the Logs rebuild.
		if (oldVersion == 22) {
			runMigration_22_23(db);
		}
	}

	/**
	 * Rebuilds Logs with the same columns, but with `time` declared as text instead of the
	 * datetime that runMigration_21_22 added. ALTER TABLE cannot change a column's type, so the
	 * type is changed by copying into a new table. Copying `pk` keeps every row's key. The order
	 * matters: rows are copied before Logs is dropped, and Logs must be gone before Logs_tmp can
	 * take its name.
	 */
	private void runMigration_22_23(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_22_23() -> start");
			db.beginTransaction();

			db.execSQL("CREATE TABLE IF NOT EXISTS Logs_tmp (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `time` text, `text` text);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `id` ON Logs_tmp(`id`)");
			db.execSQL("INSERT INTO Logs_tmp (`pk`, `id`, `time`, `text`) SELECT `pk`, `id`, `time`, `text` FROM Logs;");
			db.execSQL("DROP TABLE Logs;");
			db.execSQL("ALTER TABLE Logs_tmp RENAME TO Logs;");

			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_22_23() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Adds the nullable `time` column, which rows already in Logs hold as NULL. runMigration_22_23
	 * selects this column, so it fails unless this step ran first.
	 */
	private void runMigration_21_22(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_21_22() -> start");
			db.beginTransaction();

			db.execSQL("ALTER TABLE Logs ADD COLUMN `time` datetime;");

			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_20_21() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Moves `show` and `num` out of Channels. Channels is rebuilt without them, and the four
	 * ChannelsShow, ChannelsNum, GroupsShow and GroupsNum tables are created empty, so values held
	 * in the removed columns are not carried over to the new tables.
	 */
	private void runMigration_20_21(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_20_21() -> start");
			db.beginTransaction();
			db.execSQL("CREATE TABLE IF NOT EXISTS Channels_tmp (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `c_group` text, `title` text, `url` text, `icon_url` text, `tvg_rec` integer, `catchup_days` integer, `catchup_type` text);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `id` ON Channels_tmp(`id`)");
			db.execSQL("INSERT INTO Channels_tmp (`pk`, `id`, `c_group`, `title`, `url`, `icon_url`, `tvg_rec`, `catchup_days`, `catchup_type`) SELECT `pk`, `id`, `c_group`, `title`, `url`, `icon_url`, `tvg_rec`, `catchup_days`, `catchup_type` FROM Channels;");
			db.execSQL("DROP TABLE Channels;");
			db.execSQL("ALTER TABLE Channels_tmp RENAME TO Channels;");

			db.execSQL("CREATE TABLE IF NOT EXISTS ChannelsShow (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `show` integer);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `id` ON ChannelsShow(`id`)");

			db.execSQL("CREATE TABLE IF NOT EXISTS ChannelsNum (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `num` integer);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `id` ON ChannelsNum(`id`)");

			// DROP TABLE has no IF EXISTS, so this throws, and the whole upgrade rolls back, if
			// Groups is absent. Groups is created by runMigration_18_19.
			db.execSQL("DROP TABLE Groups;");
			// Group rows are keyed by `title`, while rows in ChannelsShow and ChannelsNum are
			// keyed by channel `id`.
			db.execSQL("CREATE TABLE IF NOT EXISTS GroupsShow (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `title` text, `show` integer);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `title` ON GroupsShow(`title`)");

			db.execSQL("CREATE TABLE IF NOT EXISTS GroupsNum (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `title` text, `num` integer);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `title` ON GroupsNum(`title`)");

			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_20_21() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Rebuilds Channels to drop `recent` and `checked` while keeping `show` and `num`. NewChannels
	 * is then dropped and recreated with only the channel columns, so any rows it held are
	 * discarded rather than copied.
	 */
	private void runMigration_19_20(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_19_20() -> start");
			db.beginTransaction();

			db.execSQL("CREATE TABLE IF NOT EXISTS Channels_tmp (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `c_group` text, `title` text, `url` text, `icon_url` text, `tvg_rec` integer, `catchup_days` integer, `catchup_type` text, `show` integer, `num` integer);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `id` ON Channels_tmp(`id`)");

			db.execSQL("INSERT INTO Channels_tmp (`pk`, `id`, `c_group`, `title`, `url`, `icon_url`, `tvg_rec`, `catchup_days`, `catchup_type`, `show`, `num`) SELECT `pk`, `id`, `c_group`, `title`, `url`, `icon_url`, `tvg_rec`, `catchup_days`, `catchup_type`, `show`, `num` FROM Channels;");
			db.execSQL("DROP TABLE Channels;");
			db.execSQL("ALTER TABLE Channels_tmp RENAME TO Channels;");

			db.execSQL("DROP TABLE NewChannels;");
			db.execSQL("CREATE TABLE IF NOT EXISTS NewChannels (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `c_group` text, `title` text, `url` text, `icon_url` text, `tvg_rec` integer, `catchup_days` integer, `catchup_type` text);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `id` ON NewChannels(`id`)");

			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_19_20() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Creates Groups, then rebuilds Channels to drop `selected` and add `show`. `show` is not in
	 * the copy, so every copied row gets NULL there, while `num` keeps its value.
	 */
	private void runMigration_18_19(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_18_19() -> start");
			db.beginTransaction();

			db.execSQL("CREATE TABLE IF NOT EXISTS Groups (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `title` text, `show` integer, `num` integer);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `id` ON Groups(`id`)");

			db.execSQL("CREATE TABLE IF NOT EXISTS Channels_tmp (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `c_group` text, `title` text, `url` text, `icon_url` text, `tvg_rec` integer, `catchup_days` integer, `catchup_type` text, `recent` integer, `checked` integer, `show` integer, `num` integer);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `id` ON Channels_tmp(`id`)");

			db.execSQL("INSERT INTO Channels_tmp (`pk`, `id`, `c_group`, `title`, `url`, `icon_url`, `tvg_rec`, `catchup_days`, `catchup_type`, `recent`, `checked`, `num`) SELECT `pk`, `id`, `c_group`, `title`, `url`, `icon_url`, `tvg_rec`, `catchup_days`, `catchup_type`, `recent`, `checked`, `num` FROM Channels;");
			db.execSQL("DROP TABLE Channels;");
			db.execSQL("ALTER TABLE Channels_tmp RENAME TO Channels;");

			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_18_19() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Rebuilds RecentFilms to drop `season` and `episode` and to add `progress`. `progress` is not
	 * copied, so it starts as NULL for every row. All other columns, including `pk`, keep their
	 * values.
	 */
	private void runMigration_16_17(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_16_17() -> start");
			db.beginTransaction();

			db.execSQL("CREATE TABLE IF NOT EXISTS RecentFilms_tmp (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `title` text, `url` text, `poster` text, `stream_url` text, `length` text, `season_num` integer, `episode_num` integer, `duration` long, `progress` float, `viewed` integer, `updated_at` long, `age` text, `locale` text, `dt_ms` long);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `id` ON RecentFilms_tmp(`id`)");
			db.execSQL("INSERT INTO RecentFilms_tmp (`pk`, `id`, `title`, `url`, `poster`, `stream_url`, `length`, `season_num`, `episode_num`, `duration`, `viewed`, `updated_at`, `age`, `locale`, `dt_ms`) SELECT `pk`, `id`, `title`, `url`, `poster`, `stream_url`, `length`, `season_num`, `episode_num`, `duration`, `viewed`, `updated_at`, `age`, `locale`, `dt_ms` FROM RecentFilms;");
			db.execSQL("DROP TABLE RecentFilms;");
			db.execSQL("ALTER TABLE RecentFilms_tmp RENAME TO RecentFilms;");

			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_16_17() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Rebuilds RecentFilms without `restriction` and with a new `age` column. The copy does not
	 * select `age`, so it stays NULL in every row.
	 */
	private void runMigration_15_16(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_15_16() -> start");
			db.beginTransaction();

			db.execSQL("CREATE TABLE IF NOT EXISTS RecentFilms_tmp (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `url` text, `title` text, `poster` text, `stream_url` text, `length` text, `season` text, `season_num` integer, `episode` text, `episode_num` integer, `dt_ms` long, `duration` long, `viewed` integer, `age` text, `locale` text, `updated_at` long);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `id` ON RecentFilms_tmp(`id`)");
			db.execSQL("INSERT INTO RecentFilms_tmp (`pk`, `id`, `url`, `title`, `poster`, `stream_url`, `length`, `season`, `season_num`, `episode`, `episode_num`, `dt_ms`, `duration`, `viewed`, `locale`, `updated_at`) SELECT `pk`, `id`, `url`, `title`, `poster`, `stream_url`, `length`, `season`, `season_num`, `episode`, `episode_num`, `dt_ms`, `duration`, `viewed`, `locale`, `updated_at` FROM RecentFilms;");
			db.execSQL("DROP TABLE RecentFilms;");
			db.execSQL("ALTER TABLE RecentFilms_tmp RENAME TO RecentFilms;");

			// SerialItems is dropped with no replacement. The statement has no IF EXISTS, so the
			// step throws if the table is missing.
			db.execSQL("DROP TABLE SerialItems;");

			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_15_16() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Adds `locale`. Existing rows hold NULL there until they are written.
	 */
	private void runMigration_14_15(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_14_15() -> start");
			db.beginTransaction();

			db.execSQL("ALTER TABLE RecentFilms ADD COLUMN `locale` text;");

			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_14_15() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Adds `restriction`. runMigration_15_16 leaves this column out of its rebuilt table, so any
	 * values stored in it are dropped there.
	 */
	private void runMigration_13_14(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_13_14() -> start");
			db.beginTransaction();

			db.execSQL("ALTER TABLE RecentFilms ADD COLUMN `restriction` integer;");

			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_13_14() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Adds `updated_at` to RecentFilms, then renames `iconUrl` to `icon_url` in both Channels and
	 * NewChannels by copying each into a `_tmp` table: the SELECT reads `iconUrl` and the INSERT
	 * writes it into `icon_url`. Columns not in the lists do not survive the rebuild, such as the
	 * `tv_updated_at` that runMigration_5_6 added to Channels.
	 */
	private void runMigration_12_13(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_12_13() -> start");
			db.beginTransaction();

			db.execSQL("ALTER TABLE RecentFilms ADD COLUMN `updated_at` long;");

			db.execSQL("CREATE TABLE IF NOT EXISTS Channels_tmp (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `c_group` text, `title` text, `url` text, `icon_url` text, `tvg_rec` integer, `catchup_days` integer, `catchup_type` text, `recent` integer, `checked` integer, `selected` integer, `num` integer);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `id` ON Channels_tmp(`id`)");
			db.execSQL("INSERT INTO Channels_tmp (`pk`, `id`, `c_group`, `title`, `url`, `icon_url`, `tvg_rec`, `catchup_days`, `catchup_type`, `recent`, `checked`, `selected`, `num`) SELECT `pk`, `id`, `c_group`, `title`, `url`, `iconUrl`, `tvg_rec`, `catchup_days`, `catchup_type`, `recent`, `checked`, `selected`, `num` FROM Channels;");
			db.execSQL("DROP TABLE Channels;");
			db.execSQL("ALTER TABLE Channels_tmp RENAME TO Channels;");

			db.execSQL("CREATE TABLE IF NOT EXISTS NewChannels_tmp (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `c_group` text, `title` text, `url` text, `icon_url` text, `tvg_rec` integer, `catchup_days` integer, `catchup_type` text, `recent` integer, `checked` integer, `selected` integer, `num` integer);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `id` ON NewChannels_tmp(`id`)");
			db.execSQL("INSERT INTO NewChannels_tmp (`pk`, `id`, `c_group`, `title`, `url`, `icon_url`, `tvg_rec`, `catchup_days`, `catchup_type`, `recent`, `checked`, `selected`, `num`) SELECT `pk`, `id`, `c_group`, `title`, `url`, `iconUrl`, `tvg_rec`, `catchup_days`, `catchup_type`, `recent`, `checked`, `selected`, `num` FROM NewChannels;");
			db.execSQL("DROP TABLE NewChannels;");
			db.execSQL("ALTER TABLE NewChannels_tmp RENAME TO NewChannels;");

			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_12_13() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Drops and recreates RecentFilms and SerialItems, so all their rows are discarded. Compared
	 * with runMigration_10_11, the only schema change is the new `viewed` column in RecentFilms.
	 * Neither DROP has IF EXISTS, so both tables must already exist.
	 */
	private void runMigration_11_12(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_11_12() -> start");
			db.beginTransaction();
			db.execSQL("DROP TABLE RecentFilms;");
			db.execSQL("DROP TABLE SerialItems;");

			db.execSQL("CREATE TABLE IF NOT EXISTS RecentFilms (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `url` text, `title` text, `poster` text, `stream_url` text, `length` text, `season` text, `season_num` integer, `episode` text, `episode_num` integer, `dt_ms` long, `duration` long, `viewed` integer);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `m_index` ON RecentFilms(`title`, `season`, `episode`)");
			db.execSQL("CREATE TABLE IF NOT EXISTS SerialItems (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `name` text, `poster` text, `year` text, `genres` text, `rating` text, `countries` text, `director` text, `actors` text, `description` text, `age` text);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `name` ON SerialItems(`name`)");
			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_11_12() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Drops and recreates RecentFilms and SerialItems empty. The new SerialItems has no `url`
	 * column, and RecentFilms now lists `url` before `title`.
	 */
	private void runMigration_10_11(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_10_11() -> start");
			db.beginTransaction();
			db.execSQL("DROP TABLE RecentFilms;");
			db.execSQL("DROP TABLE SerialItems;");

			db.execSQL("CREATE TABLE IF NOT EXISTS RecentFilms (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `url` text, `title` text, `poster` text, `stream_url` text, `length` text, `season` text, `season_num` integer, `episode` text, `episode_num` integer, `dt_ms` long, `duration` long);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `m_index` ON RecentFilms(`title`, `season`, `episode`)");
			db.execSQL("CREATE TABLE IF NOT EXISTS SerialItems (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `name` text, `poster` text, `year` text, `genres` text, `rating` text, `countries` text, `director` text, `actors` text, `description` text, `age` text);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `name` ON SerialItems(`name`)");
			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_10_11() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Replaces the RecentFilms table from runMigration_7_8 with one that holds stream, season and
	 * episode columns, discarding its rows, and creates SerialItems. The DROP has no IF EXISTS, so
	 * RecentFilms must exist.
	 */
	private void runMigration_9_10(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_9_10() -> start");
			db.beginTransaction();

			db.execSQL("DROP TABLE RecentFilms;");
			db.execSQL("CREATE TABLE IF NOT EXISTS RecentFilms (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `title` text, `url` text, `poster` text, `stream_url` text, `length` text, `season` text, `season_num` integer, `episode` text, `episode_num` integer, `dt_ms` long, `duration` long);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `m_index` ON RecentFilms(`title`, `season`, `episode`)");

			db.execSQL("CREATE TABLE IF NOT EXISTS SerialItems (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `name` text, `poster` text, `url` text, `year` text, `genres` text, `rating` text, `countries` text, `director` text, `actors` text, `description` text, `age` text);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `name` ON SerialItems(`name`)");
			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_9_10() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Adds a nullable `url` column to Images, next to the `id`, `filename` and `downloaded`
	 * columns from runMigration_2_3.
	 */
	private void runMigration_8_9(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_8_9() -> start");
			db.beginTransaction();

			db.execSQL("ALTER TABLE Images ADD COLUMN `url` Text;");
			db.execSQL("CREATE INDEX IF NOT EXISTS `url` ON Images(`url`)");

			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_8_9() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Creates the first RecentFilms table. Because of IF NOT EXISTS, an existing table of that
	 * name is left untouched.
	 */
	private void runMigration_7_8(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_7_8() -> start");
			db.beginTransaction();

			db.execSQL("CREATE TABLE IF NOT EXISTS RecentFilms (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `title` text, `season` text, `name` text, `dt_ms` long, `duration` long);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `title` ON RecentFilms(`title`)");

			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_7_8() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Makes no schema change: the transaction is opened and committed empty.
	 */
	private void runMigration_6_7(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_5_6() -> start");
			db.beginTransaction();

			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_5_6() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Adds three nullable columns to existing tables. ALTER TABLE throws if any of these tables is
	 * missing, which rolls back the whole upgrade.
	 */
	private void runMigration_5_6(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_5_6() -> start");
			db.beginTransaction();

			db.execSQL("ALTER TABLE TVPrograms ADD COLUMN `stub` integer;");
			db.execSQL("ALTER TABLE Channels ADD COLUMN `tv_updated_at` long;");
			db.execSQL("ALTER TABLE Passwords ADD COLUMN `dt_ms` long;");

			db.setTransactionSuccessful();
			Log.i("MyLogs", "runMigration_5_6() -> db.setTransactionSuccessful()");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Adds a composite index on TVPrograms over `channel_id`, `start` and `stop`. Unlike most
	 * steps, it writes no log lines.
	 */
	private void runMigration_4_5(SQLiteDatabase db) {
		try {
			db.beginTransaction();

			db.execSQL("CREATE INDEX IF NOT EXISTS `m_index` ON TVPrograms(`channel_id`, `start`, `stop`)");

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Issues CREATE INDEX statements for TVPrograms, Passwords and Favorites. SQLite index names
	 * are shared across all tables in a database, and each statement uses IF NOT EXISTS, so a
	 * statement whose name is already present leaves the schema as it is.
	 */
	private void runMigration_3_4(SQLiteDatabase db) {
		try {
			db.beginTransaction();

			db.execSQL("CREATE INDEX IF NOT EXISTS `channel_id` ON TVPrograms(`channel_id`)");
			db.execSQL("CREATE INDEX IF NOT EXISTS `start` ON TVPrograms(`start`)");
			db.execSQL("CREATE INDEX IF NOT EXISTS `stop` ON TVPrograms(`stop`)");
			db.execSQL("CREATE INDEX IF NOT EXISTS `channel_id` ON Passwords(`channel_id`)");
			db.execSQL("CREATE INDEX IF NOT EXISTS `channel_id` ON Favorites(`channel_id`)");

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * setTransactionSuccessful comes after the log line, so an exception thrown before it leaves
	 * this step uncommitted.
	 */
	private void runMigration_2_3(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_2_3() -> start");
			db.beginTransaction();

			db.execSQL("CREATE TABLE IF NOT EXISTS Images (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `filename` text, `downloaded` integer);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `id` ON Images(`id`)");

			Log.i("MyLogs", "runMigration_2_3() -> db.setTransactionSuccessful()");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Creates NewChannels with the `iconUrl` column that runMigration_12_13 later renames to
	 * `icon_url`.
	 */
	private void runMigration_1_2(SQLiteDatabase db) {
		try {
			Log.i("MyLogs", "runMigration_1_2() -> start");
			db.beginTransaction();

			db.execSQL("CREATE TABLE IF NOT EXISTS NewChannels (`pk` integer PRIMARY KEY AUTOINCREMENT NOT NULL, `id` integer, `c_group` text, `title` text, `url` text, `iconUrl` text, `tvg_rec` integer, `catchup_days` integer, `catchup_type` text, `recent` integer, `checked` integer, `selected` integer, `num` integer);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `id` ON NewChannels(`id`)");

			Log.i("MyLogs", "runMigration_1_2() -> db.setTransactionSuccessful()");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * useTransaction is a boxed Boolean, so a null argument would throw when it is unboxed in the
	 * first check; every call in this class passes a literal. The table and index use IF NOT
	 * EXISTS, so a database that already has offline_spans keeps it unchanged.
	 */
	private void createOfflineTables(SQLiteDatabase db, Boolean useTransaction) {
		try {
			// true gives the same begin, commit and end pattern as the migration steps. false runs
			// the statements in whatever transaction the caller already holds.
			if(useTransaction) {
				db.beginTransaction();
			}

			db.execSQL("CREATE TABLE IF NOT EXISTS offline_spans (`id` integer PRIMARY KEY AUTOINCREMENT NOT NULL, span_key text, position long, media_position long);");
			db.execSQL("CREATE INDEX IF NOT EXISTS `id` ON offline_spans(`id`)");

			if(useTransaction) {
				db.setTransactionSuccessful();
			}
		} finally {
			// endTransaction is called only when this method began a transaction, so the caller's
			// own transaction is never ended here.
			if(useTransaction) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Adds no behaviour beyond the superclass close, which closes the database object the helper
	 * holds open.
	 */
	@Override
	public synchronized void close() {
		super.close();
	}
}
