/*
 * Gives the SQL for Room's reusable statement. Variant 0 deletes one sender's reaction on a
 * message, and any other value deletes every reaction on that message.
 */
package app.chat.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ReactionDeleteStatement extends SharedSQLiteStatement {
    public final int variant;

    public ReactionDeleteStatement(RoomDatabase database, int variant) {
        super(database);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                return "DELETE FROM message_reactions WHERE messageId = ? AND fromAddr = ?";
            default:
                return "DELETE FROM message_reactions WHERE messageId = ?";
        }
    }
}
