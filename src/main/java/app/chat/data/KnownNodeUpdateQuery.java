/*
 * Supplies one of four fixed SQL statements on the known_nodes table, picked by the integer given
 * at construction, for Room's SharedSQLiteStatement to compile and reuse.
 */
package app.chat.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class KnownNodeUpdateQuery extends SharedSQLiteStatement {
    /**
     * Set once in the constructor and read only by createQuery.
     */
    public final int queryType;

    public KnownNodeUpdateQuery(RoomDatabase db, int i) {
        super(db);
        this.queryType = i;
    }

    @Override
    public String createQuery() {
        // Any value other than 0, 1 or 2 falls through to the turnUris update, so queryType 7
        // behaves the same as 3.
        switch (this.queryType) {
            case 0:
                return "UPDATE known_nodes SET lastSuccessfulConnection=?, lastAttempt=? WHERE url=?";
            case 1:
                return "UPDATE known_nodes SET lastAttempt=? WHERE url=?";
            case 2:
                return "DELETE FROM known_nodes WHERE status='banned' OR (lastSeenFromServer < ? AND lastSuccessfulConnection < ?)";
            default:
                return "UPDATE known_nodes SET turnUris = ? WHERE nodeId = ?";
        }
    }
}
