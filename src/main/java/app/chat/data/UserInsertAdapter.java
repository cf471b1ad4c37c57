/*
 * Writes UserEntity rows into the users table through Room's EntityInsertionAdapter, with the
 * conflict rule set by the mode given at construction: mode 0 keeps an existing row with the same
 * key, and any other mode overwrites it. createQuery supplies the ten-column INSERT, and bind
 * hands each entity to bindEntity, which fills the ten placeholders in the same column order. Both
 * modes bind values identically; only the SQL text differs.
 */
package app.chat.data;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.bratenor.messenger.data.entities.UserEntity;
import app.util3.CommonUtils;

public final class UserInsertAdapter extends EntityInsertionAdapter {
    /**
     * Chosen once in the constructor and read by createQuery, bind and bindEntity; 0 selects
     * INSERT OR IGNORE and every other value selects INSERT OR REPLACE.
     */
    public final int mode;

    public UserInsertAdapter(RoomDatabase db, int i) {
        super(db);
        this.mode = i;
        // The null check on db runs after super(db) has already received it, because a constructor
        // must call super first.
        CommonUtils.checkParameterNotNull(db, "database");
    }

    @Override
    public String createQuery() {
        switch (this.mode) {
            case 0:
                return "INSERT OR IGNORE INTO `users` (`id`,`username`,`identityPublicKey`,`bindingSig`,`serverSignature`,`knownKeyFingerprint`,`keyVerifiedByUser`,`avatarBytes`,`localNickname`,`isBot`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `users` (`id`,`username`,`identityPublicKey`,`bindingSig`,`serverSignature`,`knownKeyFingerprint`,`keyVerifiedByUser`,`avatarBytes`,`localNickname`,`isBot`) VALUES (?,?,?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object obj) {
        // Both branches cast obj to UserEntity, so passing any other type fails with
        // ClassCastException whatever the mode.
        switch (this.mode) {
            case 0:
                bindEntity(statement, (UserEntity) obj);
                return;
            default:
                bindEntity(statement, (UserEntity) obj);
                return;
        }
    }

    /**
     * Placeholder indexes 1 to 10 follow the column list in createQuery; reordering one side
     * without the other would store values in the wrong columns.
     */
    public final void bindEntity(SupportSQLiteStatement sqlStatement, UserEntity userEntity) {
        switch (this.mode) {
            case 0:
                // Each nullable text field binds SQL NULL instead of calling bindString, so a user
                // with no username stores NULL in column 2 rather than an empty string.
                if (userEntity.getId() == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, userEntity.getId());
                }
                if (userEntity.getUsername() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, userEntity.getUsername());
                }
                if (userEntity.getIdentityPublicKey() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, userEntity.getIdentityPublicKey());
                }
                if (userEntity.getBindingSig() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, userEntity.getBindingSig());
                }
                if (userEntity.getServerSignature() == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(5, userEntity.getServerSignature());
                }
                if (userEntity.getKnownKeyFingerprint() == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindString(6, userEntity.getKnownKeyFingerprint());
                }
                // Booleans are stored as integers: a verified key binds 1 and an unverified one
                // binds 0, and isBot at index 10 follows the same rule.
                sqlStatement.bindLong(7, userEntity.getKeyVerifiedByUser() ? 1L : 0L);
                if (userEntity.getAvatarBytes() == null) {
                    sqlStatement.bindNull(8);
                } else {
                    // The avatar is bound as a BLOB, the only column that is neither text nor
                    // integer.
                    sqlStatement.bindBlob(8, userEntity.getAvatarBytes());
                }
                if (userEntity.getLocalNickname() == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindString(9, userEntity.getLocalNickname());
                }
                sqlStatement.bindLong(10, userEntity.isBot() ? 1L : 0L);
                return;
            // These are the same bindings as mode 0, so any change to the entity's columns must be
            // made in both branches and in both SQL strings.
            default:
                if (userEntity.getId() == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, userEntity.getId());
                }
                if (userEntity.getUsername() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, userEntity.getUsername());
                }
                if (userEntity.getIdentityPublicKey() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, userEntity.getIdentityPublicKey());
                }
                if (userEntity.getBindingSig() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, userEntity.getBindingSig());
                }
                if (userEntity.getServerSignature() == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(5, userEntity.getServerSignature());
                }
                if (userEntity.getKnownKeyFingerprint() == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindString(6, userEntity.getKnownKeyFingerprint());
                }
                sqlStatement.bindLong(7, userEntity.getKeyVerifiedByUser() ? 1L : 0L);
                if (userEntity.getAvatarBytes() == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindBlob(8, userEntity.getAvatarBytes());
                }
                if (userEntity.getLocalNickname() == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindString(9, userEntity.getLocalNickname());
                }
                sqlStatement.bindLong(10, userEntity.isBot() ? 1L : 0L);
                return;
        }
    }
}
