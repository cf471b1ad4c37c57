@file:JvmName("ComposeHelpersKt")
@file:JvmMultifileClass

package app.dao

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteQuery

/** Runs a DAO's query on the calling thread and hands back its cursor. */
fun queryDatabaseCursor(db: RoomDatabase, query: SupportSQLiteQuery): Cursor = query(db, query, false, null)
