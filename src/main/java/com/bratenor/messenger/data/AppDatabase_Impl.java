/*
 * Implements AppDatabase on Room's open-helper machinery. createOpenHelper wires an OpenCallback
 * at schema version 23 into a RoomOpenHelper. That callback hands table creation and schema
 * validation to DatabaseSchema, drops the thirteen tables on destructive migration, and starts
 * invalidation tracking when the database opens. Each DAO accessor builds its implementation on
 * first call under the instance lock and caches it in a volatile field. clearAllTables empties the
 * same thirteen tables named in createInvalidationTracker and OpenCallback.TABLES, so the three
 * lists must stay in step.
 */
package com.bratenor.messenger.data;

import android.content.Context;

import app.chat.data.CallDao;
import app.chat.data.ChatDatabase;
import app.chat.data.ChatDaoHolder;
import app.chat.data.ChatMetaDao;
import app.chat.data.ChatMetaDaoImpl;
import app.chat.data.DaoRegistry;
import app.chat.data.DatabaseOwner;
import app.chat.data.FolderDao;
import app.chat.data.FolderDao_Impl;
import app.chat.data.GroupDao;
import app.chat.data.GroupDao_Impl;
import app.chat.data.KnownNodeDao;
import app.chat.data.MessageDao;
import app.chat.data.MessageDao2;
import app.chat.data.MessageReactionDao;
import app.chat.data.PinnedMessageDao;
import app.chat.data.ReactionDao;
import app.chat.data.ScheduledMessageDao;
import app.chat.data.UserDao;
import app.chat.data.UserDaoImpl;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;

import app.dialog.DatabaseSchema;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;


public final class AppDatabase_Impl extends AppDatabase {
    public static final int stable = 0;
    /**
     * Volatile so the unlocked first read in each accessor sees a DAO fully built by another
     * thread.
     */
    public volatile MessageDao messageDao;
    public volatile UserDao userDao;
    public volatile KnownNodeDao knownNodeDao;
    public volatile CallDao callDao;
    public volatile ReactionDao reactionDao;
    public volatile ChatMetaDao chatMetaDao;
    public volatile PinnedMessageDao pinnedMessageDao;
    public volatile GroupDao groupDao;
    public volatile FolderDao folderDao;
    public volatile ScheduledMessageDao scheduledMessageDao;

    // Clears every table, then checkpoints the WAL and vacuums outside a transaction.
    @Override
    public final void clearAllTables() {
        // Room's guard against use on the main thread: it throws there unless the database was
        // built to allow main-thread queries.
        assertNotMainThread();
        SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            // The transaction is opened through RoomDatabase, on the same writable database as
            // _db.
            beginTransaction();
            // This list must match the tables given to the InvalidationTracker in createInvalidationTracker(); a table
            // left out here keeps its rows.
            _db.execSQL("DELETE FROM `messages`");
            _db.execSQL("DELETE FROM `users`");
            _db.execSQL("DELETE FROM `known_nodes`");
            _db.execSQL("DELETE FROM `calls`");
            _db.execSQL("DELETE FROM `message_reactions`");
            _db.execSQL("DELETE FROM `chat_meta`");
            _db.execSQL("DELETE FROM `pinned_messages`");
            _db.execSQL("DELETE FROM `chat_groups`");
            _db.execSQL("DELETE FROM `group_members`");
            _db.execSQL("DELETE FROM `folders`");
            _db.execSQL("DELETE FROM `folder_members`");
            _db.execSQL("DELETE FROM `scheduled_messages`");
            _db.execSQL("DELETE FROM `group_moderation`");
            // Reached only if all thirteen deletes succeed; if any of them throws, endTransaction
            // rolls all of them back.
            setTransactionSuccessful();
        } finally {
            endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller had an outer transaction open,
            // endTransaction above closed only the nested level, and the vacuum is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty.
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // Observers are notified of writes only to the tables listed here; changes to an unlisted
        // table would not reach them.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "messages", "users", "known_nodes", "calls", "message_reactions", "chat_meta", "pinned_messages", "chat_groups", "group_members", "folders", "folder_members", "scheduled_messages", "group_moderation");
    }

    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // RoomOpenHelper compares 23 with the version stored in the file to choose between
        // creating, migrating or simply opening it.
        OpenCallback _openCallback = new OpenCallback(23);
        // Must be set before the helper opens the database, because every callback method
        // dereferences it.
        _openCallback.database = this;
        // The same hash is given as both the identity hash and the legacy hash.
        RoomOpenHelper _openHelper = new RoomOpenHelper(config, _openCallback, OpenCallback.IDENTITY_HASH, OpenCallback.IDENTITY_HASH);
        Context context = config.context;
        Intrinsics.checkNotNullParameter(context, "context");
        String name = config.name;
        ((FrameworkSQLiteOpenHelperFactory) config.sqliteOpenHelperFactory).getClass();
        // A null config name gives an in-memory database, as it does with SQLiteOpenHelper.
        return new FrameworkSQLiteOpenHelper(context, name, _openHelper, false, false);
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        // No auto-migrations are declared, and the required specs below are empty as well.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected final Map getRequiredTypeConverters() {
        // Every DAO maps to an empty list, so none of them needs a type converter supplied.
        HashMap map = new HashMap();
        map.put(MessageDao.class, Collections.emptyList());
        map.put(UserDao.class, Collections.emptyList());
        map.put(KnownNodeDao.class, Collections.emptyList());
        map.put(CallDao.class, Collections.emptyList());
        map.put(ReactionDao.class, Collections.emptyList());
        map.put(ChatMetaDao.class, Collections.emptyList());
        map.put(PinnedMessageDao.class, Collections.emptyList());
        map.put(GroupDao.class, Collections.emptyList());
        map.put(FolderDao.class, Collections.emptyList());
        map.put(ScheduledMessageDao.class, Collections.emptyList());
        return map;
    }

    @Override
    public final CallDao callDao() {
        // Lock-free fast path once the DAO exists; every accessor below repeats this
        // double-checked pattern.
        if (this.callDao != null) {
            return this.callDao;
        }
        synchronized (this) {
            // Checked again under the lock, so two threads that both pass the first test still
            // create only one DAO.
            if (this.callDao == null) {
                this.callDao = new DaoRegistry(this);
            }
            return this.callDao;
        }
    }

    @Override
    public final ChatMetaDao chatMetaDao() {
        if (this.chatMetaDao != null) {
            return this.chatMetaDao;
        }
        synchronized (this) {
            if (this.chatMetaDao == null) {
                this.chatMetaDao = new ChatMetaDaoImpl(this);
            }
            return this.chatMetaDao;
        }
    }

    @Override
    public final FolderDao folderDao() {
        if (this.folderDao != null) {
            return this.folderDao;
        }
        synchronized (this) {
            if (this.folderDao == null) {
                this.folderDao = new FolderDao_Impl(this);
            }
            return this.folderDao;
        }
    }

    @Override
    public final GroupDao groupDao() {
        if (this.groupDao != null) {
            return this.groupDao;
        }
        synchronized (this) {
            if (this.groupDao == null) {
                this.groupDao = new GroupDao_Impl(this);
            }
            return this.groupDao;
        }
    }

    @Override
    public final KnownNodeDao knownNodeDao() {
        if (this.knownNodeDao != null) {
            return this.knownNodeDao;
        }
        synchronized (this) {
            if (this.knownNodeDao == null) {
                this.knownNodeDao = new DatabaseOwner(this);
            }
            return this.knownNodeDao;
        }
    }

    @Override
    public final MessageDao messageDao() {
        if (this.messageDao != null) {
            return this.messageDao;
        }
        synchronized (this) {
            if (this.messageDao == null) {
                this.messageDao = new MessageDao2(this);
            }
            return this.messageDao;
        }
    }

    @Override
    public final PinnedMessageDao pinnedMessageDao() {
        if (this.pinnedMessageDao != null) {
            return this.pinnedMessageDao;
        }
        synchronized (this) {
            if (this.pinnedMessageDao == null) {
                this.pinnedMessageDao = new ChatDatabase(this);
            }
            return this.pinnedMessageDao;
        }
    }

    @Override
    public final ReactionDao reactionDao() {
        if (this.reactionDao != null) {
            return this.reactionDao;
        }
        synchronized (this) {
            if (this.reactionDao == null) {
                this.reactionDao = new MessageReactionDao(this);
            }
            return this.reactionDao;
        }
    }

    @Override
    public final ScheduledMessageDao scheduledMessageDao() {
        if (this.scheduledMessageDao != null) {
            return this.scheduledMessageDao;
        }
        synchronized (this) {
            if (this.scheduledMessageDao == null) {
                this.scheduledMessageDao = new ChatDaoHolder(this);
            }
            return this.scheduledMessageDao;
        }
    }

    @Override
    public final UserDao userDao() {
        if (this.userDao != null) {
            return this.userDao;
        }
        synchronized (this) {
            if (this.userDao == null) {
                this.userDao = new UserDaoImpl(this);
            }
            return this.userDao;
        }
    }

    /**
     * Room's open callback: creates the schema that DatabaseSchema holds, checks it on open and
     * starts change tracking. The hash is the one DatabaseSchema writes to room_master_table.
     */
    static final class OpenCallback extends RoomOpenHelper.Delegate {
        /**
         * On open, RoomOpenHelper compares this value with the hash stored in the file and refuses
         * a schema that does not match.
         */
        static final String IDENTITY_HASH = "9c398b3fc38cf0085ca23a75e931ed75";
        /**
         * Used only by dropAllTables; it must name the same tables as the invalidation tracker and
         * clearAllTables.
         */
        static final String[] TABLES = {"messages", "users", "known_nodes", "calls", "message_reactions", "chat_meta", "pinned_messages", "chat_groups", "group_members", "folders", "folder_members", "scheduled_messages", "group_moderation"};
        AppDatabase_Impl database;

        OpenCallback(int version) {
            super(version);
        }

        @Override
        public void createAllTables(SupportSQLiteDatabase db) {
            DatabaseSchema.onCreate(db);
        }

        @Override
        public void dropAllTables(SupportSQLiteDatabase db) {
            // IF EXISTS lets the drop succeed for tables the file does not contain.
            for (String table : TABLES) {
                db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
            }
            // mCallbacks is null when no RoomDatabase.Callback was registered, so each notifying
            // loop is guarded.
            if (database.mCallbacks != null) {
                for (RoomDatabase.Callback callback : database.mCallbacks) {
                    callback.onDestructiveMigration(db);
                }
            }
        }

        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            if (database.mCallbacks != null) {
                for (RoomDatabase.Callback callback : database.mCallbacks) {
                    callback.onCreate(db);
                }
            }
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            // mDatabase is stored before the tracker is initialized, and the callbacks run last,
            // so they see a usable database.
            database.mDatabase = db;
            database.internalInitInvalidationTracker(db);
            if (database.mCallbacks != null) {
                for (RoomDatabase.Callback callback : database.mCallbacks) {
                    callback.onOpen(db);
                }
            }
        }

        @Override
        public void onPreMigrate(SupportSQLiteDatabase db) {
            // Runs before any migration step and removes FTS sync triggers from the file first.
            DBUtil.dropFtsSyncTriggers(db);
        }

        @Override
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // An invalid result makes RoomOpenHelper fail the open instead of using a schema that
            // does not match.
            return DatabaseSchema.onValidateSchema(db);
        }
    }
}
