// Stand-in for androidx.media3.database.DatabaseProvider (media3, modified build used by the app).
package androidx.media3.database;

import android.database.sqlite.SQLiteDatabase;

/** Gives the database that media3 components share. */
public interface DatabaseProvider {

    SQLiteDatabase getWritableDatabase();
}
