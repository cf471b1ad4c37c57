/*
 * Provides the SQL for a shared Room delete statement on pinned_messages. Kind 0 removes one
 * message pinned for a given peer, and any other kind removes that message's pins for every peer.
 */
package app.chat.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PinnedMessageSqlStatement extends SharedSQLiteStatement {
    public final int kind;

    public PinnedMessageSqlStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM pinned_messages WHERE peerAddress = ? AND messageId = ?";

            default:
                return "DELETE FROM pinned_messages WHERE messageId = ?";
        }
    }

}
