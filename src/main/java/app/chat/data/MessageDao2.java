/*
 * Implements MessageDao over the messages table of a Room database, with suspending reads, Flow
 * reads and suspending writes. Reads acquire a RoomSQLiteQuery, bind arguments in placeholder
 * order and wrap it in a MessageQuery whose number selects its handling. That task goes to
 * y5.h_2.b, or to y5.h_2.a together with the table name messages for the Flow methods. Writes wrap
 * a Callable task, such as TripleArgWriteTask or LongPairWriteTask, that runs one of the pooled
 * statements built in the constructor, and pass it to y5.h_2.c. findMessageByIdNow is the one read
 * that opens and walks its cursor directly in this class.
 */
package app.chat.data;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.dao.ComposeHelpersKt;
import app.dialog.ChannelKeysKt;
import com.bratenor.messenger.data.entities.MessageEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MessageDao2 implements MessageDao {
    /**
     * Seventeen statements, each used as a Room SharedSQLiteStatement: taken with acquire() and
     * handed back with release(). LongPairWriteTask runs slot 08, and TripleArgWriteTask runs
     * slots 01 and 07.
     */
    public final MessageUpdateAdapter statementSlot00;
    public final MessageUpdateAdapter statementSlot01;
    public final MessageUpdateAdapter statementSlot02;
    public final MessageUpdateAdapter statementSlot03;
    public final MessageUpdateAdapter statementSlot04;
    public final MessageUpdateAdapter statementSlot05;
    public final MessageUpdateAdapter statementSlot06;
    public final MessageUpdateAdapter statementSlot07;
    public final MessageUpdateAdapter statementSlot08;
    public final MessageUpdateAdapter statementSlot09;
    public final MessageUpdateAdapter statementSlot10;
    public final MessageUpdateAdapter statementSlot11;
    public final MessageUpdateAdapter statementSlot12;
    public final MessageUpdateAdapter statementSlot13;
    public final MessageUpdateAdapter statementSlot14;
    public final MessageUpdateAdapter statementSlot15;
    public final MessageUpdateAdapter statementSlot16;
    /**
     * Every query and write in this class runs against this database, and the write tasks reach it
     * through this field to open their transactions.
     */
    public final RoomDatabase database;
    public final MultiInsertAdapter insertAdapter;

    public MessageDao2(RoomDatabase database) {
        this.database = database;
        // This DAO is handed to MultiInsertAdapter before any slot field below is assigned, so at
        // that moment those fields still read as null.
        this.insertAdapter = new MultiInsertAdapter(this, database, 3);
        // The number given to each adapter matches its field name; the order of these assignments
        // does not change which statement a slot holds.
        this.statementSlot09 = new MessageUpdateAdapter(database, 9);
        this.statementSlot10 = new MessageUpdateAdapter(database, 10);
        this.statementSlot11 = new MessageUpdateAdapter(database, 11);
        this.statementSlot12 = new MessageUpdateAdapter(database, 12);
        this.statementSlot13 = new MessageUpdateAdapter(database, 13);
        this.statementSlot14 = new MessageUpdateAdapter(database, 14);
        this.statementSlot15 = new MessageUpdateAdapter(database, 15);
        this.statementSlot16 = new MessageUpdateAdapter(database, 16);
        this.statementSlot00 = new MessageUpdateAdapter(database, 0);
        this.statementSlot01 = new MessageUpdateAdapter(database, 1);
        this.statementSlot02 = new MessageUpdateAdapter(database, 2);
        this.statementSlot03 = new MessageUpdateAdapter(database, 3);
        this.statementSlot04 = new MessageUpdateAdapter(database, 4);
        this.statementSlot05 = new MessageUpdateAdapter(database, 5);
        this.statementSlot06 = new MessageUpdateAdapter(database, 6);
        this.statementSlot07 = new MessageUpdateAdapter(database, 7);
        this.statementSlot08 = new MessageUpdateAdapter(database, 8);
    }

    /**
     * Counts messages with non-null plaintext sent either way between the two addresses.
     * Parameters are bound B, A, A, B, so with addressA = x and addressB = y the WHERE reads
     * (senderId = y AND recipientId = x) OR (senderId = x AND recipientId = y). A null address
     * binds NULL, and = NULL never holds, so that direction counts nothing.
     */
    public final Object countConversationMessages(String addressA, String addressB, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT COUNT(*) FROM messages\n        WHERE plaintext IS NOT NULL\n          AND ((senderId = ? AND recipientId = ?)\n            OR (senderId = ? AND recipientId = ?))\n    ", 4);
        if (addressB == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, addressB);
        }
        if (addressA == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, addressA);
        }
        if (addressA == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, addressA);
        }
        if (addressB == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, addressB);
        }
        CancellationSignal signal = new CancellationSignal();
        MessageQuery task = new MessageQuery(this, query, 10);
        return y5.h_2.b(database, signal, task, continuation);
    }

    /**
     * Suspending lookup of one row by id through MessageQuery number 2; LIMIT 1 keeps at most one
     * row even if ids repeat.
     */
    public final Object findMessageById(String messageId, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE id = ? LIMIT 1", 1);
        if (messageId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, messageId);
        }
        CancellationSignal signal = new CancellationSignal();
        MessageQuery task = new MessageQuery(this, query, 2);
        return y5.h_2.b(database, signal, task, continuation);
    }

    /**
     * Blocking variant that maps the first matching row into a MessageEntity. It returns null when
     * no row has that id, or when messageId is null, since id = NULL matches nothing.
     */
    public final com.bratenor.messenger.data.entities.MessageEntity findMessageByIdNow(String messageId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE id = ? LIMIT 1", 1);
        if (messageId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, messageId);
        }
        // Room's check that this blocking read is not made from within a suspending transaction;
        // it throws before any cursor is opened.
        database.assertNotSuspendingTransaction();
        Cursor cursor = ComposeHelpersKt.queryDatabaseCursor(database, query);
        try {
            // All twenty-eight index values are computed once per call, before moveToFirst.
            int idIndex = sg.d0_2.e(cursor, "id");
            int senderIdIndex = sg.d0_2.e(cursor, "senderId");
            int recipientIdIndex = sg.d0_2.e(cursor, "recipientId");
            int ephemeralKeyIndex = sg.d0_2.e(cursor, "ephemeralKey");
            int ciphertextIndex = sg.d0_2.e(cursor, "ciphertext");
            int nonceIndex = sg.d0_2.e(cursor, "nonce");
            int timestampIndex = sg.d0_2.e(cursor, "timestamp");
            int deliveredIndex = sg.d0_2.e(cursor, "delivered");
            int readAtIndex = sg.d0_2.e(cursor, "readAt");
            int plaintextIndex = sg.d0_2.e(cursor, "plaintext");
            int isOutgoingIndex = sg.d0_2.e(cursor, "isOutgoing");
            int replyToIdIndex = sg.d0_2.e(cursor, "replyToId");
            int editedAtIndex = sg.d0_2.e(cursor, "editedAt");
            int burnAfterSecIndex = sg.d0_2.e(cursor, "burnAfterSec");
            int burnTriggerAtIndex = sg.d0_2.e(cursor, "burnTriggerAt");
            int starredIndex = sg.d0_2.e(cursor, "starred");
            int starredAtIndex = sg.d0_2.e(cursor, "starredAt");
            int transcriptIndex = sg.d0_2.e(cursor, "transcript");
            int tagsIndex = sg.d0_2.e(cursor, "tags");
            int translatedTextIndex = sg.d0_2.e(cursor, "translatedText");
            int translatedLangIndex = sg.d0_2.e(cursor, "translatedLang");
            int viewOnceIndex = sg.d0_2.e(cursor, "viewOnce");
            int noForwardIndex = sg.d0_2.e(cursor, "noForward");
            int viewedAtIndex = sg.d0_2.e(cursor, "viewedAt");
            int spamVerdictIndex = sg.d0_2.e(cursor, "spamVerdict");
            int spamReasonIndex = sg.d0_2.e(cursor, "spamReason");
            int voiceSummaryIndex = sg.d0_2.e(cursor, "voiceSummary");
            int sendErrorIndex = sg.d0_2.e(cursor, "sendError");
            com.bratenor.messenger.data.entities.MessageEntity result = null;
            // moveToFirst is false on an empty cursor, which leaves result null; only the first
            // row is ever read.
            if (cursor.moveToFirst()) {
                String id = null;
                if (!cursor.isNull(idIndex)) {
                    id = cursor.getString(idIndex);
                }
                String senderId = null;
                if (!cursor.isNull(senderIdIndex)) {
                    senderId = cursor.getString(senderIdIndex);
                }
                String recipientId = null;
                if (!cursor.isNull(recipientIdIndex)) {
                    recipientId = cursor.getString(recipientIdIndex);
                }
                String ephemeralKey = null;
                if (!cursor.isNull(ephemeralKeyIndex)) {
                    ephemeralKey = cursor.getString(ephemeralKeyIndex);
                }
                String ciphertext = null;
                if (!cursor.isNull(ciphertextIndex)) {
                    ciphertext = cursor.getString(ciphertextIndex);
                }
                String nonce = null;
                if (!cursor.isNull(nonceIndex)) {
                    nonce = cursor.getString(nonceIndex);
                }
                // Non-nullable columns are read with no NULL check. Booleans are stored as
                // integers, and any non-zero value means true, so a stored 2 reads as true.
                long timestamp = cursor.getLong(timestampIndex);
                boolean delivered = cursor.getInt(deliveredIndex) != 0;
                // Nullable numeric columns become a boxed Long or Integer only when the column is
                // not NULL; otherwise they stay null.
                Long readAt = null;
                if (!cursor.isNull(readAtIndex)) {
                    readAt = cursor.getLong(readAtIndex);
                }
                String plaintext = null;
                if (!cursor.isNull(plaintextIndex)) {
                    plaintext = cursor.getString(plaintextIndex);
                }
                boolean isOutgoing = cursor.getInt(isOutgoingIndex) != 0;
                String replyToId = null;
                if (!cursor.isNull(replyToIdIndex)) {
                    replyToId = cursor.getString(replyToIdIndex);
                }
                Long editedAt = null;
                if (!cursor.isNull(editedAtIndex)) {
                    editedAt = cursor.getLong(editedAtIndex);
                }
                Integer burnAfterSec = null;
                if (!cursor.isNull(burnAfterSecIndex)) {
                    burnAfterSec = cursor.getInt(burnAfterSecIndex);
                }
                Long burnTriggerAt = null;
                if (!cursor.isNull(burnTriggerAtIndex)) {
                    burnTriggerAt = cursor.getLong(burnTriggerAtIndex);
                }
                boolean starred = cursor.getInt(starredIndex) != 0;
                Long starredAt = null;
                if (!cursor.isNull(starredAtIndex)) {
                    starredAt = cursor.getLong(starredAtIndex);
                }
                String transcript = null;
                if (!cursor.isNull(transcriptIndex)) {
                    transcript = cursor.getString(transcriptIndex);
                }
                String tags = null;
                if (!cursor.isNull(tagsIndex)) {
                    tags = cursor.getString(tagsIndex);
                }
                String translatedText = null;
                if (!cursor.isNull(translatedTextIndex)) {
                    translatedText = cursor.getString(translatedTextIndex);
                }
                String translatedLang = null;
                if (!cursor.isNull(translatedLangIndex)) {
                    translatedLang = cursor.getString(translatedLangIndex);
                }
                boolean viewOnce = cursor.getInt(viewOnceIndex) != 0;
                boolean noForward = cursor.getInt(noForwardIndex) != 0;
                Long viewedAt = null;
                if (!cursor.isNull(viewedAtIndex)) {
                    viewedAt = cursor.getLong(viewedAtIndex);
                }
                String spamVerdict = null;
                if (!cursor.isNull(spamVerdictIndex)) {
                    spamVerdict = cursor.getString(spamVerdictIndex);
                }
                String spamReason = null;
                if (!cursor.isNull(spamReasonIndex)) {
                    spamReason = cursor.getString(spamReasonIndex);
                }
                String voiceSummary = null;
                if (!cursor.isNull(voiceSummaryIndex)) {
                    voiceSummary = cursor.getString(voiceSummaryIndex);
                }
                String sendError = null;
                if (!cursor.isNull(sendErrorIndex)) {
                    sendError = cursor.getString(sendErrorIndex);
                }
                // Arguments must follow the entity constructor's parameter order; the twenty-eight
                // values are passed in column order, from id to sendError.
                result = new com.bratenor.messenger.data.entities.MessageEntity(
                        id, senderId, recipientId, ephemeralKey, ciphertext, nonce, timestamp,
                        delivered, readAt, plaintext, isOutgoing, replyToId, editedAt,
                        burnAfterSec, burnTriggerAt, starred, starredAt, transcript, tags,
                        translatedText, translatedLang, viewOnce, noForward, viewedAt,
                        spamVerdict, spamReason, voiceSummary, sendError);
            }
            return result;
        } finally {
            // The cursor is closed and query.release() runs on every exit, including when no row matched
            // or a read threw.
            cursor.close();
            query.release();
        }
    }

    /**
     * Answers whether any outgoing message to recipientId has plaintext that starts with none of
     * the listed rf- prefixes. The recipient is compared case-insensitively through LOWER on both
     * sides. SQLite's LIKE also ignores ASCII case, so text starting with RF-EDIT- is excluded
     * too. EXISTS always yields one row holding 0 or 1, and a null recipientId gives 0 because
     * LOWER(NULL) is NULL.
     */
    public final Object hasOutgoingMessages(String recipientId, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT EXISTS(\n            SELECT 1 FROM messages\n            WHERE isOutgoing = 1 AND LOWER(recipientId) = LOWER(?)\n              AND plaintext IS NOT NULL\n              AND plaintext NOT LIKE 'rf-edit-%'\n              AND plaintext NOT LIKE 'rf-react-%'\n              AND plaintext NOT LIKE 'rf-delete-%'\n              AND plaintext NOT LIKE 'rf-typing-v1%'\n              AND plaintext NOT LIKE 'rf-screenshot-v1%'\n              AND plaintext NOT LIKE 'rf-payreq-v1:%'\n              AND plaintext NOT LIKE 'rf-payfree-v1%'\n        )\n    ", 1);
        if (recipientId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, recipientId);
        }
        CancellationSignal signal = new CancellationSignal();
        MessageQuery task = new MessageQuery(this, query, 11);
        return y5.h_2.b(database, signal, task, continuation);
    }

    /**
     * Finds the newest timestamp at or before the given one for messages from senderId (matched
     * case-insensitively) to recipientId (exact match), skipping the row whose id equals id.
     * Example: rows at 100, 200 and 300, where the 200 row has that id, with timestamp 250, give
     * 100. MAX yields NULL when nothing qualifies, and a null id always yields NULL because id !=
     * NULL is never true.
     */
    public final Object latestTimestampBefore(String recipientId, String senderId, long timestamp, String id, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT MAX(timestamp) FROM messages\n        WHERE recipientId = ? AND LOWER(senderId) = LOWER(?)\n          AND timestamp <= ? AND id != ?\n    ", 4);
        if (recipientId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, recipientId);
        }
        if (senderId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, senderId);
        }
        query.bindLong(3, timestamp);
        if (id == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, id);
        }
        CancellationSignal signal = new CancellationSignal();
        MessageQuery task = new MessageQuery(this, query, 15);
        return y5.h_2.b(database, signal, task, continuation);
    }

    /**
     * Produces one row per listed recipientId that has messages, paired with its latest timestamp
     * as lastTs; recipients with no messages produce no row. The IN list gets one ? per element,
     * so three ids give IN (?,?,?), and an empty list appends no placeholders at all.
     */
    public final Object lastTimestampsByRecipient(List recipientIds, Continuation continuation) {
        StringBuilder contentBuilder = ChannelKeysKt.stringBuilderOf("\n        SELECT recipientId AS recipientId, MAX(timestamp) AS lastTs\n        FROM messages\n        WHERE recipientId IN (");
        int count = recipientIds.size();
        StringUtil.appendPlaceholders(contentBuilder, count);
        contentBuilder.append(")").append("\n").append("        GROUP BY recipientId").append("\n").append("    ");
        // count is the placeholder count, and parameters 1 through count are then bound in list
        // order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(contentBuilder.toString(), count);
        int index = 1;
        Iterator iterator = recipientIds.iterator();
        while (iterator.hasNext()) {
            String recipientId = (String) iterator.next();
            // A null entry binds NULL, which IN never matches, but it still uses up its parameter
            // position.
            if (recipientId == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, recipientId);
            }
            index++;
        }
        CancellationSignal signal = new CancellationSignal();
        MessageQuery task = new MessageQuery(this, query, 8);
        return y5.h_2.b(database, signal, task, continuation);
    }

    public final Object insertMessage(MessageEntity entity, Continuation continuation) {
        DatabaseWriteBlock action = new DatabaseWriteBlock(14, this, entity);
        return y5.h_2.c(database, action, continuation);
    }

    public final Object insertMessages(List messages, Continuation continuation) {
        return y5.h_2.c(database, new DatabaseWriteBlock(19, this, messages), continuation);
    }

    /**
     * Updating goes through the same DatabaseWriteBlock as insertMessage, so the insert path
     * decides how an existing row is treated.
     */
    public final Object updateMessage(MessageEntity entity, Continuation continuation) {
        return insertMessage(entity, continuation);
    }

    /**
     * Alias of hasOutgoingMessages, with the same case-insensitive recipient match and prefix
     * filter.
     */
    public final Object hasOutgoingTo(String recipientId, Continuation continuation) {
        return hasOutgoingMessages(recipientId, continuation);
    }

    /**
     * sql and args go to Queries.bind, and its result is the query MessageQuery runs under the
     * given kind. The numbers used by the query methods in this class, 0 to 17 except 14, are each
     * used by one method only.
     */
    private Object read(int kind, Continuation continuation, String sql, Object... args) {
        return y5.h_2.b(database, new CancellationSignal(), new MessageQuery(this, Queries.bind(sql, args), kind), continuation);
    }

    /**
     * Flow counterpart of read; the only table name passed along with the query is messages.
     */
    private Flow observe(int kind, String sql, Object... args) {
        return y5.h_2.a(database, new String[]{"messages"}, new MessageQuery(this, Queries.bind(sql, args), kind));
    }

    public final Object getAllMessagesList(Continuation continuation) {
        return read(3, continuation, "SELECT * FROM messages ORDER BY timestamp ASC");
    }

    // Both directions of a one-to-one chat, oldest first.
    public final Flow getMessages(String addressA, String addressB) {
        // The arguments A, B, B, A fill the placeholders, so the first pair is A to B and the
        // second is B to A.
        return observe(0, "SELECT * FROM messages WHERE (senderId = ? AND recipientId = ?) OR (senderId = ? AND recipientId = ?) ORDER BY timestamp ASC", addressA, addressB, addressB, addressA);
    }

    public final Flow getGroupMessages(String groupId) {
        // Exact match on recipientId, oldest first, with no filter on direction.
        return observe(1, "SELECT * FROM messages WHERE recipientId = ? ORDER BY timestamp ASC", groupId);
    }

    // Own messages the relay has not acknowledged yet.
    public final Object getUndelivered(String me, Continuation continuation) {
        // The senderId match is exact and case-sensitive, unlike the LOWER comparisons elsewhere
        // in this class; rows come oldest first.
        return read(7, continuation, "SELECT * FROM messages WHERE isOutgoing = 1 AND delivered = 0 AND senderId = ? ORDER BY timestamp ASC", me);
    }

    public final Object getUnreadSenders(String groupId, Continuation continuation) {
        // DISTINCT returns each unread incoming sender once, however many unread rows that sender
        // has.
        return read(12, continuation, "SELECT DISTINCT senderId FROM messages WHERE recipientId = ? AND isOutgoing = 0 AND readAt IS NULL", groupId);
    }

    public final Object clearSpooled(String id, Continuation continuation) {
        // Performs the same write as markDelivered, ExecuteStringUpdate number 0.
        return markDelivered(id, continuation);
    }

    public final Flow starredMessages() {
        // Newest star first; rows with a NULL starredAt sort last, because SQLite treats NULL as
        // smaller than any value.
        return observe(16, "SELECT * FROM messages WHERE starred = 1 ORDER BY starredAt DESC");
    }

    public final Flow starredMessagesByTag(String tag) {
        // Substring match on tags, so the tag work also matches a tags value of homework. A % or _
        // inside tag acts as a wildcard, matching ignores ASCII case, and a null tag matches
        // nothing.
        return observe(17, "SELECT * FROM messages WHERE starred = 1 AND tags LIKE '%' || ? || '%' ORDER BY starredAt DESC", tag);
    }

    public final Flow observeSentCount() {
        // Counts every outgoing row, including rows with NULL plaintext that the other counts here
        // exclude.
        return observe(13, "SELECT COUNT(*) FROM messages WHERE isOutgoing = 1");
    }

    public final Object searchPlaintext(String text, Continuation continuation) {
        // Substring search that ignores ASCII case, newest first. Rows with NULL plaintext never
        // match, and an empty text matches every non-NULL plaintext.
        return read(6, continuation, "SELECT * FROM messages WHERE plaintext LIKE '%' || ? || '%' ORDER BY timestamp DESC", text);
    }

    // Incoming rows whose text still starts with the inline burn, view-once or no-forward marker.
    public final Object findIncomingLegacyPrefixed(Continuation continuation) {
        // The three prefixes are bound as parameters, each followed by % in the SQL, and only
        // incoming rows are checked.
        return read(9, continuation, "SELECT * FROM messages WHERE isOutgoing = 0 AND (plaintext LIKE ? || '%' OR plaintext LIKE ? || '%' OR plaintext LIKE ? || '%')", "rf-burn-v1:", "rf-viewonce-v1:", "rf-noforward-v1:");
    }

    public final Object getOutgoingRecipients(Continuation continuation) {
        // The DISTINCT here is case-sensitive, so recipient ids that differ only in case come back
        // as separate entries, unlike the LOWER match in hasOutgoingMessages.
        return read(4, continuation, "SELECT DISTINCT recipientId FROM messages WHERE isOutgoing = 1 AND plaintext IS NOT NULL");
    }

    public final Object nextBurnTriggerAt(long now, Continuation continuation) {
        // Finds the earliest burn time strictly after now: triggers at 100 and 250 with now = 100
        // give 250; the result is NULL when none remain.
        return read(5, continuation, "SELECT MIN(burnTriggerAt) FROM messages WHERE burnTriggerAt IS NOT NULL AND burnTriggerAt > ?", now);
    }

    public final Object updateTranscript(String id, String transcript, Continuation continuation) {
        // UpdateContactPair takes the value first and the id second, the reverse of this method's
        // parameters. Its number is 0 here, 1 for the voice summary, 3 for the send error and 4
        // for tags.
        return y5.h_2.c(database, new UpdateContactPair(this, transcript, id, 0), continuation);
    }

    public final Object setMessageFlag(String spamVerdict, String spamReason, String id, Continuation continuation) {
        // Runs statementSlot01 through TripleArgWriteTask kind 0, with spamVerdict, spamReason and
        // id as parameters 1 to 3.
        return y5.h_2.c(database, new TripleArgWriteTask(this, spamVerdict, spamReason, id, 0), continuation);
    }

    public final Object updateVoiceSummary(String id, String voiceSummary, Continuation continuation) {
        return y5.h_2.c(database, new UpdateContactPair(this, voiceSummary, id, 1), continuation);
    }

    public final Object deleteConversation(String addressA, String addressB, Continuation continuation) {
        // Passes addressA then addressB to UpdateContactPair number 2, in the order received, with
        // no value-before-id swap.
        return y5.h_2.c(database, new UpdateContactPair(this, addressA, addressB, 2), continuation);
    }

    public final Object setSendError(String id, String sendError, Continuation continuation) {
        return y5.h_2.c(database, new UpdateContactPair(this, sendError, id, 3), continuation);
    }

    public final Object updateTags(String id, String tags, Continuation continuation) {
        return y5.h_2.c(database, new UpdateContactPair(this, tags, id, 4), continuation);
    }

    public final Object updateTranslation(String id, String translatedText, String translatedLang, Continuation continuation) {
        // Uses TripleArgWriteTask kind 1, which runs statementSlot07 with the text, the language
        // and the id as parameters 1 to 3.
        return y5.h_2.c(database, new TripleArgWriteTask(this, translatedText, translatedLang, id, 1), continuation);
    }

    public final Object markViewed(String id, long viewedAt, long burnTriggerAt, Continuation continuation) {
        // LongPairWriteTask binds viewedAt, burnTriggerAt and id to parameters 1 to 3 of
        // statementSlot08, inside one transaction.
        return y5.h_2.c(database, new LongPairWriteTask(this, viewedAt, burnTriggerAt, id), continuation);
    }

    public final Object markDelivered(String id, Continuation continuation) {
        return y5.h_2.c(database, new ExecuteStringUpdate(this, id, 0), continuation);
    }

    public final Object markConversationRead(String recipientId, String senderId, long readAt, Continuation continuation) {
        // readAt is passed ahead of recipientId and senderId to UpdateChatMetaTimestamp.
        return y5.h_2.c(database, new UpdateChatMetaTimestamp(this, readAt, recipientId, senderId), continuation);
    }

    public final Object markRead(String id, long readAt, Continuation continuation) {
        // markRead and startBurnTimer share UpdateChatMetaLong as numbers 0 and 1, each passing
        // its long before the id.
        return y5.h_2.c(database, new UpdateChatMetaLong(this, readAt, id, 0), continuation);
    }

    public final Object startBurnTimer(String id, long now, Continuation continuation) {
        return y5.h_2.c(database, new UpdateChatMetaLong(this, now, id, 1), continuation);
    }

    public final Object updateStarredAt(String id, Long starredAt, Continuation continuation) {
        // starredAt may be null and is passed to StringWriteTask ahead of the id.
        return y5.h_2.c(database, new StringWriteTask(this, starredAt, id), continuation);
    }

    public final Object deleteMessage(String id, Continuation continuation) {
        // Uses ExecuteStringUpdate number 1; markDelivered and clearSpooled use number 0.
        return y5.h_2.c(database, new ExecuteStringUpdate(this, id, 1), continuation);
    }

    public final Object deleteExpiredBurnMessages(long now, Continuation continuation) {
        // TimestampWriteTask receives the number 1 before now, unlike the other tasks here, which
        // take their number last.
        return y5.h_2.c(database, new TimestampWriteTask(this, 1, now), continuation);
    }

    public final Object purgeStrayGroupControlEnvelopes(Continuation continuation) {
        // The two purges take no arguments and differ only in the ExecuteCountQuery number, 0 here
        // and 1 below.
        return y5.h_2.c(database, new ExecuteCountQuery(this, 0), continuation);
    }

    public final Object purgePaidMessageNoticeEnvelopes(Continuation continuation) {
        return y5.h_2.c(database, new ExecuteCountQuery(this, 1), continuation);
    }
}
