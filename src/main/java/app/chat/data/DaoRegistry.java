package app.chat.data;

import persistence.Database;

/**
 * Builds MultiInsertAdapter in mode 0; ChatMetaDaoImpl uses mode 1.
 */
public final class DaoRegistry {
    public final Database database;

    public final MultiInsertAdapter insertAdapter;

    public DaoRegistry(Database database) {
        this.database = database;
        this.insertAdapter = new MultiInsertAdapter(this, database, 0);
        new DeleteAdapter(this, database, 0);
    }
}
