/*
 * Value object for one pinned message, holding peer address, message id and pin time, with
 * equality, hash and string form computed over all three fields.
 */
package app.chat.data;

import app.util3.CommonUtils;

public final class PinnedMessageEntity {
    public final String peerAddress;
    public final long pinnedAt;
    public final String messageId;

    /**
     * The arguments come in the order peer, message, time, which is also the order
     * PinnedMessageQuery reads the columns in.
     */
    public PinnedMessageEntity(String peerAddress, String messageId, long pinnedAt) {
        CommonUtils.checkParameterNotNull(peerAddress, "peerAddress");
        CommonUtils.checkParameterNotNull(messageId, "messageId");
        this.peerAddress = peerAddress;
        this.messageId = messageId;
        this.pinnedAt = pinnedAt;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PinnedMessageEntity)) {
            return false;
        }
        PinnedMessageEntity o = (PinnedMessageEntity) other;
        if (!CommonUtils.equalsNullable(this.peerAddress, o.peerAddress)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.messageId, o.messageId)) {
            return false;
        }
        // pinnedAt takes part in equality, so the same message pinned at two different times gives
        // two unequal objects.
        return this.pinnedAt == o.pinnedAt;
    }

    @Override
    public int hashCode() {
        // Example: peer 'a' (hash 97), message 'b' (hash 98) and pinnedAt 5 give 97*31 = 3007,
        // then (3007+98)*31 = 96255, plus 5 = 96260. The int arithmetic wraps on overflow.
        int h = this.peerAddress.hashCode() * 31;
        h = (h + this.messageId.hashCode()) * 31;
        return Long.hashCode(this.pinnedAt) + h;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PinnedMessageEntity(peerAddress=");
        sb.append(this.peerAddress);
        sb.append(", messageId=");
        sb.append(this.messageId);
        sb.append(", pinnedAt=");
        return sb.append(this.pinnedAt).append(')').toString();
    }
}
