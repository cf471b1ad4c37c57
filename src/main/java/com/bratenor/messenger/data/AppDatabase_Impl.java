package com.bratenor.messenger.data;

import android.content.Context;

import dao.CallDao;
import dao.ChatMetaDao;
import app.chat.data.FolderDao;
import app.chat.data.GroupDao;
import app.chat.data.KnownNodeDao;
import app.chat.data.MessageDao;
import dao.MessageDao_Impl;
import dao.PinnedMessageDao;
import dao.ReactionDao;
import dao.ScheduledMessageDao;
import app.chat.data.UserDao;
import dao.UserDao_Impl;

import intrinsics.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import room.DatabaseConfiguration;
import room.InvalidationTracker;
import room.RoomOpenHelper;

import app.dialog.DatabaseSchema;

import sqlite.SupportSQLiteDatabase;
import sqlite.SupportSQLiteOpenHelper;

import sqlitefactory.FrameworkSQLiteOpenHelperFactory;

import sqliteframework.FrameworkSQLiteOpenHelper;

import storage.KnownNodeDao_Impl;

public final class AppDatabase_Impl extends AppDatabase {
    public static final int stable = 0;
    public volatile MessageDao_Impl messageDao;
    public volatile UserDao_Impl userDao;
    public volatile KnownNodeDao_Impl knownNodeDao;
    public volatile CallDao callDao;
    public volatile ReactionDao reactionDao;
    public volatile ChatMetaDao chatMetaDao;
    public volatile PinnedMessageDao pinnedMessageDao;
    public volatile GroupDao groupDao;
    public volatile FolderDao folderDao;
    public volatile ScheduledMessageDao scheduledMessageDao;

    // Clears every table, then checkpoints the WAL and vacuums outside a transaction.
    @Override
    public final void d() {
        a();
        SupportSQLiteDatabase _db = i().I();
        try {
            c();
            // This list must match the tables given to the InvalidationTracker in f(); a table
            // left out here keeps its rows.
            _db.h("DELETE FROM `messages`");
            _db.h("DELETE FROM `users`");
            _db.h("DELETE FROM `known_nodes`");
            _db.h("DELETE FROM `calls`");
            _db.h("DELETE FROM `message_reactions`");
            _db.h("DELETE FROM `chat_meta`");
            _db.h("DELETE FROM `pinned_messages`");
            _db.h("DELETE FROM `chat_groups`");
            _db.h("DELETE FROM `group_members`");
            _db.h("DELETE FROM `folders`");
            _db.h("DELETE FROM `folder_members`");
            _db.h("DELETE FROM `scheduled_messages`");
            _db.h("DELETE FROM `group_moderation`");
            o();
        } finally {
            // The finally block runs even if a DELETE throws, so the checkpoint and the closing
            // step always happen.
            l();
            _db.J("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction.
            if (!_db.X()) {
                _db.h("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker f() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "messages", "users", "known_nodes", "calls", "message_reactions", "chat_meta", "pinned_messages", "chat_groups", "group_members", "folders", "folder_members", "scheduled_messages", "group_moderation");
    }

    @Override
    public final SupportSQLiteOpenHelper g(DatabaseConfiguration config) {
        DatabaseSchema _openCallback = new DatabaseSchema();
        _openCallback.database = this;
        // Schema version 23; raising it needs a matching entry in AppDatabase.migrations for
        // existing files to open.
        _openCallback.version = 23;
        RoomOpenHelper _openHelper = new RoomOpenHelper(config, _openCallback);
        Context context = config.a;
        Intrinsics.k(context, "context");
        String name = config.b;
        ((FrameworkSQLiteOpenHelperFactory) config.c).getClass();
        // The configured factory must be a FrameworkSQLiteOpenHelperFactory or the cast above
        // throws; the helper returned is always the framework one.
        return new FrameworkSQLiteOpenHelper(context, name, _openHelper, false, false);
    }

    @Override
    public final List h(LinkedHashMap autoMigrationSpecs) {
        // No auto-migrations are declared.
        return new ArrayList();
    }

    @Override
    public final Set j() {
        // No auto-migration spec classes are required.
        return new HashSet();
    }

    @Override
    public final Map k() {
        // No DAO requires any type converters.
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

    /**
     * Double-checked lazy creation: the volatile field lets the unlocked read see a fully built
     * DAO, and the lock keeps it to one instance per database. Every DAO getter below follows the
     * same pattern.
     */
    @Override
    public final CallDao callDao() {
        if (this.callDao != null) {
            return this.callDao;
        }
        synchronized (this) {
            if (this.callDao == null) {
                this.callDao = new CallDao(this);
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
                this.chatMetaDao = new ChatMetaDao(this);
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
                this.folderDao = new FolderDao(this);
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
                this.groupDao = new GroupDao(this);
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
                this.knownNodeDao = new KnownNodeDao_Impl(this);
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
                this.messageDao = new MessageDao_Impl(this);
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
                this.pinnedMessageDao = new PinnedMessageDao(this);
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
                this.reactionDao = new ReactionDao(this);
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
                this.scheduledMessageDao = new ScheduledMessageDao(this);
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
                this.userDao = new UserDao_Impl(this);
            }
            return this.userDao;
        }
    }
}
