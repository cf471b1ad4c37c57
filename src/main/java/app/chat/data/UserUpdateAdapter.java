/*
 * Supplies SQL for Room shared statements on the users table, chosen by kind: a full-row update,
 * marking a key as verified, setting a local nickname, or deleting a user. bindUser fills the
 * full-row update from a user entity, binding the id twice, once as the new id value and once for
 * the WHERE clause. The one-argument constructor fixes kind 0, the form bindUser is written for.
 */
package app.chat.data;

import com.bratenor.messenger.data.entities.UserEntity;
import app.util3.CommonUtils;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserUpdateAdapter extends SharedSQLiteStatement {
    // Selects which query this statement prepares.
    public final int kind;

    /**
     * Fixing kind 0 makes this instance prepare the full-row UPDATE OR ABORT that bindUser fills.
     */
    public UserUpdateAdapter(RoomDatabase database) {
        super(database);
        this.kind = 0;
        CommonUtils.checkParameterNotNull(database, "database");
    }

    /**
     * Any kind other than 0, 1 or 2 prepares the delete.
     */
    public UserUpdateAdapter(RoomDatabase database, int i) {
        super(database);
        this.kind = i;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // OR ABORT makes a constraint violation fail the statement and undo its own
                // changes rather than replacing or skipping rows.
                return "UPDATE OR ABORT `users` SET `id` = ?,`username` = ?,`identityPublicKey` = ?,`bindingSig` = ?,`serverSignature` = ?,`knownKeyFingerprint` = ?,`keyVerifiedByUser` = ?,`avatarBytes` = ?,`localNickname` = ?,`isBot` = ? WHERE `id` = ?";
            case 1:
                // Takes only the id; the flag is set to 1 in the SQL itself, so nothing can clear
                // it through this kind.
                return "UPDATE users SET keyVerifiedByUser = 1 WHERE id = ?";
            case 2:
                return "UPDATE users SET localNickname = ? WHERE id = ?";
            default:
                return "DELETE FROM users WHERE id = ?";
        }
    }

    /**
     * Fills positions 1 to 10 with the row's columns in the order of the kind 0 SET list and
     * position 11 with the id for the WHERE clause; the object must be a user entity or the cast
     * throws.
     */
    public final void bindUser(SupportSQLiteStatement statement, Object obj) {
        UserEntity userEntity = (UserEntity) obj;
        if (userEntity.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userEntity.getId());
        }
        if (userEntity.getUsername() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, userEntity.getUsername());
        }
        if (userEntity.getIdentityPublicKey() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, userEntity.getIdentityPublicKey());
        }
        if (userEntity.getBindingSig() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, userEntity.getBindingSig());
        }
        if (userEntity.getServerSignature() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, userEntity.getServerSignature());
        }
        if (userEntity.getKnownKeyFingerprint() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, userEntity.getKnownKeyFingerprint());
        }
        // keyVerifiedByUser and isBot are stored as 1 or 0, e.g. a verified key binds 1 at
        // position 7.
        statement.bindLong(7, userEntity.getKeyVerifiedByUser() ? 1L : 0L);
        if (userEntity.getAvatarBytes() == null) {
            statement.bindNull(8);
        } else {
            // avatarBytes is the only blob column and is bound as raw bytes; a null avatar stores
            // NULL.
            statement.bindBlob(8, userEntity.getAvatarBytes());
        }
        if (userEntity.getLocalNickname() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, userEntity.getLocalNickname());
        }
        statement.bindLong(10, userEntity.isBot() ? 1L : 0L);
        // Position 11 matches the row by the entity's id, and since position 1 receives the same
        // value, the id is rewritten with itself, e.g. id "u1" binds "u1" at both 1 and 11.
        if (userEntity.getId() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, userEntity.getId());
        }
    }
}
