/*
 * Implements FolderDao on Room. The folder list is read as a Flow that re-queries on folders-table
 * changes, and the other reads run once outside a transaction; FolderQueryTask maps each read's
 * rows by kind. Writes run inside a transaction through CoroutinesRoom.execute. Inserts go through
 * DatabaseWriteBlock kinds 7 and 8. Deletes and renames go through UpdateContactPairSimple and
 * SingleArgWriteTask, which reach back into this object's public statement fields.
 */
package app.chat.data;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import com.bratenor.messenger.data.entities.FolderEntity;
import com.bratenor.messenger.data.entities.FolderMemberEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Two field names differ by one letter. deleteFolderMemberStatement is kind 0 and takes folderId
 * and peerAddress; deleteFolderMembersStatement is kind 1 and takes folderId only.
 * renameFolderStatement is kind 3.
 */
public final class FolderDao_Impl implements FolderDao {
    public final RoomDatabase database;
    public final FolderEntityInsertAdapter folderInsertAdapter;
    public final FolderEntityInsertAdapter folderMemberInsertAdapter;
    public final FolderSqlStatement deleteFolderMembersStatement;
    public final FolderSqlStatement deleteFolderMemberStatement;
    public final FolderSqlStatement deleteFolderStatement;
    public final FolderSqlStatement renameFolderStatement;

    public FolderDao_Impl(RoomDatabase database) {
        this.database = database;
        // Adapter kind 0 inserts folders and kind 1 folder members; DatabaseWriteBlock cases 7 and
        // 8 pick them by field name.
        this.folderInsertAdapter = new FolderEntityInsertAdapter(database, 0);
        this.folderMemberInsertAdapter = new FolderEntityInsertAdapter(database, 1);
        this.deleteFolderMemberStatement = new FolderSqlStatement(database, 0);
        this.deleteFolderMembersStatement = new FolderSqlStatement(database, 1);
        this.deleteFolderStatement = new FolderSqlStatement(database, 2);
        this.renameFolderStatement = new FolderSqlStatement(database, 3);
        new FolderSqlStatement(database, 4);
    }

    public final Flow observeFolders() {
        // Only the folders table is watched, so a change to folder_members alone emits nothing
        // new. Ties on ordering fall back to creation time, oldest first.
        return CoroutinesRoom.createFlow(database, false, new String[]{"folders"}, new FolderQueryTask(this, Queries.bind("SELECT * FROM folders ORDER BY ordering ASC, createdAt ASC"), 0));
    }

    /**
     * Each read gets its own CancellationSignal, so a cancelled coroutine can stop the query.
     */
    private Object read(int kind, Continuation continuation, String sql, Object... args) {
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new FolderQueryTask(this, Queries.bind(sql, args), kind), continuation);
    }

    public final Object getFolders(Continuation continuation) {
        // Kind 1 is the one-shot counterpart of observeFolders, with the same ordering.
        return read(1, continuation, "SELECT * FROM folders ORDER BY ordering ASC, createdAt ASC");
    }

    public final Object getFolderMembers(String folderId, Continuation continuation) {
        // Only the peerAddress column is selected, so kind 2 maps each row to one string.
        return read(2, continuation, "SELECT peerAddress FROM folder_members WHERE folderId = ?", folderId);
    }

    public final Object findMembership(String peerAddress, Continuation continuation) {
        return read(3, continuation, "SELECT folderId FROM folder_members WHERE peerAddress = ?", peerAddress);
    }

    public final Object insertFolder(FolderEntity folder, Continuation continuation) {
        // insertFolder and upsertMember differ only in the DatabaseWriteBlock kind, 7 or 8, which
        // selects the adapter.
        return CoroutinesRoom.execute(database, true, new DatabaseWriteBlock(7, this, folder), continuation);
    }

    public final Object upsertMember(FolderMemberEntity member, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteBlock(8, this, member), continuation);
    }

    public final Object removeMember(String folderId, String peerAddress, Continuation continuation) {
        // Kind 0 receives folderId first, then peerAddress.
        return CoroutinesRoom.execute(database, true, new UpdateContactPairSimple(this, folderId, peerAddress, 0), continuation);
    }

    public final Object renameFolder(String folderId, String name, Continuation continuation) {
        // Here the pair is passed name first, then folderId, under kind 1.
        return CoroutinesRoom.execute(database, true, new UpdateContactPairSimple(this, name, folderId, 1), continuation);
    }

    public final Object deleteFolderMembers(String folderId, Continuation continuation) {
        // deleteFolderMembers and deleteFolder share SingleArgWriteTask with folderId and are told
        // apart by kind, 0 or 1.
        return CoroutinesRoom.execute(database, true, new SingleArgWriteTask(this, folderId, 0), continuation);
    }

    public final Object deleteFolder(String folderId, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new SingleArgWriteTask(this, folderId, 1), continuation);
    }
}
