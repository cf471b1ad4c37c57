package app.chat.data;

import androidx.room.RoomSQLiteQuery;

/**
 * Acquires a query for the DAO methods written here and binds its arguments in order: null as
 * NULL, a Long or Integer as a number, anything else as text.
 */
final class Queries {
    private Queries() {
    }

    static RoomSQLiteQuery bind(String sql, Object... args) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                query.bindNull(i + 1);
            } else if (arg instanceof Long || arg instanceof Integer) {
                query.bindLong(i + 1, ((Number) arg).longValue());
            } else {
                query.bindString(i + 1, arg.toString());
            }
        }
        return query;
    }
}
