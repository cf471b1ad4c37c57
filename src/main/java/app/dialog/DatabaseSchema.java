/*
 * Each instance pairs an int `kind` with an untyped `value`, and the constructor that builds it
 * fixes value's runtime type: a defaults object picked by preset, an array, a map or a
 * DialogParams. Each accessor casts value back to one type, so it works only on an instance built
 * by the matching constructor, and a mismatch throws ClassCastException. The static pair onCreate
 * and onValidateSchema hold one Room schema twice, as SQL and as expected TableInfo, and the two
 * must be kept equal. createDialog copies a DialogParams into a PromptDialog's controller, using
 * kind as the theme id.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.widget.ListView;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.gms.internal.mlkit_genai_prompt.ki_2;
import com.google.android.gms.internal.mlkit_genai_prompt.mi_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Pairs an int with an arbitrary object; shared by several builders, the dialog builder and the
 * Room schema helpers.
 */
public final class DatabaseSchema {
    /**
     * Its runtime type depends on the constructor used, and every accessor casts it without
     * checking. hasMore treats it as a List and createDialog as a DialogParams, while each create
     * method expects the options type matching its preset.
     */
    public Object value;
    /**
     * Read as a list position by hasMore, as a theme id by createDialog, and as the first
     * constructor argument by every create method. Four setters write it, and they are
     * interchangeable.
     */
    public int kind;

    /** Picks the default options object for the given preset; the second argument is ignored. */
    public DatabaseSchema(int preset, int unusedFlags) {
        // Each preset pairs with one create method: 4 with createPrompt, 5 with createConfig, 6
        // with createSpec, 7 with createPlayer, 8 with createRoute and 10 with build. For example,
        // new DatabaseSchema(6, 0) followed by createSpec() casts cleanly, but following it with
        // createRoute() throws.
        switch (preset) {
            case 4:
                this.value = mi_2.DEFAULT;
                return;
            case 5:
                this.value = config.ConfigOptions.DEFAULT;
                return;
            case 6:
                this.value = spec.SpecOptions.DEFAULT;
                return;
            case 7:
                this.value = player.PlayerOptions.DEFAULT;
                return;
            case 8:
                this.value = route.RouteOptions.DEFAULT;
                return;
            case 10:
                this.value = output.OutputOptions.DEFAULT;
                return;
            // Preset 12 stores an InputKind, which none of the create methods in this class casts
            // to. It sets kind to 0, the same value every other preset leaves in place by default.
            case 12:
                this.kind = 0;
                this.value = input.InputKind.NUMERIC;
                return;
            // Every preset not listed, for example 0, 9 or 11, lands here, so createResult is the
            // accessor that matches it.
            default:
                this.value = result.ResultOptions.DEFAULT;
                return;
        }
    }

    /**
     * Uses preset 10, so the result matches build(), and kind stays 0 until one of the setters
     * changes it.
     */
    public static DatabaseSchema create() {
        return new DatabaseSchema(10, 0);
    }

    /**
     * Runs the master table first, then each entity table followed by its indexes, then writes the
     * identity hash row. IF NOT EXISTS turns each statement into a no-op when the table already
     * exists, so rerunning cannot fail, but it also cannot change the columns of an existing
     * table.
     */
    public static void onCreate(SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This column list, with its types and NOT NULL flags, must match the 28 Column entries
        // built for messages in onValidateSchema; changing only one side makes validation fail on
        // every open.
        database.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` TEXT NOT NULL, `senderId` TEXT NOT NULL, `recipientId` TEXT NOT NULL, `ephemeralKey` TEXT NOT NULL, `ciphertext` TEXT NOT NULL, `nonce` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `delivered` INTEGER NOT NULL, `readAt` INTEGER, `plaintext` TEXT, `isOutgoing` INTEGER NOT NULL, `replyToId` TEXT, `editedAt` INTEGER, `burnAfterSec` INTEGER, `burnTriggerAt` INTEGER, `starred` INTEGER NOT NULL, `starredAt` INTEGER, `transcript` TEXT, `tags` TEXT, `translatedText` TEXT, `translatedLang` TEXT, `viewOnce` INTEGER NOT NULL, `noForward` INTEGER NOT NULL, `viewedAt` INTEGER, `spamVerdict` TEXT, `spamReason` TEXT, `voiceSummary` TEXT, `sendError` TEXT, PRIMARY KEY(`id`))");
        // The four index names and their column orders also appear in the index set of
        // onValidateSchema; renaming one here without changing it there causes a mismatch.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_recipientId_timestamp` ON `messages` (`recipientId`, `timestamp`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_senderId_recipientId` ON `messages` (`senderId`, `recipientId`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_burnTriggerAt` ON `messages` (`burnTriggerAt`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_starred` ON `messages` (`starred`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` TEXT NOT NULL, `username` TEXT, `identityPublicKey` TEXT NOT NULL, `bindingSig` TEXT NOT NULL, `serverSignature` TEXT NOT NULL, `knownKeyFingerprint` TEXT NOT NULL, `keyVerifiedByUser` INTEGER NOT NULL, `avatarBytes` BLOB, `localNickname` TEXT, `isBot` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `known_nodes` (`nodeId` TEXT NOT NULL, `url` TEXT NOT NULL, `pubkeyB64` TEXT NOT NULL, `status` TEXT NOT NULL, `lastSeenFromServer` INTEGER NOT NULL, `lastSuccessfulConnection` INTEGER NOT NULL, `lastAttempt` INTEGER NOT NULL, `realityPubkey` TEXT, `realitySni` TEXT, `realityShortId` TEXT, `realityEndpoint` TEXT, `transports` INTEGER NOT NULL, `operatorAddress` TEXT, `turnUris` TEXT, `sourceTier` INTEGER NOT NULL, PRIMARY KEY(`nodeId`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `calls` (`id` TEXT NOT NULL, `peerAddress` TEXT NOT NULL, `direction` TEXT NOT NULL, `media` TEXT NOT NULL, `startedAt` INTEGER NOT NULL, `durationSec` INTEGER NOT NULL, `result` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The composite key (messageId, fromAddr) allows one row per sender per message, so a
        // second reaction from the same sender for the same message conflicts with the existing
        // row.
        database.execSQL("CREATE TABLE IF NOT EXISTS `message_reactions` (`messageId` TEXT NOT NULL, `fromAddr` TEXT NOT NULL, `emoji` TEXT NOT NULL, `reactedAt` INTEGER NOT NULL, PRIMARY KEY(`messageId`, `fromAddr`))");
        // Here archivedAt, pinnedAt and mutedUntil may be NULL, so a chat_meta row can exist with
        // none of them set.
        database.execSQL("CREATE TABLE IF NOT EXISTS `chat_meta` (`peerAddress` TEXT NOT NULL, `archivedAt` INTEGER, `pinnedAt` INTEGER, `mutedUntil` INTEGER, PRIMARY KEY(`peerAddress`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `pinned_messages` (`peerAddress` TEXT NOT NULL, `messageId` TEXT NOT NULL, `pinnedAt` INTEGER NOT NULL, PRIMARY KEY(`peerAddress`, `messageId`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `chat_groups` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `ownerAddr` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `archivedAt` INTEGER, `noForward` INTEGER NOT NULL, `pendingFrom` TEXT, `slowModeSec` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `group_members` (`groupId` TEXT NOT NULL, `addr` TEXT NOT NULL, `role` TEXT NOT NULL, `joinedAt` INTEGER NOT NULL, PRIMARY KEY(`groupId`, `addr`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `folders` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `ordering` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `folder_members` (`folderId` TEXT NOT NULL, `peerAddress` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, PRIMARY KEY(`folderId`, `peerAddress`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `scheduled_messages` (`id` TEXT NOT NULL, `peerAddress` TEXT NOT NULL, `plaintext` TEXT NOT NULL, `scheduledAt` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `group_moderation` (`groupId` TEXT NOT NULL, `addr` TEXT NOT NULL, `banned` INTEGER NOT NULL, `mutedUntil` INTEGER NOT NULL, PRIMARY KEY(`groupId`, `addr`))");
        // INSERT OR REPLACE on a fixed id keeps exactly one row in the master table. Room compares
        // this hash with the one compiled into the database class, so the hash must change
        // whenever any statement above changes.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9c398b3fc38cf0085ca23a75e931ed75')");
    }

    /**
     * Stores kind and the array unchanged; none of the accessors in this class casts value to
     * Object[].
     */
    public DatabaseSchema(int kind, Object[] value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * For each of the 13 entity tables in turn, builds the expected TableInfo from columns,
     * foreign keys and indexes, reads the live one with TableInfo.read and compares them. The
     * first mismatch returns a failed result, and later tables are not checked. room_master_table
     * is never validated.
     */
    public static RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
        // The capacity equals the 28 columns of messages. In each Column, the fourth argument is
        // the column's position in the primary key, with 0 meaning the column is not part of it;
        // here only id has position 1.
        HashMap hashMap = new HashMap(28);
        hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap.put("senderId", new TableInfo.Column("senderId", "TEXT", true, 0, null, 1));
        hashMap.put("recipientId", new TableInfo.Column("recipientId", "TEXT", true, 0, null, 1));
        hashMap.put("ephemeralKey", new TableInfo.Column("ephemeralKey", "TEXT", true, 0, null, 1));
        hashMap.put("ciphertext", new TableInfo.Column("ciphertext", "TEXT", true, 0, null, 1));
        hashMap.put("nonce", new TableInfo.Column("nonce", "TEXT", true, 0, null, 1));
        hashMap.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        hashMap.put("delivered", new TableInfo.Column("delivered", "INTEGER", true, 0, null, 1));
        hashMap.put("readAt", new TableInfo.Column("readAt", "INTEGER", false, 0, null, 1));
        hashMap.put("plaintext", new TableInfo.Column("plaintext", "TEXT", false, 0, null, 1));
        hashMap.put("isOutgoing", new TableInfo.Column("isOutgoing", "INTEGER", true, 0, null, 1));
        hashMap.put("replyToId", new TableInfo.Column("replyToId", "TEXT", false, 0, null, 1));
        hashMap.put("editedAt", new TableInfo.Column("editedAt", "INTEGER", false, 0, null, 1));
        hashMap.put("burnAfterSec", new TableInfo.Column("burnAfterSec", "INTEGER", false, 0, null, 1));
        hashMap.put("burnTriggerAt", new TableInfo.Column("burnTriggerAt", "INTEGER", false, 0, null, 1));
        hashMap.put("starred", new TableInfo.Column("starred", "INTEGER", true, 0, null, 1));
        hashMap.put("starredAt", new TableInfo.Column("starredAt", "INTEGER", false, 0, null, 1));
        hashMap.put("transcript", new TableInfo.Column("transcript", "TEXT", false, 0, null, 1));
        hashMap.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
        hashMap.put("translatedText", new TableInfo.Column("translatedText", "TEXT", false, 0, null, 1));
        hashMap.put("translatedLang", new TableInfo.Column("translatedLang", "TEXT", false, 0, null, 1));
        hashMap.put("viewOnce", new TableInfo.Column("viewOnce", "INTEGER", true, 0, null, 1));
        hashMap.put("noForward", new TableInfo.Column("noForward", "INTEGER", true, 0, null, 1));
        hashMap.put("viewedAt", new TableInfo.Column("viewedAt", "INTEGER", false, 0, null, 1));
        hashMap.put("spamVerdict", new TableInfo.Column("spamVerdict", "TEXT", false, 0, null, 1));
        hashMap.put("spamReason", new TableInfo.Column("spamReason", "TEXT", false, 0, null, 1));
        hashMap.put("voiceSummary", new TableInfo.Column("voiceSummary", "TEXT", false, 0, null, 1));
        hashMap.put("sendError", new TableInfo.Column("sendError", "TEXT", false, 0, null, 1));
        // hashSet is the empty foreign-key set. hashSet2 holds the four non-unique ascending
        // indexes that onCreate creates.
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(4);
        hashSet2.add(new TableInfo.Index("index_messages_recipientId_timestamp", false, Arrays.asList(new String[]{"recipientId", "timestamp"}), Arrays.asList(new String[]{"ASC", "ASC"})));
        hashSet2.add(new TableInfo.Index("index_messages_senderId_recipientId", false, Arrays.asList(new String[]{"senderId", "recipientId"}), Arrays.asList(new String[]{"ASC", "ASC"})));
        hashSet2.add(new TableInfo.Index("index_messages_burnTriggerAt", false, Arrays.asList(new String[]{"burnTriggerAt"}), Arrays.asList(new String[]{"ASC"})));
        hashSet2.add(new TableInfo.Index("index_messages_starred", false, Arrays.asList(new String[]{"starred"}), Arrays.asList(new String[]{"ASC"})));
        TableInfo expectedMessages = new TableInfo("messages", hashMap, hashSet, hashSet2);
        TableInfo foundMessages = TableInfo.read(database, "messages");
        if (!expectedMessages.equals(foundMessages)) {
            // The message names the table and its entity and dumps both the expected and the found
            // TableInfo, so a drift can be found by comparing the two dumps.
            return new RoomOpenHelper.ValidationResult(false, "messages(com.bratenor.messenger.data.entities.MessageEntity).\n Expected:\n" + expectedMessages + "\n Found:\n" + foundMessages);
        }
        HashMap hashMap2 = new HashMap(10);
        hashMap2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap2.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        hashMap2.put("identityPublicKey", new TableInfo.Column("identityPublicKey", "TEXT", true, 0, null, 1));
        hashMap2.put("bindingSig", new TableInfo.Column("bindingSig", "TEXT", true, 0, null, 1));
        hashMap2.put("serverSignature", new TableInfo.Column("serverSignature", "TEXT", true, 0, null, 1));
        hashMap2.put("knownKeyFingerprint", new TableInfo.Column("knownKeyFingerprint", "TEXT", true, 0, null, 1));
        hashMap2.put("keyVerifiedByUser", new TableInfo.Column("keyVerifiedByUser", "INTEGER", true, 0, null, 1));
        hashMap2.put("avatarBytes", new TableInfo.Column("avatarBytes", "BLOB", false, 0, null, 1));
        hashMap2.put("localNickname", new TableInfo.Column("localNickname", "TEXT", false, 0, null, 1));
        hashMap2.put("isBot", new TableInfo.Column("isBot", "INTEGER", true, 0, null, 1));
        // users, known_nodes and calls declare no indexes or foreign keys, so both sets are empty
        // to match tables created without them.
        TableInfo expectedUsers = new TableInfo("users", hashMap2, new HashSet(0), new HashSet(0));
        TableInfo foundUsers = TableInfo.read(database, "users");
        if (!expectedUsers.equals(foundUsers)) {
            return new RoomOpenHelper.ValidationResult(false, "users(com.bratenor.messenger.data.entities.UserEntity).\n Expected:\n" + expectedUsers + "\n Found:\n" + foundUsers);
        }
        HashMap hashMap3 = new HashMap(15);
        hashMap3.put("nodeId", new TableInfo.Column("nodeId", "TEXT", true, 1, null, 1));
        hashMap3.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        hashMap3.put("pubkeyB64", new TableInfo.Column("pubkeyB64", "TEXT", true, 0, null, 1));
        hashMap3.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        hashMap3.put("lastSeenFromServer", new TableInfo.Column("lastSeenFromServer", "INTEGER", true, 0, null, 1));
        hashMap3.put("lastSuccessfulConnection", new TableInfo.Column("lastSuccessfulConnection", "INTEGER", true, 0, null, 1));
        hashMap3.put("lastAttempt", new TableInfo.Column("lastAttempt", "INTEGER", true, 0, null, 1));
        hashMap3.put("realityPubkey", new TableInfo.Column("realityPubkey", "TEXT", false, 0, null, 1));
        hashMap3.put("realitySni", new TableInfo.Column("realitySni", "TEXT", false, 0, null, 1));
        hashMap3.put("realityShortId", new TableInfo.Column("realityShortId", "TEXT", false, 0, null, 1));
        hashMap3.put("realityEndpoint", new TableInfo.Column("realityEndpoint", "TEXT", false, 0, null, 1));
        hashMap3.put("transports", new TableInfo.Column("transports", "INTEGER", true, 0, null, 1));
        hashMap3.put("operatorAddress", new TableInfo.Column("operatorAddress", "TEXT", false, 0, null, 1));
        hashMap3.put("turnUris", new TableInfo.Column("turnUris", "TEXT", false, 0, null, 1));
        hashMap3.put("sourceTier", new TableInfo.Column("sourceTier", "INTEGER", true, 0, null, 1));
        TableInfo expectedNodes = new TableInfo("known_nodes", hashMap3, new HashSet(0), new HashSet(0));
        TableInfo foundNodes = TableInfo.read(database, "known_nodes");
        if (!expectedNodes.equals(foundNodes)) {
            return new RoomOpenHelper.ValidationResult(false, "known_nodes(com.bratenor.messenger.data.entities.KnownNodeEntity).\n Expected:\n" + expectedNodes + "\n Found:\n" + foundNodes);
        }
        HashMap hashMap4 = new HashMap(7);
        hashMap4.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap4.put("peerAddress", new TableInfo.Column("peerAddress", "TEXT", true, 0, null, 1));
        hashMap4.put("direction", new TableInfo.Column("direction", "TEXT", true, 0, null, 1));
        hashMap4.put("media", new TableInfo.Column("media", "TEXT", true, 0, null, 1));
        hashMap4.put("startedAt", new TableInfo.Column("startedAt", "INTEGER", true, 0, null, 1));
        hashMap4.put("durationSec", new TableInfo.Column("durationSec", "INTEGER", true, 0, null, 1));
        hashMap4.put("result", new TableInfo.Column("result", "TEXT", true, 0, null, 1));
        TableInfo expectedCalls = new TableInfo("calls", hashMap4, new HashSet(0), new HashSet(0));
        TableInfo foundCalls = TableInfo.read(database, "calls");
        if (!expectedCalls.equals(foundCalls)) {
            return new RoomOpenHelper.ValidationResult(false, "calls(com.bratenor.messenger.data.entities.CallEntity).\n Expected:\n" + expectedCalls + "\n Found:\n" + foundCalls);
        }
        HashMap hashMap5 = new HashMap(4);
        hashMap5.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1, null, 1));
        // Position 2 makes fromAddr the second key column, matching PRIMARY KEY(`messageId`,
        // `fromAddr`); swapping it with messageId's position 1 would fail the comparison.
        hashMap5.put("fromAddr", new TableInfo.Column("fromAddr", "TEXT", true, 2, null, 1));
        hashMap5.put("emoji", new TableInfo.Column("emoji", "TEXT", true, 0, null, 1));
        hashMap5.put("reactedAt", new TableInfo.Column("reactedAt", "INTEGER", true, 0, null, 1));
        TableInfo expectedReactions = new TableInfo("message_reactions", hashMap5, new HashSet(0), new HashSet(0));
        TableInfo foundReactions = TableInfo.read(database, "message_reactions");
        if (!expectedReactions.equals(foundReactions)) {
            return new RoomOpenHelper.ValidationResult(false, "message_reactions(com.bratenor.messenger.data.entities.MessageReactionEntity).\n Expected:\n" + expectedReactions + "\n Found:\n" + foundReactions);
        }
        HashMap hashMap6 = new HashMap(4);
        hashMap6.put("peerAddress", new TableInfo.Column("peerAddress", "TEXT", true, 1, null, 1));
        hashMap6.put("archivedAt", new TableInfo.Column("archivedAt", "INTEGER", false, 0, null, 1));
        hashMap6.put("pinnedAt", new TableInfo.Column("pinnedAt", "INTEGER", false, 0, null, 1));
        hashMap6.put("mutedUntil", new TableInfo.Column("mutedUntil", "INTEGER", false, 0, null, 1));
        TableInfo expectedChatMeta = new TableInfo("chat_meta", hashMap6, new HashSet(0), new HashSet(0));
        TableInfo foundChatMeta = TableInfo.read(database, "chat_meta");
        if (!expectedChatMeta.equals(foundChatMeta)) {
            return new RoomOpenHelper.ValidationResult(false, "chat_meta(com.bratenor.messenger.data.entities.ChatMetaEntity).\n Expected:\n" + expectedChatMeta + "\n Found:\n" + foundChatMeta);
        }
        HashMap hashMap7 = new HashMap(3);
        hashMap7.put("peerAddress", new TableInfo.Column("peerAddress", "TEXT", true, 1, null, 1));
        hashMap7.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 2, null, 1));
        // Here pinnedAt is NOT NULL, while the pinnedAt column of chat_meta is nullable; each
        // Column must follow its own table's DDL.
        hashMap7.put("pinnedAt", new TableInfo.Column("pinnedAt", "INTEGER", true, 0, null, 1));
        TableInfo expectedPinned = new TableInfo("pinned_messages", hashMap7, new HashSet(0), new HashSet(0));
        TableInfo foundPinned = TableInfo.read(database, "pinned_messages");
        if (!expectedPinned.equals(foundPinned)) {
            return new RoomOpenHelper.ValidationResult(false, "pinned_messages(com.bratenor.messenger.data.dao.PinnedMessageEntity).\n Expected:\n" + expectedPinned + "\n Found:\n" + foundPinned);
        }
        HashMap hashMap8 = new HashMap(8);
        hashMap8.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap8.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap8.put("ownerAddr", new TableInfo.Column("ownerAddr", "TEXT", true, 0, null, 1));
        hashMap8.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        hashMap8.put("archivedAt", new TableInfo.Column("archivedAt", "INTEGER", false, 0, null, 1));
        hashMap8.put("noForward", new TableInfo.Column("noForward", "INTEGER", true, 0, null, 1));
        hashMap8.put("pendingFrom", new TableInfo.Column("pendingFrom", "TEXT", false, 0, null, 1));
        hashMap8.put("slowModeSec", new TableInfo.Column("slowModeSec", "INTEGER", true, 0, null, 1));
        TableInfo expectedGroups = new TableInfo("chat_groups", hashMap8, new HashSet(0), new HashSet(0));
        TableInfo foundGroups = TableInfo.read(database, "chat_groups");
        if (!expectedGroups.equals(foundGroups)) {
            return new RoomOpenHelper.ValidationResult(false, "chat_groups(com.bratenor.messenger.data.entities.GroupEntity).\n Expected:\n" + expectedGroups + "\n Found:\n" + foundGroups);
        }
        HashMap hashMap9 = new HashMap(4);
        hashMap9.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1, null, 1));
        hashMap9.put("addr", new TableInfo.Column("addr", "TEXT", true, 2, null, 1));
        hashMap9.put("role", new TableInfo.Column("role", "TEXT", true, 0, null, 1));
        hashMap9.put("joinedAt", new TableInfo.Column("joinedAt", "INTEGER", true, 0, null, 1));
        TableInfo expectedGroupMembers = new TableInfo("group_members", hashMap9, new HashSet(0), new HashSet(0));
        TableInfo foundGroupMembers = TableInfo.read(database, "group_members");
        if (!expectedGroupMembers.equals(foundGroupMembers)) {
            return new RoomOpenHelper.ValidationResult(false, "group_members(com.bratenor.messenger.data.entities.GroupMemberEntity).\n Expected:\n" + expectedGroupMembers + "\n Found:\n" + foundGroupMembers);
        }
        HashMap hashMap10 = new HashMap(4);
        hashMap10.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap10.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap10.put("ordering", new TableInfo.Column("ordering", "INTEGER", true, 0, null, 1));
        hashMap10.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        TableInfo expectedFolders = new TableInfo("folders", hashMap10, new HashSet(0), new HashSet(0));
        TableInfo foundFolders = TableInfo.read(database, "folders");
        if (!expectedFolders.equals(foundFolders)) {
            return new RoomOpenHelper.ValidationResult(false, "folders(com.bratenor.messenger.data.entities.FolderEntity).\n Expected:\n" + expectedFolders + "\n Found:\n" + foundFolders);
        }
        HashMap hashMap11 = new HashMap(3);
        hashMap11.put("folderId", new TableInfo.Column("folderId", "TEXT", true, 1, null, 1));
        hashMap11.put("peerAddress", new TableInfo.Column("peerAddress", "TEXT", true, 2, null, 1));
        hashMap11.put("addedAt", new TableInfo.Column("addedAt", "INTEGER", true, 0, null, 1));
        TableInfo expectedFolderMembers = new TableInfo("folder_members", hashMap11, new HashSet(0), new HashSet(0));
        TableInfo foundFolderMembers = TableInfo.read(database, "folder_members");
        if (!expectedFolderMembers.equals(foundFolderMembers)) {
            return new RoomOpenHelper.ValidationResult(false, "folder_members(com.bratenor.messenger.data.entities.FolderMemberEntity).\n Expected:\n" + expectedFolderMembers + "\n Found:\n" + foundFolderMembers);
        }
        HashMap hashMap12 = new HashMap(5);
        hashMap12.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap12.put("peerAddress", new TableInfo.Column("peerAddress", "TEXT", true, 0, null, 1));
        // Here plaintext is NOT NULL, unlike messages.plaintext, which is nullable.
        hashMap12.put("plaintext", new TableInfo.Column("plaintext", "TEXT", true, 0, null, 1));
        hashMap12.put("scheduledAt", new TableInfo.Column("scheduledAt", "INTEGER", true, 0, null, 1));
        hashMap12.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        TableInfo expectedScheduled = new TableInfo("scheduled_messages", hashMap12, new HashSet(0), new HashSet(0));
        TableInfo foundScheduled = TableInfo.read(database, "scheduled_messages");
        if (!expectedScheduled.equals(foundScheduled)) {
            return new RoomOpenHelper.ValidationResult(false, "scheduled_messages(com.bratenor.messenger.data.entities.ScheduledMessageEntity).\n Expected:\n" + expectedScheduled + "\n Found:\n" + foundScheduled);
        }
        HashMap hashMap13 = new HashMap(4);
        hashMap13.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1, null, 1));
        hashMap13.put("addr", new TableInfo.Column("addr", "TEXT", true, 2, null, 1));
        hashMap13.put("banned", new TableInfo.Column("banned", "INTEGER", true, 0, null, 1));
        // Here mutedUntil is NOT NULL, while the column of the same name in chat_meta is nullable.
        hashMap13.put("mutedUntil", new TableInfo.Column("mutedUntil", "INTEGER", true, 0, null, 1));
        TableInfo expectedModeration = new TableInfo("group_moderation", hashMap13, new HashSet(0), new HashSet(0));
        TableInfo foundModeration = TableInfo.read(database, "group_moderation");
        if (!expectedModeration.equals(foundModeration)) {
            return new RoomOpenHelper.ValidationResult(false, "group_moderation(com.bratenor.messenger.data.entities.GroupModerationEntity).\n Expected:\n" + expectedModeration + "\n Found:\n" + foundModeration);
        }
        // Reached only after all 13 tables compare equal; the null message means there is no error
        // to report.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * Returns true while kind is a valid index into the List held in value. With a list of size 3,
     * kinds 0, 1 and 2 give true and kind 3 gives false. A negative kind also gives true.
     */
    public final boolean hasMore() {
        return this.kind < ((List) this.value).size();
    }

    /**
     * Needs value to be a DialogParams, as set by the Context constructor. It creates the dialog
     * with kind as its theme, copies each non-null builder field into the dialog's controller,
     * then sets the fixed cancel behaviour.
     */
    public final PromptDialog createDialog() {
        Context context = ((DialogParams) this.value).context;
        int i = this.kind;
        PromptDialog dialog = new PromptDialog(i, context);
        DialogController params = dialog.controller;
        DialogParams builder = (DialogParams) this.value;
        View view = builder.customTitleView;
        // A custom title view takes the place of both title and icon: when it is set, the
        // builder's title and icon are not copied at all.
        if (view != null) {
            params.customTitleView = view;
        } else {
            CharSequence charSequence = builder.title;
            if (charSequence != null) {
                params.title = charSequence;
                TextView textView = params.titleView;
                // The title view may not exist yet. In that case only the title field is set, and
                // the text is not pushed into a view.
                if (textView != null) {
                    textView.setText(charSequence);
                }
            }
            Drawable drawable = builder.icon;
            if (drawable != null) {
                params.icon = drawable;
                // Setting the drawable also clears iconId, so the icon comes from the drawable.
                // The icon view is made visible (0 is View.VISIBLE) only if it already exists.
                params.iconId = 0;
                ImageView imageView = params.iconView;
                if (imageView != null) {
                    imageView.setVisibility(0);
                    params.iconView.setImageDrawable(drawable);
                }
            }
        }
        CharSequence charSequence2 = builder.negativeButtonText;
        if (charSequence2 != null) {
            DialogInterface.OnClickListener onClickListener = builder.negativeButtonListener;
            // -2 is the value of DialogInterface.BUTTON_NEGATIVE. The listener travels inside a
            // Message from the controller's handler, and with no listener the message is null, so
            // the button is shown without a callback.
            Message obtainMessage = onClickListener != null ? params.handler.obtainMessage(-2, onClickListener) : null;
            params.buttonNegativeText = charSequence2;
            params.buttonNegativeMessage = obtainMessage;
            // Only the negative button is transferred; this method copies no positive or neutral
            // button fields.
            params.buttonNegativeIcon = null;
        }
        // The ListView is inflated from the controller's listLayout only when the builder has an
        // adapter, so a dialog without one gets no list.
        if (builder.adapter != null) {
            int listLayout = params.listLayout;
            ListView listView = (ListView) builder.inflater.inflate(listLayout, null);
            ListAdapter adapter = builder.adapter;
            if (adapter == null) {
                adapter = new ChoiceAdapter(builder.context, builder.isSingleChoice ? params.singleChoiceItemLayout : params.listItemLayout, android.R.id.text1, null);
            }
            params.adapter = adapter;
            params.checkedItem = builder.checkedItem;
            // The click handler gets both the builder and the controller, and it is installed only
            // when the builder has an item listener.
            if (builder.onClickListener != null) {
                listView.setOnItemClickListener(new ItemClickHandler(0, builder, params));
            }
            if (builder.isSingleChoice) {
                // 1 is ListView.CHOICE_MODE_SINGLE, so the list keeps one checked row, starting
                // from checkedItem.
                listView.setChoiceMode(1);
            }
            params.listView = listView;
        }
        View view2 = builder.view;
        if (view2 != null) {
            params.view = view2;
            // A custom view clears the layout resource id and turns off explicit spacing, so the
            // view object is used as it is.
            params.viewLayoutResId = 0;
            params.viewSpacingSpecified = false;
        }
        ((DialogParams) this.value).getClass();
        // Cancelable and cancel-on-touch-outside are always set to true, and the cancel and
        // dismiss listeners are always cleared, whatever the builder holds. Only the key listener
        // comes from the builder, and only when it is non-null.
        dialog.setCancelable(true);
        ((DialogParams) this.value).getClass();
        dialog.setCanceledOnTouchOutside(true);
        ((DialogParams) this.value).getClass();
        dialog.setOnCancelListener(null);
        ((DialogParams) this.value).getClass();
        dialog.setOnDismissListener(null);
        DialogInterface.OnKeyListener onKeyListener = ((DialogParams) this.value).onKeyListener;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

    /**
     * value starts as an empty HashMap, which none of the accessors in this class casts to.
     */
    public DatabaseSchema(int kind) {
        this.kind = kind;
        this.value = new HashMap<>();
    }

    /**
     * Wraps the single entry in a one-element array, so value has length 1.
     */
    public DatabaseSchema(int kind, records.EntryRecord entry) {
        this.kind = kind;
        this.value = new records.EntryRecord[]{entry};
    }

    /**
     * Both fields keep their defaults, kind 0 and value null. hasMore and createDialog throw
     * NullPointerException until value is assigned, while the create methods pass null on as their
     * options.
     */
    public DatabaseSchema() {}

    /**
     * Same effect as setPosition, setCursor and setOffset: each of them writes kind and nothing
     * else.
     */
    public final void setKind(int i) {
        this.kind = i;
    }

    /**
     * The id resolved from 0 is stored in kind and later passed to PromptDialog by createDialog.
     * The ContextThemeWrapper instead gets the result of resolving that id a second time.
     */
    public DatabaseSchema(Context context) {
        int themeId = PromptDialog.resolveThemeId(0, context);
        this.value = new DialogParams(new ContextThemeWrapper(context, PromptDialog.resolveThemeId(themeId, context)));
        this.kind = themeId;
    }

    /**
     * Sets the index that hasMore compares against the list size.
     */
    public final void setPosition(int i) {
        this.kind = i;
    }

    /**
     * Writes kind, which the create methods pass on as their first argument.
     */
    public final void setCursor(int i) {
        this.kind = i;
    }

    /**
     * Matches preset 4, which stores mi_2.DEFAULT; kind is passed first.
     */
    public final ki_2 createPrompt() {
        return new ki_2(this.kind, (mi_2) this.value);
    }

    /**
     * Writes kind only, and leaves value unchanged.
     */
    public final void setOffset(int i) {
        this.kind = i;
    }

    /**
     * Matches the default preset branch, so any preset the constructor does not list fits this
     * method.
     */
    public final result.Result createResult() {
        return new result.Result(this.kind, (result.ResultOptions) this.value);
    }

    /**
     * Matches preset 5; on any other preset the cast throws ClassCastException.
     */
    public final config.Config createConfig() {
        return new config.Config(this.kind, (config.ConfigOptions) this.value);
    }

    /**
     * Matches preset 6, which stores the SpecOptions defaults.
     */
    public final spec.Spec createSpec() {
        return new spec.Spec(this.kind, (spec.SpecOptions) this.value);
    }

    /**
     * Matches preset 10, the one that create() uses.
     */
    public final output.Output build() {
        return new output.Output(this.kind, (output.OutputOptions) this.value);
    }

    /**
     * Matches preset 7; kind is passed through unchanged.
     */
    public final player.Player createPlayer() {
        return new player.Player(this.kind, (player.PlayerOptions) this.value);
    }

    /**
     * Matches preset 8, which stores the RouteOptions defaults.
     */
    public final route.Route createRoute() {
        return new route.Route(this.kind, (route.RouteOptions) this.value);
    }
}
