/*
 * Holds one Room shared statement whose SQL is picked by kind from a fixed set of updates and
 * deletes on the messages table. The owner acquires the prepared statement, binds values in the
 * order of the question marks, executes it and releases it. Kinds 0 to 15 map to their own
 * queries, and every other value, negative ones included, reaches the starred update.
 */
package app.chat.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MessageUpdateAdapter extends SharedSQLiteStatement {
    // Selects which query this statement prepares.
    public final int kind;

    public MessageUpdateAdapter(RoomDatabase database, int i) {
        super(database);
        this.kind = i;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "UPDATE messages SET transcript = ? WHERE id = ?";
            case 1:
                return "UPDATE messages SET spamVerdict = ?, spamReason = ? WHERE id = ?";
            case 2:
                return "UPDATE messages SET voiceSummary = ? WHERE id = ?";
            case 3:
                // Both sender/recipient orderings are matched, so binding A, B, B, A removes every
                // message between two addresses in either direction.
                return "\n        DELETE FROM messages\n        WHERE (senderId = ? AND recipientId = ?) OR (senderId = ? AND recipientId = ?)\n    ";
            case 4:
                return "UPDATE messages SET sendError = ? WHERE id = ? AND isOutgoing = 1";
            case 5:
                return "DELETE FROM messages WHERE plaintext LIKE 'rf-payreq-v1:%' OR plaintext = 'rf-payfree-v1'";
            case 6:
                return "UPDATE messages SET tags = ? WHERE id = ?";
            case 7:
                return "UPDATE messages SET translatedText = ?, translatedLang = ? WHERE id = ?";
            case 8:
                // The viewedAt IS NULL guard makes only the first call change the row; a second
                // call matches no rows and keeps the original viewedAt and burnTriggerAt.
                return "UPDATE messages SET viewedAt = ?, burnTriggerAt = ? WHERE id = ? AND viewedAt IS NULL";
            case 9:
                return "UPDATE messages SET delivered = 1 WHERE id = ?";
            case 10:
                // Marks every unread message from one sender to one recipient in a single
                // statement, while kind 11 marks a single message by id.
                return "UPDATE messages SET readAt = ? WHERE recipientId = ? AND senderId = ? AND readAt IS NULL";
            case 11:
                return "UPDATE messages SET readAt = ? WHERE id = ? AND readAt IS NULL";
            case 12:
                return "DELETE FROM messages WHERE burnTriggerAt IS NOT NULL AND burnTriggerAt <= ?";
            case 13:
                return "DELETE FROM messages WHERE id = ?";
            case 14:
                return "\n        DELETE FROM messages\n         WHERE plaintext LIKE 'rf-group-create-v1:%'\n            OR plaintext LIKE 'rf-group-add-v1:%'\n            OR plaintext LIKE 'rf-group-remove-v1:%'\n    ";
            case 15:
                // The trigger time is the bound millisecond value plus burnAfterSec times 1000,
                // e.g. 1000000 + 30 * 1000 = 1030000; rows without a burn period or with a trigger
                // already set are left unchanged.
                return "\n        UPDATE messages\n           SET burnTriggerAt = ? + burnAfterSec * 1000\n         WHERE id = ?\n           AND burnAfterSec IS NOT NULL\n           AND burnTriggerAt IS NULL\n    ";
            default:
                // The first parameter only decides the flag (NULL gives 0, anything else 1) and
                // the second is stored as starredAt, so binding the same timestamp to both stars
                // the message and binding NULL to both unstars it.
                return "UPDATE messages SET starred = CASE WHEN ? IS NULL THEN 0 ELSE 1 END, starredAt = ? WHERE id = ?";
        }
    }
}
