/*
 * Supplies the SQL for a reusable chat_meta UPDATE that sets one nullable column for a given
 * peerAddress, with the new value as parameter 1 and the address as parameter 2.
 * SharedSQLiteStatement compiles it and lends it out through acquire and release.
 */
package app.chat.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ChatMetaUpdateStatement extends SharedSQLiteStatement {
    // Selects which chat_meta column is updated
    public final int switching_field;

    public ChatMetaUpdateStatement(RoomDatabase database, int i) {
        super(database);
        this.switching_field = i;
    }

    @Override
    public final String createQuery() {
        switch (this.switching_field) {
            case 0:
                return "UPDATE chat_meta SET archivedAt = ? WHERE peerAddress = ?";
            case 1:
                return "UPDATE chat_meta SET pinnedAt = ? WHERE peerAddress = ?";
            // Any mode other than 0 or 1 lands here, so ChatMetaDaoImpl's mode 2 gets the
            // mutedUntil update.
            default:
                return "UPDATE chat_meta SET mutedUntil = ? WHERE peerAddress = ?";
        }
    }
}
