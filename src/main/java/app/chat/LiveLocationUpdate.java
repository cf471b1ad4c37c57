/*
 * A location update tied to a shareId that carries accuracy, timestamp and expiresAt besides the
 * coordinates, with value equality and hashing over all six fields.
 */
package app.chat;

import java.util.Objects;

public final class LiveLocationUpdate extends LocationUpdate {

    /**
     * Compared with Objects.equals, but hashCode calls shareId.hashCode() directly, so a null
     * shareId throws there.
     */
    public final String shareId;

    public final double lat;

    public final double lng;

    public final float accuracyM;

    public final long timestamp;

    public final long expiresAt;

    public LiveLocationUpdate(String shareId, double lat, double lng, float accuracyM, long timestamp, long expiresAt) {
        this.shareId = shareId;
        this.lat = lat;
        this.lng = lng;
        this.accuracyM = accuracyM;
        this.timestamp = timestamp;
        this.expiresAt = expiresAt;
    }

    @Override
    public final double getLat() {
        return this.lat;
    }

    @Override
    public final double getLng() {
        return this.lng;
    }

    @Override
    public final String toString() {
        // The output begins with LiveUpdate( rather than the class name.
        return "LiveUpdate(shareId=" + this.shareId + ", lat=" + this.lat + ", lng=" + this.lng + ", accuracyM=" + this.accuracyM + ", timestamp=" + this.timestamp + ", expiresAt=" + this.expiresAt + ")";
    }

    @Override
    public final int hashCode() {
        // Uses each field's wrapper hash to match the compare-based equals below; e.g. two NaN
        // latitudes hash alike and compare equal.
        return (((((((((this.shareId.hashCode() * 31) + Double.hashCode(this.lat)) * 31) + Double.hashCode(this.lng)) * 31) + Float.hashCode(this.accuracyM)) * 31) + Long.hashCode(this.timestamp)) * 31) + Long.hashCode(this.expiresAt);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LiveLocationUpdate)) {
            return false;
        }
        LiveLocationUpdate liveLocationUpdate = (LiveLocationUpdate) other;
        if (!Objects.equals(this.shareId, liveLocationUpdate.shareId)) {
            return false;
        }
        // Unlike ==, Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0,
        // which keeps equals consistent with Double.hashCode.
        if (Double.compare(this.lat, liveLocationUpdate.lat) != 0) {
            return false;
        }
        if (Double.compare(this.lng, liveLocationUpdate.lng) != 0) {
            return false;
        }
        // Float.compare applies the same rule to the float accuracy.
        if (Float.compare(this.accuracyM, liveLocationUpdate.accuracyM) != 0) {
            return false;
        }
        if (this.timestamp != liveLocationUpdate.timestamp) {
            return false;
        }
        return this.expiresAt == liveLocationUpdate.expiresAt;
    }
}
