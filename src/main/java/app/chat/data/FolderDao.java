package app.chat.data;

/**
 * Two field names differ by one letter. deleteFolderMemberStatement is kind 0 and takes folderId
 * and peerAddress; deleteFolderMembersStatement is kind 1 and takes folderId only.
 * renameFolderStatement is kind 3.
 */
public final class FolderDao {
    public final y5.b0_2 database;
    public final FolderEntityInsertAdapter folderInsertAdapter;
    public final FolderEntityInsertAdapter folderMemberInsertAdapter;
    public final FolderSqlStatement deleteFolderMembersStatement;
    public final FolderSqlStatement deleteFolderMemberStatement;
    public final FolderSqlStatement deleteFolderStatement;
    public final FolderSqlStatement renameFolderStatement;

    public FolderDao(y5.b0_2 database) {
        this.database = database;
        this.folderInsertAdapter = new FolderEntityInsertAdapter(database, 0);
        this.folderMemberInsertAdapter = new FolderEntityInsertAdapter(database, 1);
        this.deleteFolderMemberStatement = new FolderSqlStatement(database, 0);
        this.deleteFolderMembersStatement = new FolderSqlStatement(database, 1);
        this.deleteFolderStatement = new FolderSqlStatement(database, 2);
        this.renameFolderStatement = new FolderSqlStatement(database, 3);
        new FolderSqlStatement(database, 4);
    }

}
