package y5

import androidx.room.RoomSQLiteQuery

/**
 * Shrunk helper name of Room's query builder as the compiled DAO code calls it: [a] takes a pooled
 * query with its argument count first; [S] and [i] bind a null and a string argument.
 */
object d0_2 {
    @JvmStatic
    fun a(argCount: Int, sql: String): RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, argCount)
}

fun RoomSQLiteQuery.S(index: Int) = bindNull(index)

fun RoomSQLiteQuery.i(index: Int, value: String) = bindString(index, value)
