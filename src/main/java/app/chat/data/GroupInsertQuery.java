/*
 * Binds entity fields for Room's insertion adapter, with one class covering three tables chosen by
 * variant: 0 for chat_groups, 1 for group_members and any other value for group_moderation.
 * createQuery supplies the INSERT OR REPLACE text, and bind fills its placeholders from the
 * matching entity. The two switches must therefore agree both on variant numbers and on column
 * order. Because of OR REPLACE, inserting a row whose key already exists replaces the old row
 * instead of failing.
 */
package app.chat.data;

import androidx.room.EntityInsertionAdapter;
import com.bratenor.messenger.data.entities.GroupEntity;
import com.bratenor.messenger.data.entities.GroupMemberEntity;
import com.bratenor.messenger.data.entities.GroupModerationEntity;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.util3.CommonUtils;

public final class GroupInsertQuery extends EntityInsertionAdapter {
    /**
     * Selects both the table and the entity type; any value other than 0 and 1 falls to the
     * moderation branch in both switches.
     */
    public final int variant;

    public GroupInsertQuery(RoomDatabase database, int variant) {
        super(database);
        this.variant = variant;
        CommonUtils.checkParameterNotNull(database, "database");
    }

    @Override
    public final void bind(SupportSQLiteStatement sqlStatement, Object obj) {
        switch (this.variant) {
            case 0:
                GroupEntity groupEntity = (GroupEntity) obj;
                // Each nullable string goes in as SQL NULL rather than through bindString.
                if (groupEntity.getId() == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, groupEntity.getId());
                }
                if (groupEntity.getName() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, groupEntity.getName());
                }
                if (groupEntity.getOwnerAddr() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, groupEntity.getOwnerAddr());
                }
                // Positions follow the column list in createQuery, with createdAt fourth. Changing
                // the order of the binds without changing that list would put values into the
                // wrong columns.
                sqlStatement.bindLong(4, groupEntity.getCreatedAt());
                // archivedAt is a nullable Long: null leaves the column NULL, and otherwise its
                // long value is stored.
                if (groupEntity.getArchivedAt() == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindLong(5, groupEntity.getArchivedAt().longValue());
                }
                // noForward is stored as 1 or 0.
                sqlStatement.bindLong(6, groupEntity.getNoForward() ? 1L : 0L);
                if (groupEntity.getPendingFrom() == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindString(7, groupEntity.getPendingFrom());
                }
                // slowModeSec fills the eighth and last placeholder.
                sqlStatement.bindLong(8, groupEntity.getSlowModeSec());
                return;
            case 1:
                GroupMemberEntity groupMemberEntity = (GroupMemberEntity) obj;
                if (groupMemberEntity.getGroupId() == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, groupMemberEntity.getGroupId());
                }
                if (groupMemberEntity.getAddr() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, groupMemberEntity.getAddr());
                }
                if (groupMemberEntity.getRole() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, groupMemberEntity.getRole());
                }
                // joinedAt is bound with bindLong and is never NULL.
                sqlStatement.bindLong(4, groupMemberEntity.getJoinedAt());
                return;
            default:
                GroupModerationEntity groupModerationEntity = (GroupModerationEntity) obj;
                if (groupModerationEntity.getGroupId() == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, groupModerationEntity.getGroupId());
                }
                if (groupModerationEntity.getAddr() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, groupModerationEntity.getAddr());
                }
                // banned becomes 1 or 0, and mutedUntil fills ?4 as a plain long.
                sqlStatement.bindLong(3, groupModerationEntity.getBanned() ? 1L : 0L);
                sqlStatement.bindLong(4, groupModerationEntity.getMutedUntil());
                return;
        }
    }

    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                // The eight placeholders match the eight bind calls of case 0, in order.
                return "INSERT OR REPLACE INTO `chat_groups` (`id`,`name`,`ownerAddr`,`createdAt`,`archivedAt`,`noForward`,`pendingFrom`,`slowModeSec`) VALUES (?,?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `group_members` (`groupId`,`addr`,`role`,`joinedAt`) VALUES (?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `group_moderation` (`groupId`,`addr`,`banned`,`mutedUntil`) VALUES (?,?,?,?)";
        }
    }
}
