/*
 * Writes one user entity inside a Room transaction as a Callable: kind 0 inserts it through the
 * DAO's insertion adapter, and any other kind updates the existing row through the DAO's full-row
 * update statement. Either path commits only if the write returns without throwing, and the result
 * is always Unit.
 */
package app.chat.data;

import com.bratenor.messenger.data.entities.UserEntity;
import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class UserWriteTask implements Callable<Object> {
    // 0 inserts the user, any other value updates it.
    public final int kind;
    public final UserEntity user;
    public final UserDaoImpl dao;

    public UserWriteTask(UserDaoImpl dao, UserEntity user, int i) {
        this.kind = i;
        this.dao = dao;
        this.user = user;
    }

    public final Unit write() {
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        UserEntity entity = this.user;
        UserDaoImpl dao = this.dao;
        switch (i) {
            case 0: {
                RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    // setTransactionSuccessful follows the insert, so an exception skips it and
                    // endTransaction rolls the transaction back.
                    dao.insertAdapter.insert(entity);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return unit;
            }
            default: {
                RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    // The statement is acquired, bound and released inside the transaction, and
                    // the inner finally releases it even if the update throws, so the shared
                    // statement can be reused.
                    UserUpdateAdapter update = dao.rowUpdateAdapter;
                    SupportSQLiteStatement statement = update.acquire();
                    try {
                        update.bindUser(statement, entity);
                        // An update matching no row changes nothing and raises no error, so an
                        // update for a missing user still commits.
                        statement.executeUpdateDelete();
                    } finally {
                        update.release(statement);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return unit;
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Both branches call write, which reads kind itself to choose insert or update.
        switch (this.kind) {
            case 0:
                return write();
            default:
                return write();
        }
    }
}
