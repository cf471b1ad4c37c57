/*
 * Inserts rows into one of seven tables, chosen by kind, through a Room insertion adapter. Room
 * prepares the statement from createQuery and calls bind for each entity before executing it, so
 * the query text and the bind order for a kind must list the same columns in the same order. bind
 * casts the object to the entity type for its kind, so an adapter must only receive entities of
 * that type. Every query uses INSERT OR REPLACE, so a row that conflicts on a key is deleted and
 * the new row takes its place instead of the insert failing.
 */
package app.chat.data;

import com.bratenor.messenger.data.entities.CallEntity;
import com.bratenor.messenger.data.entities.ChatMetaEntity;
import com.bratenor.messenger.data.entities.KnownNodeEntity;
import com.bratenor.messenger.data.entities.MessageEntity;
import com.bratenor.messenger.data.entities.MessageReactionEntity;
import com.bratenor.messenger.data.entities.ScheduledMessageEntity;
import androidx.room.EntityInsertionAdapter;
import app.util3.CommonUtils;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MultiInsertAdapter extends EntityInsertionAdapter {
    // Selects which table this adapter inserts into.
    public final int kind;
    public final Object mDatabase;

    public MultiInsertAdapter(Object obj, RoomDatabase database, int i) {
        super(database);
        this.kind = i;
        this.mDatabase = obj;
        CommonUtils.checkParameterNotNull(database, "database");
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // Seven columns in the same order that the kind 0 branch of bind fills positions 1
                // to 7.
                return "INSERT OR REPLACE INTO `calls` (`id`,`peerAddress`,`direction`,`media`,`startedAt`,`durationSec`,`result`) VALUES (?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `chat_meta` (`peerAddress`,`archivedAt`,`pinnedAt`,`mutedUntil`) VALUES (?,?,?,?)";
            case 2:
                // Fifteen columns; the bind order for kind 2 follows this list one for one, so a
                // new column must be added here and in bind at the same position.
                return "INSERT OR REPLACE INTO `known_nodes` (`nodeId`,`url`,`pubkeyB64`,`status`,`lastSeenFromServer`,`lastSuccessfulConnection`,`lastAttempt`,`realityPubkey`,`realitySni`,`realityShortId`,`realityEndpoint`,`transports`,`operatorAddress`,`turnUris`,`sourceTier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 3:
                // All 28 message columns are written, so replacing an existing message with an
                // entity whose transcript, tags or translation fields are null clears those stored
                // values.
                return "INSERT OR REPLACE INTO `messages` (`id`,`senderId`,`recipientId`,`ephemeralKey`,`ciphertext`,`nonce`,`timestamp`,`delivered`,`readAt`,`plaintext`,`isOutgoing`,`replyToId`,`editedAt`,`burnAfterSec`,`burnTriggerAt`,`starred`,`starredAt`,`transcript`,`tags`,`translatedText`,`translatedLang`,`viewOnce`,`noForward`,`viewedAt`,`spamVerdict`,`spamReason`,`voiceSummary`,`sendError`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 4:
                return "INSERT OR REPLACE INTO `pinned_messages` (`peerAddress`,`messageId`,`pinnedAt`) VALUES (?,?,?)";
            case 5:
                return "INSERT OR REPLACE INTO `message_reactions` (`messageId`,`fromAddr`,`emoji`,`reactedAt`) VALUES (?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `scheduled_messages` (`id`,`peerAddress`,`plaintext`,`scheduledAt`,`createdAt`) VALUES (?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.kind) {
            case 0:
                // A ClassCastException is thrown here if an adapter built with kind 0 is given
                // anything other than a call entity; the same holds for every other case.
                CallEntity callEntity = (CallEntity) obj;
                if (callEntity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, callEntity.getId());
                }
                if (callEntity.getPeerAddress() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, callEntity.getPeerAddress());
                }
                if (callEntity.getDirection() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, callEntity.getDirection());
                }
                if (callEntity.getMedia() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, callEntity.getMedia());
                }
                // startedAt and durationSec go straight to bindLong with no null branch, unlike
                // the string columns around them.
                statement.bindLong(5, callEntity.getStartedAt());
                statement.bindLong(6, callEntity.getDurationSec());
                if (callEntity.getResult() == null) {
                    statement.bindNull(7);
                    // Each case returns after its last binding so control never falls through into
                    // the next case's cast.
                    return;
                } else {
                    statement.bindString(7, callEntity.getResult());
                    return;
                }
            case 1:
                // chat_meta holds three nullable boxed timestamps; a null one binds NULL, e.g. a
                // null archivedAt leaves position 2 NULL, and a present value is unboxed with
                // longValue before binding.
                ChatMetaEntity chatMetaEntity = (ChatMetaEntity) obj;
                if (chatMetaEntity.getPeerAddress() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, chatMetaEntity.getPeerAddress());
                }
                if (chatMetaEntity.getArchivedAt() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, chatMetaEntity.getArchivedAt().longValue());
                }
                if (chatMetaEntity.getPinnedAt() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, chatMetaEntity.getPinnedAt().longValue());
                }
                if (chatMetaEntity.getMutedUntil() == null) {
                    statement.bindNull(4);
                    return;
                } else {
                    statement.bindLong(4, chatMetaEntity.getMutedUntil().longValue());
                    return;
                }
            case 2:
                // Positions 5 to 7, 12 and 15 take primitive numbers (the three connection times,
                // transports and sourceTier) and every other position takes a nullable string.
                KnownNodeEntity knownNodeEntity = (KnownNodeEntity) obj;
                if (knownNodeEntity.getNodeId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, knownNodeEntity.getNodeId());
                }
                if (knownNodeEntity.getUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, knownNodeEntity.getUrl());
                }
                if (knownNodeEntity.getPubkeyB64() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, knownNodeEntity.getPubkeyB64());
                }
                if (knownNodeEntity.getStatus() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, knownNodeEntity.getStatus());
                }
                statement.bindLong(5, knownNodeEntity.getLastSeenFromServer());
                statement.bindLong(6, knownNodeEntity.getLastSuccessfulConnection());
                statement.bindLong(7, knownNodeEntity.getLastAttempt());
                // The four reality fields fill positions 8 to 11 in the same order as the column
                // list; each is independently NULL when missing.
                if (knownNodeEntity.getRealityPubkey() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, knownNodeEntity.getRealityPubkey());
                }
                if (knownNodeEntity.getRealitySni() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, knownNodeEntity.getRealitySni());
                }
                if (knownNodeEntity.getRealityShortId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, knownNodeEntity.getRealityShortId());
                }
                if (knownNodeEntity.getRealityEndpoint() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, knownNodeEntity.getRealityEndpoint());
                }
                statement.bindLong(12, knownNodeEntity.getTransports());
                if (knownNodeEntity.getOperatorAddress() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, knownNodeEntity.getOperatorAddress());
                }
                if (knownNodeEntity.getTurnUris() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, knownNodeEntity.getTurnUris());
                }
                // sourceTier fills the last of the fifteen positions, so this case ends with a
                // plain return.
                statement.bindLong(15, knownNodeEntity.getSourceTier());
                return;
            case 3:
                // The 28 positions follow the messages column list exactly; swapping two binds
                // would store the values in each other's columns, and SQLite would accept them
                // without an error.
                MessageEntity messageEntity = (MessageEntity) obj;
                if (messageEntity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, messageEntity.getId());
                }
                if (messageEntity.getSenderId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, messageEntity.getSenderId());
                }
                if (messageEntity.getRecipientId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, messageEntity.getRecipientId());
                }
                if (messageEntity.getEphemeralKey() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, messageEntity.getEphemeralKey());
                }
                if (messageEntity.getCiphertext() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, messageEntity.getCiphertext());
                }
                if (messageEntity.getNonce() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, messageEntity.getNonce());
                }
                statement.bindLong(7, messageEntity.getTimestamp());
                // Booleans are stored as 1 or 0, e.g. a delivered message binds 1 at position 8;
                // isOutgoing, starred, viewOnce and noForward use the same encoding.
                statement.bindLong(8, messageEntity.getDelivered() ? 1L : 0L);
                if (messageEntity.getReadAt() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, messageEntity.getReadAt().longValue());
                }
                // plaintext is bound at position 10 as a nullable string, next to the encrypted
                // fields at positions 4 to 6, so a row can carry both forms.
                if (messageEntity.getPlaintext() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, messageEntity.getPlaintext());
                }
                statement.bindLong(11, messageEntity.isOutgoing() ? 1L : 0L);
                if (messageEntity.getReplyToId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, messageEntity.getReplyToId());
                }
                if (messageEntity.getEditedAt() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, messageEntity.getEditedAt().longValue());
                }
                if (messageEntity.getBurnAfterSec() == null) {
                    statement.bindNull(14);
                } else {
                    // burnAfterSec is an Integer unboxed with intValue and widened to long for
                    // bindLong, e.g. 30 binds as 30.
                    statement.bindLong(14, messageEntity.getBurnAfterSec().intValue());
                }
                if (messageEntity.getBurnTriggerAt() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, messageEntity.getBurnTriggerAt().longValue());
                }
                statement.bindLong(16, messageEntity.getStarred() ? 1L : 0L);
                if (messageEntity.getStarredAt() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, messageEntity.getStarredAt().longValue());
                }
                if (messageEntity.getTranscript() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, messageEntity.getTranscript());
                }
                if (messageEntity.getTags() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, messageEntity.getTags());
                }
                if (messageEntity.getTranslatedText() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, messageEntity.getTranslatedText());
                }
                if (messageEntity.getTranslatedLang() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, messageEntity.getTranslatedLang());
                }
                statement.bindLong(22, messageEntity.getViewOnce() ? 1L : 0L);
                statement.bindLong(23, messageEntity.getNoForward() ? 1L : 0L);
                if (messageEntity.getViewedAt() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, messageEntity.getViewedAt().longValue());
                }
                if (messageEntity.getSpamVerdict() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, messageEntity.getSpamVerdict());
                }
                if (messageEntity.getSpamReason() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, messageEntity.getSpamReason());
                }
                if (messageEntity.getVoiceSummary() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, messageEntity.getVoiceSummary());
                }
                // sendError is the 28th and last column; a null value stores NULL, which is what
                // the kind 4 update in the message statements overwrites later.
                if (messageEntity.getSendError() == null) {
                    statement.bindNull(28);
                    return;
                } else {
                    statement.bindString(28, messageEntity.getSendError());
                    return;
                }
            case 4:
                // Unlike the other entities, this one's fields are read directly rather than
                // through getters; the two strings are copied into locals so each is read once for
                // the null check and the bind.
                PinnedMessageEntity pinnedMessageEntity = (PinnedMessageEntity) obj;
                String str = pinnedMessageEntity.peerAddress;
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str);
                }
                String str2 = pinnedMessageEntity.messageId;
                if (str2 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str2);
                }
                // pinnedAt binds as a plain number and has no null branch.
                statement.bindLong(3, pinnedMessageEntity.pinnedAt);
                return;
            case 5:
                // Reactions bind messageId, fromAddr and emoji as nullable strings and reactedAt
                // as a number, matching the four columns of kind 5.
                MessageReactionEntity messageReactionEntity = (MessageReactionEntity) obj;
                if (messageReactionEntity.getMessageId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, messageReactionEntity.getMessageId());
                }
                if (messageReactionEntity.getFromAddr() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, messageReactionEntity.getFromAddr());
                }
                if (messageReactionEntity.getEmoji() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, messageReactionEntity.getEmoji());
                }
                statement.bindLong(4, messageReactionEntity.getReactedAt());
                return;
            default:
                // Every kind other than 0 to 5 reaches this branch, so the object must be a
                // scheduled message; scheduledAt and createdAt bind as numbers at positions 4 and
                // 5.
                ScheduledMessageEntity scheduledMessageEntity = (ScheduledMessageEntity) obj;
                if (scheduledMessageEntity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, scheduledMessageEntity.getId());
                }
                if (scheduledMessageEntity.getPeerAddress() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, scheduledMessageEntity.getPeerAddress());
                }
                if (scheduledMessageEntity.getPlaintext() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, scheduledMessageEntity.getPlaintext());
                }
                statement.bindLong(4, scheduledMessageEntity.getScheduledAt());
                statement.bindLong(5, scheduledMessageEntity.getCreatedAt());
                return;
        }
    }
}
