package app.chat.data;

import core.Unit;
import room.Database;
import shared.StatementAdapter;
import sqlite.SqlStatement;

import java.util.concurrent.Callable;

/**
 * One body serves three statements. Variant 0 uses groupEntityUpsert, 1 uses groupMemberUpsert and
 * any other uses moderationQueryAll. value binds to ?1 and groupId to ?2, and null binds SQL NULL.
 */
public final class GroupUpdateTask implements Callable {
    public final GroupDao dao;
    public final String value;
    public final String groupId;
    public final int variant;

    public GroupUpdateTask(GroupDao dao, String value, String groupId, int variant) {
        this.variant = variant;
        this.dao = dao;
        this.value = value;
        this.groupId = groupId;
    }

    public final Unit execute() {
        int i = this.variant;
        String value = this.value;
        String groupId = this.groupId;
        GroupDao dao = this.dao;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0: {
                StatementAdapter adapter = dao.groupEntityUpsert;
                Database db = dao.database;
                // Acquired before the try, so the outer finally returns it to the adapter even if
                // beginTransaction or execute throws.
                SqlStatement stmt = adapter.acquire();
                if (value == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value);
                }
                if (groupId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, groupId);
                }
                try {
                    db.beginTransaction();
                    try {
                        stmt.execute();
                        // Reached only if execute did not throw. Otherwise endTransaction ends the
                        // transaction without marking it successful.
                        db.setTransactionSuccessful();
                        return unit;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    adapter.release(stmt);
                }
            }
            case 1: {
                StatementAdapter adapter = dao.groupMemberUpsert;
                Database db = dao.database;
                SqlStatement stmt = adapter.acquire();
                if (value == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value);
                }
                if (groupId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, groupId);
                }
                try {
                    db.beginTransaction();
                    try {
                        stmt.execute();
                        db.setTransactionSuccessful();
                        return unit;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    adapter.release(stmt);
                }
            }
            default: {
                StatementAdapter adapter = dao.moderationQueryAll;
                Database db = dao.database;
                SqlStatement stmt = adapter.acquire();
                if (value == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value);
                }
                if (groupId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, groupId);
                }
                try {
                    db.beginTransaction();
                    try {
                        stmt.execute();
                        db.setTransactionSuccessful();
                        return unit;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    adapter.release(stmt);
                }
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                execute();
                return unit;
            case 1:
                execute();
                return unit;
            default:
                execute();
                return unit;
        }
    }
}
