/*
 * Supplies the SQL and parameter binding for Room inserts into one of two tables, chosen once by
 * the kind passed to the constructor. Kind 0 writes folder rows, and any other kind writes folder
 * membership rows. createQuery and bind switch on the same field, so the SQL text and the bound
 * values always come from the same branch.
 */
package app.chat.data;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

import com.bratenor.messenger.data.entities.FolderEntity;
import com.bratenor.messenger.data.entities.FolderMemberEntity;

public final class FolderEntityInsertAdapter extends EntityInsertionAdapter {
    public final int kind;

    public FolderEntityInsertAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // INSERT OR REPLACE makes a row that collides with an existing key replace the old one
        // instead of raising a constraint error.
        switch (this.kind) {
            case 0: {
                return "INSERT OR REPLACE INTO `folders` (`id`,`name`,`ordering`,`createdAt`) VALUES (?,?,?,?)";
            }

            default: {
                return "INSERT OR REPLACE INTO `folder_members` (`folderId`,`peerAddress`,`addedAt`) VALUES (?,?,?)";
            }

        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        switch (this.kind) {
            case 0: {
                // The cast throws ClassCastException if a kind 0 adapter is given anything but a
                // FolderEntity. Parameters 1 to 4 follow the column order id, name, ordering,
                // createdAt, and a null string binds SQL NULL.
                FolderEntity entity = (FolderEntity) value;
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                statement.bindLong(3, entity.getOrdering());
                statement.bindLong(4, entity.getCreatedAt());
                return;
            }

            default: {
                // Any kind other than 0 expects a FolderMemberEntity, bound as folderId,
                // peerAddress, addedAt in that order.
                FolderMemberEntity entity = (FolderMemberEntity) value;
                if (entity.getFolderId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getFolderId());
                }
                if (entity.getPeerAddress() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPeerAddress());
                }
                statement.bindLong(3, entity.getAddedAt());
                return;
            }

        }
    }

}
