/*
 * Immutable one-to-one call signalling message: a type string, the recipient, the call id and a
 * payload. The constructor requires to, callId and payload to be non-null but does not check type.
 * equals and hashCode cover all four fields in the same order.
 */
package app.call;

import app.util3.CommonUtils;
import org.bouncycastle.pqc.crypto.lms.a_2;

public final class Signal {
    public final String type;
    public final String to;
    public final String callId;
    public final String payload;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Signal)) {
            return false;
        }
        Signal signal = (Signal) obj;
        return CommonUtils.equalsNullable(this.type, signal.type) && CommonUtils.equalsNullable(this.to, signal.to) && CommonUtils.equalsNullable(this.callId, signal.callId) && CommonUtils.equalsNullable(this.payload, signal.payload);
    }

    @Override
    public final int hashCode() {
        // payload is dereferenced directly on the strength of the constructor's check, whereas
        // GroupSignal allows a null payload.
        return this.payload.hashCode() + a_2.a(this.callId, a_2.a(this.to, this.type.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "Signal(type=" + this.type + ", to=" + this.to + ", callId=" + this.callId + ", payload=" + this.payload + ')';
    }

    public Signal(String type, String to, String callId, String payload) {
        CommonUtils.checkParameterNotNull(to, "to");
        CommonUtils.checkParameterNotNull(callId, "callId");
        CommonUtils.checkParameterNotNull(payload, "payload");
        this.type = type;
        this.to = to;
        this.callId = callId;
        this.payload = payload;
    }
}
