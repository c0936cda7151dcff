// Stand-in for Media3's androidx.media3.database.StandaloneDatabaseProvider, which is not served: the
// SQLite database ("exoplayer_internal.db" in the app's storage) that the download index keeps its
// rows in. Called members only.
package androidx.media3.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class StandaloneDatabaseProvider(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "exoplayer_internal.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {}
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
