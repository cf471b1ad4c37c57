package app.chat.data;

/**
 * Kind 0 binds peerAddress then messageId and deletes one peer's row. Any other kind deletes by
 * messageId alone, across every peerAddress.
 */
public final class PinnedMessageSqlStatement extends j.d_2 {
    public final int kind;

    public PinnedMessageSqlStatement(y5.b0_2 database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String e() {
        switch (kind) {
            case 0:
                return "DELETE FROM pinned_messages WHERE peerAddress = ? AND messageId = ?";

            default:
                return "DELETE FROM pinned_messages WHERE messageId = ?";
        }
    }

}
