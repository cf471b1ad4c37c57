/*
 * Poll result holding per-option counts, a voter-to-choice map and a total, with equality, hashing
 * and printing by content.
 */
package app.chat;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class PollTally {
    public final int[] counts;

    public final Map<String, Integer> voterChoices;

    public final int totalVotes;

    /**
     * The array and the map are stored as passed, not copied, so later changes by the caller show
     * through; totalVotes is not derived from counts here.
     */
    public PollTally(int[] counts, LinkedHashMap<String, Integer> voterChoices, int totalVotes) {
        this.counts = counts;
        this.voterChoices = voterChoices;
        this.totalVotes = totalVotes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PollTally)) {
            return false;
        }
        PollTally pollTally = (PollTally) other;
        // Arrays.equals and Arrays.hashCode compare array contents, whereas plain equals on an
        // int[] would only match the same array object.
        if (!Arrays.equals(this.counts, pollTally.counts)) {
            return false;
        }
        if (!Objects.equals(this.voterChoices, pollTally.voterChoices)) {
            return false;
        }
        return this.totalVotes == pollTally.totalVotes;
    }

    @Override
    public final int hashCode() {
        return (((Arrays.hashCode(this.counts) * 31) + this.voterChoices.hashCode()) * 31) + Integer.hashCode(this.totalVotes);
    }

    @Override
    public final String toString() {
        return "Tally(counts=" + Arrays.toString(this.counts) + ", voterChoices=" + this.voterChoices + ", totalVotes=" + this.totalVotes + ")";
    }
}
