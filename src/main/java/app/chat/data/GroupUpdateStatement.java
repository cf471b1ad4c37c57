/*
 * Supplies the SQL text for Room's SharedSQLiteStatement, which holds one reusable compiled
 * statement per instance; the variant picks among group updates and deletes. Variants 0 to 9 have
 * explicit cases, and every other value, negatives included, yields the rename statement.
 */
package app.chat.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class GroupUpdateStatement extends SharedSQLiteStatement {
    public final int variant;

    public GroupUpdateStatement(RoomDatabase db, int variant) {
        super(db);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                return "UPDATE chat_groups SET noForward = ? WHERE id = ?";
            case 1:
                return "UPDATE chat_groups SET pendingFrom = NULL WHERE id = ?";
            case 2:
                return "UPDATE chat_groups SET slowModeSec = ? WHERE id = ?";
            case 3:
                // LOWER applies only to the bound argument, so a stored addr matches only if it is
                // already lowercase. For example, binding 'Ab' matches a stored 'ab' but not a
                // stored 'Ab'.
                return "DELETE FROM group_moderation WHERE groupId = ? AND addr = LOWER(?)";
            case 4:
                return "DELETE FROM group_moderation WHERE groupId = ?";
            case 5:
                return "DELETE FROM group_members WHERE groupId = ? AND addr = ?";
            case 6:
                return "DELETE FROM chat_groups WHERE id = ?";
            case 7:
                return "DELETE FROM group_members WHERE groupId = ?";
            case 8:
                // This case clears rows from the messages table by recipientId rather than from a
                // group table.
                return "DELETE FROM messages WHERE recipientId = ?";
            case 9:
                return "UPDATE chat_groups SET archivedAt = ? WHERE id = ?";
        }
        // This is reached by falling out of the switch, so it covers 10 and any unlisted value.
        return "UPDATE chat_groups SET name = ? WHERE id = ?";
    }
}
