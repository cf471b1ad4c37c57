/*
 * Immutable value holding three counts from an export, with equality, hashing and text all built
 * from the same three fields in the same order.
 */
package app.config;

public final class ExportResult {

    public final int bytesWritten;
    public final int messageCount;
    public final int userCount;

    public ExportResult(int bytes, int msgs, int users) {
        this.bytesWritten = bytes;
        this.messageCount = msgs;
        this.userCount    = users;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces text such as ExportResult(bytesWritten=1, messageCount=2, userCount=3).
        sb.append("ExportResult(bytesWritten=")
          .append(bytesWritten)
          .append(", messageCount=")
          .append(messageCount)
          .append(", userCount=")
          .append(userCount)
          .append(')');
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so (1, 2, 3) hashes to (1*31 + 2)*31 + 3 =
        // 1026; large counts simply wrap around.
        int res = Integer.hashCode(bytesWritten);
        res = res * 31 + Integer.hashCode(messageCount);
        res = res * 31 + Integer.hashCode(userCount);
        return res;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof also rejects null, so equals(null) is false.
        if (!(obj instanceof ExportResult)) return false;
        ExportResult that = (ExportResult) obj;
        if (bytesWritten != that.bytesWritten) return false;
        if (messageCount != that.messageCount) return false;
        if (userCount != that.userCount) return false;
        return true;
    }
}
