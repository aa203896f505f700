// Stand-in for androidx.media3.database.StandaloneDatabaseProvider (media3, modified build used by
// the app).
package androidx.media3.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** A {@link DatabaseProvider} on its own database file, "exoplayer_internal.db". */
public final class StandaloneDatabaseProvider extends SQLiteOpenHelper implements DatabaseProvider {

    public StandaloneDatabaseProvider(Context context) {
        super(context.getApplicationContext(), "exoplayer_internal.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created by the components that use them.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 only.
    }
}
