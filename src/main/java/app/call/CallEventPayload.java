/*
 * Immutable record of a finished call's direction, media, result and duration in seconds, with
 * value equality over all four fields.
 */
package app.call;

import app.util3.CommonUtils;

public final class CallEventPayload {
    public final CallDirection direction;
    public final long durationSec;
    public final CallMedia media;
    public final CallResult result;

    /**
     * All three reference fields must be non-null; durationSec is not range-checked.
     */
    public CallEventPayload(CallDirection direction, CallMedia media, CallResult result, long durationSec) {
        CommonUtils.checkParameterNotNull(direction, "direction");
        CommonUtils.checkParameterNotNull(media, "media");
        CommonUtils.checkParameterNotNull(result, "result");
        this.direction = direction;
        this.media = media;
        this.result = result;
        this.durationSec = durationSec;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallEventPayload)) {
            return false;
        }
        CallEventPayload callEventPayload = (CallEventPayload) obj;
        // direction, media and result are compared by identity.
        if (this.direction != callEventPayload.direction) {
            return false;
        }
        if (this.media != callEventPayload.media) {
            return false;
        }
        if (this.result != callEventPayload.result) {
            return false;
        }
        return this.durationSec == callEventPayload.durationSec;
    }

    @Override
    public final int hashCode() {
        // Equivalent to ((direction*31 + media)*31 + result)*31 + Long.hashCode(durationSec),
        // using each field's hashCode. Long.hashCode folds the high and low 32 bits together, so a
        // duration of 90 contributes exactly 90.
        int hashCode = this.direction.hashCode() * 31;
        return Long.hashCode(this.durationSec) + ((this.result.hashCode() + ((this.media.hashCode() + hashCode) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CallEventPayload(direction=");
        sb.append(this.direction);
        sb.append(", media=");
        sb.append(this.media);
        sb.append(", result=");
        sb.append(this.result);
        sb.append(", durationSec=");
        sb.append(this.durationSec);
        sb.append(')');
        return sb.toString();
    }
}
