/*
 * Immutable value holding four counts from an import: messages, users, chat metadata entries and
 * reactions. equals, hashCode and toString all use the four fields in declaration order.
 */
package app.config;

public final class ImportResult {

    public final int messages;
    public final int users;
    public final int chatMeta;
    public final int reactions;

    public ImportResult(int msgs, int usrs, int meta, int reactionCount) {
        this.messages = msgs;
        this.users    = usrs;
        this.chatMeta = meta;
        this.reactions = reactionCount;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ImportResult(messages=")
          .append(messages)
          .append(", users=")
          .append(users)
          .append(", chatMeta=")
          .append(chatMeta)
          .append(", reactions=")
          .append(reactions)
          .append(')');
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field, so (1, 2, 3, 4) gives 1, 33, 1026
        // and finally 31810; overflow wraps silently.
        int res = Integer.hashCode(messages);
        res = res * 31 + Integer.hashCode(users);
        res = res * 31 + Integer.hashCode(chatMeta);
        res = res * 31 + Integer.hashCode(reactions);
        return res;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Fields are compared one by one, stopping at the first difference; a null or an object of
        // another type is never equal.
        if (!(obj instanceof ImportResult)) return false;
        ImportResult that = (ImportResult) obj;
        if (messages != that.messages) return false;
        if (users != that.users) return false;
        if (chatMeta != that.chatMeta) return false;
        if (reactions != that.reactions) return false;
        return true;
    }
}
