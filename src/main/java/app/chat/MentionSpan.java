/*
 * Value record of one mention found in text, with equality and hashing over start, end and
 * username.
 */
package app.chat;

import java.util.Objects;

public final class MentionSpan {
    /**
     * In MentionDetector, this is the index of the '@'.
     */
    public final int start;
    /**
     * Exclusive end, one past the last name character, so end - start - 1 is the name length.
     */
    public final int end;

    public final String username;

    public MentionSpan(int start, int end, String username) {
        this.start = start;
        this.end = end;
        this.username = username;
    }

    @Override
    public final String toString() {
        return "Span(start=" + this.start + ", end=" + this.end + ", username=" + this.username + ")";
    }

    @Override
    public final int hashCode() {
        // username.hashCode() is called directly, so a null username throws here even though
        // equals accepts it.
        return (((Integer.hashCode(this.start) * 31) + Integer.hashCode(this.end)) * 31) + this.username.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MentionSpan)) {
            return false;
        }
        MentionSpan mentionSpan = (MentionSpan) other;
        if (this.start != mentionSpan.start) {
            return false;
        }
        if (this.end != mentionSpan.end) {
            return false;
        }
        return Objects.equals(this.username, mentionSpan.username);
    }
}
