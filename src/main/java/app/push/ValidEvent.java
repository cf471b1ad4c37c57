/*
 * Immutable message event for an accepted message, made of its id, a timestamp and an optional
 * sender address. equals, hashCode and toString all use the three fields, and the string form
 * labels the timestamp "ts".
 */
package app.push;

import app.core.MessageEvent;

public final class ValidEvent extends MessageEvent {
    public final String msgId;
    public final long timestamp;
    public final String senderAddr;

    public ValidEvent(String msgId, long timestamp, String senderAddr) {
        this.msgId = msgId;
        this.timestamp = timestamp;
        this.senderAddr = senderAddr;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ValidEvent)) {
            return false;
        }
        ValidEvent validEvent = (ValidEvent) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.msgId, validEvent.msgId)) return false;
        // The timestamp is a primitive long, so it is compared by value.
        if (this.timestamp != validEvent.timestamp) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.senderAddr, validEvent.senderAddr)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // msgId must be non-null here, while senderAddr is null-guarded and adds 0 when absent.
        int result = this.msgId.hashCode() * 31;
        // For example, with msgId hash h, timestamp t and no sender, the result is (h*31 + (int)(t
        // ^ (t >>> 32)))*31 + 0.
        result = (result + Long.hashCode(this.timestamp)) * 31;
        return result + (this.senderAddr == null ? 0 : this.senderAddr.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder validEvent = new StringBuilder("Valid(msgId=").append(this.msgId);
        validEvent.append(", ts=").append(this.timestamp);
        validEvent.append(", senderAddr=");
        return org.bouncycastle.pqc.crypto.lms.a_2.f(validEvent, this.senderAddr, ')');
    }
}
