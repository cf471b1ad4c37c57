/*
 * Value type naming the message a reply points at. The constructor fills three final fields, and
 * equals, hashCode and toString each read those fields in the order messageId, isOutgoing,
 * preview.
 */
package app.chat3;

import app.ui3.HashCombiner;
import org.bouncycastle.pqc.crypto.lms.a_2;
import app.util3.e_2;

/**
 * Holds messageId, an isOutgoing flag and a preview string. The constructor takes preview before
 * isOutgoing, while the fields, equals and toString put isOutgoing second. Only messageId goes
 * through e_2.k.
 */
public final class ReplyTarget {

    public final String messageId;

    public final boolean isOutgoing;

    public final String preview;

    /**
     * messageId and preview are both Strings, so passing them in the wrong order still compiles
     * and silently builds a different target.
     */
    public ReplyTarget(String messageId, String preview, boolean isOutgoing) {
        e_2.k(messageId, "messageId");
        this.messageId = messageId;
        this.isOutgoing = isOutgoing;
        this.preview = preview;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReplyTarget)) {
            return false;
        }
        ReplyTarget divReaction = (ReplyTarget) o;
        String messageId = divReaction.messageId;
        String messageId2 = this.messageId;
        // The two string fields go through e_2.f rather than String.equals, and the primitive flag
        // is compared with != below.
        if (!e_2.f(messageId2, messageId)) {
            return false;
        }
        boolean isOutgoing = divReaction.isOutgoing;
        boolean isOutgoing2 = this.isOutgoing;
        if (isOutgoing2 != isOutgoing) {
            return false;
        }
        String preview = divReaction.preview;
        String preview2 = this.preview;
        if (!e_2.f(preview2, preview)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String messageId = this.messageId;
        // messageId's hash is scaled by 31 and handed with isOutgoing to
        // HashCombiner.combineBoolean, which also gets the multiplier 31; preview's hash is added
        // last without further scaling.
        int hash = messageId.hashCode() * 31;
        boolean isOutgoing = this.isOutgoing;
        int outgoing = HashCombiner.combineBoolean(isOutgoing, hash, 31);
        String preview = this.preview;
        int hashedPreview = preview.hashCode();
        return outgoing + hashedPreview;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder0 = new StringBuilder("ReplyTarget(messageId=");
        String messageId = this.messageId;
        stringBuilder0.append(messageId);
        stringBuilder0.append(", isOutgoing=");
        boolean isOutgoing = this.isOutgoing;
        stringBuilder0.append(isOutgoing);
        stringBuilder0.append(", preview=");
        String preview = this.preview;
        // The builder, the preview and the closing ')' are passed to a_2.f, whose result is
        // returned as the finished string.
        return a_2.f(stringBuilder0, preview, ')');
    }
}
