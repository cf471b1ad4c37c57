/*
 * Immutable search hit pointing at one message: its id, the peer address, an optional peer name, a
 * text snippet and a long timestamp. Value equality, hashing and text output all cover the five
 * fields in that order.
 */
package app.chat3;

import app.ui3.HashCombiner;
import org.bouncycastle.pqc.crypto.lms.a_2;
import app.util3.e_2;

public final class MessageHit {

    public final String messageId;

    public final String peerAddress;

    public final String peerName;

    public final String snippet;

    public final long timestamp;

    /**
     * messageId and peerAddress go through e_2.k; peerName and snippet are stored without that
     * step.
     */
    public MessageHit(String messageId, String peerAddress, String peerName, String snippet, long timestamp) {
        e_2.k(messageId, "messageId");
        e_2.k(peerAddress, "peerAddress");
        this.messageId = messageId;
        this.peerAddress = peerAddress;
        this.peerName = peerName;
        this.snippet = snippet;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MessageHit)) {
            return false;
        }
        MessageHit messageHit = (MessageHit) o;
        String messageId = messageHit.messageId;
        String messageId2 = this.messageId;
        if (!e_2.f(messageId2, messageId)) {
            return false;
        }
        String peerAddress = messageHit.peerAddress;
        String peerAddress2 = this.peerAddress;
        if (!e_2.f(peerAddress2, peerAddress)) {
            return false;
        }
        String peerName = messageHit.peerName;
        String peerName2 = this.peerName;
        if (!e_2.f(peerName2, peerName)) {
            return false;
        }
        String snippet = messageHit.snippet;
        String snippet2 = this.snippet;
        if (!e_2.f(snippet2, snippet)) {
            return false;
        }
        long timestamp = messageHit.timestamp;
        long timestamp2 = this.timestamp;
        return timestamp2 == timestamp;
    }

    @Override
    public final int hashCode() {
        String messageId = this.messageId;
        int hash = messageId.hashCode() * 31;
        String peerAddress = this.peerAddress;
        int hashedPeerAddress = a_2.a(peerAddress, hash, 31);
        String peerName = this.peerName;
        int hashedPeerName;
        if (peerName == null) {
            hashedPeerName = 0;
        } else {
            hashedPeerName = peerName.hashCode();
        }
        int hashedPeerName2 = (hashedPeerAddress + hashedPeerName) * 31;
        String snippet = this.snippet;
        int hashedSnippet = a_2.a(snippet, hashedPeerName2, 31);
        long timestamp = this.timestamp;
        int timestamp2 = Long.hashCode(timestamp);
        return hashedSnippet + timestamp2;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder0 = new StringBuilder("MessageHit(messageId=");
        String messageId = this.messageId;
        stringBuilder0.append(messageId);
        stringBuilder0.append(", peerAddress=");
        String peerAddress = this.peerAddress;
        stringBuilder0.append(peerAddress);
        stringBuilder0.append(", peerName=");
        String peerName = this.peerName;
        stringBuilder0.append(peerName);
        stringBuilder0.append(", snippet=");
        String snippet = this.snippet;
        stringBuilder0.append(snippet);
        stringBuilder0.append(", timestamp=");
        long timestamp = this.timestamp;
        return HashCombiner.appendLongAndClose(stringBuilder0, timestamp, ')');
    }
}
