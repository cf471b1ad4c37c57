/*
 * Download result that records a failure and wraps a FailureReason. Equality compares the two
 * reasons by identity with ==, and hashCode takes the reason's own hash.
 */
package app.ai;

public final class FailedResult implements DownloadResult {
    public final FailureReason reason;

    public FailedResult(FailureReason why) {
        this.reason = why;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FailedResult)) {
            return false;
        }
        return this.reason == ((FailedResult) other).reason;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Failed(why=" + this.reason + ")";
    }
}
