/*
 * Declares the app's Room database as ten abstract DAO accessors plus static entry points.
 * getInstance, getDatabase and get are interchangeable: each forwards to Companion.getDatabase,
 * which decides how the shared instance is built. migrations holds seventeen AppMigration objects,
 * one for each constructor argument from 0 to 16.
 */
package com.bratenor.messenger.data;

import android.content.Context;

import app.chat.data.CallDao;
import app.chat.data.ChatMetaDao;
import app.chat.data.FolderDao;
import app.chat.data.GroupDao;
import app.chat.data.KnownNodeDao;
import app.chat.data.MessageDao;
import app.chat.data.PinnedMessageDao;
import app.chat.data.ReactionDao;
import app.chat.data.ScheduledMessageDao;
import app.chat.data.UserDao;

import app.chat.AppMigration;
import app.chat.DatabaseProvider;

import androidx.room.migration.Migration;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public static volatile AppDatabase instance;

    public static final DatabaseProvider Companion = new DatabaseProvider();

    /**
     * The arguments run 13 to 16 and then 0 to 12. If this array is given to Room's builder, its
     * order does not matter, because Room selects migrations by their start and end versions.
     */
    public static final Migration[] migrations = {new AppMigration(13), new AppMigration(14), new AppMigration(15), new AppMigration(16), new AppMigration(0), new AppMigration(1), new AppMigration(2), new AppMigration(3), new AppMigration(4), new AppMigration(5), new AppMigration(6), new AppMigration(7), new AppMigration(8), new AppMigration(9), new AppMigration(10), new AppMigration(11), new AppMigration(12)};

    /** The shared database of the signed-in account, built on first use. */
    public static AppDatabase getInstance(Context context) {
        return Companion.getDatabase(context);
    }

    public static AppDatabase getDatabase(Context context) {
        return Companion.getDatabase(context);
    }

    public static AppDatabase get(Context context) {
        return Companion.getDatabase(context);
    }

    /**
     * AppDatabase_Impl implements each accessor by creating the DAO on its first call and
     * returning that same object afterwards.
     */
    public abstract CallDao callDao();

    public abstract ChatMetaDao chatMetaDao();

    public abstract FolderDao folderDao();

    public abstract GroupDao groupDao();

    public abstract KnownNodeDao knownNodeDao();

    public abstract MessageDao messageDao();

    public abstract PinnedMessageDao pinnedMessageDao();

    public abstract ReactionDao reactionDao();

    public abstract ScheduledMessageDao scheduledMessageDao();

    public abstract UserDao userDao();
}
