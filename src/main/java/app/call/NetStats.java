/*
 * Immutable network measurement: round-trip time in milliseconds, packet loss percentage and
 * available bandwidth in kbps, with value equality over all three.
 */
package app.call;

import app.ui3.HashCombiner;

public final class NetStats {
    public final int rttMs;
    public final float lossPct;
    public final int availKbps;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetStats)) {
            return false;
        }
        NetStats netStats = (NetStats) obj;
        // Unlike ==, Float.compare treats NaN as equal to NaN and tells 0.0 from -0.0.
        return this.rttMs == netStats.rttMs && Float.compare(this.lossPct, netStats.lossPct) == 0 && this.availKbps == netStats.availKbps;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.availKbps) + HashCombiner.hashFloat(this.lossPct, Integer.hashCode(this.rttMs) * 31, 31);
    }

    @Override
    public final String toString() {
        return "NetStats(rttMs=" + this.rttMs + ", lossPct=" + this.lossPct + ", availKbps=" + this.availKbps + ')';
    }

    /**
     * Loss comes first here although rttMs is the first field, so NetStats(2.5f, 80, 900) means
     * 2.5% loss, 80 ms and 900 kbps.
     */
    public NetStats(float lossPct, int rttMs, int availKbps) {
        this.rttMs = rttMs;
        this.lossPct = lossPct;
        this.availKbps = availKbps;
    }
}
