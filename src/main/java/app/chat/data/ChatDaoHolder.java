package app.chat.data;

public final class ChatDaoHolder {
   public final room.Database database;
   public final MultiInsertAdapter groupDao;
   public final DeleteAdapter memberDao;

   /**
    * Both adapters receive this holder and the same database instance.
    */
   public ChatDaoHolder(room.Database db) {
      this.database = db;
      this.groupDao = new MultiInsertAdapter(this, db, 6);
      this.memberDao = new DeleteAdapter(this, db, 1);
   }
}
