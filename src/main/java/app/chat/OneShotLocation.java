/*
 * A single location fix with accuracy and timestamp but no share id or expiry, with value
 * equality, hashing and printing over its four fields.
 */
package app.chat;

public final class OneShotLocation extends LocationUpdate {

    public final double lat;

    public final double lng;

    public final float accuracyM;

    public final long timestamp;

    public OneShotLocation(double lat, double lng, float accuracyM, long timestamp) {
        this.lat = lat;
        this.lng = lng;
        this.accuracyM = accuracyM;
        this.timestamp = timestamp;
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
        // Prints with a OneShot( prefix rather than the class name.
        return "OneShot(lat=" + this.lat + ", lng=" + this.lng + ", accuracyM=" + this.accuracyM + ", timestamp=" + this.timestamp + ")";
    }

    @Override
    public final int hashCode() {
        // Uses each field's wrapper hash, matching the compare-based equals so that equal objects
        // hash equally.
        return (((((Double.hashCode(this.lat) * 31) + Double.hashCode(this.lng)) * 31) + Float.hashCode(this.accuracyM)) * 31) + Long.hashCode(this.timestamp);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OneShotLocation)) {
            return false;
        }
        OneShotLocation oneShotLocation = (OneShotLocation) other;
        // Double.compare makes NaN coordinates equal to each other and separates 0.0 from -0.0,
        // unlike ==.
        if (Double.compare(this.lat, oneShotLocation.lat) != 0) {
            return false;
        }
        if (Double.compare(this.lng, oneShotLocation.lng) != 0) {
            return false;
        }
        // Float.compare gives accuracyM the same NaN and signed-zero handling.
        if (Float.compare(this.accuracyM, oneShotLocation.accuracyM) != 0) {
            return false;
        }
        return this.timestamp == oneShotLocation.timestamp;
    }
}
