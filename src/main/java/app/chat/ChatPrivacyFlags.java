/*
 * Immutable value made of four privacy booleans and a paidMsgUnits count, compared, hashed and
 * printed over all five fields; copy$default builds a modified copy, choosing each field by a mask
 * bit between the instance and the passed arguments.
 */
package app.chat;

public final class ChatPrivacyFlags {
    public final boolean hideLastSeen;
    public final boolean hideReadReceipts;
    public final boolean hideTyping;
    public final long paidMsgUnits;
    public final boolean walletNotifyOff;

    /**
     * Parameter order differs from field order: walletNotifyOff comes fourth and paidMsgUnits
     * last, so positional callers must follow this signature.
     */
    public ChatPrivacyFlags(boolean hideLastSeen, boolean hideReadReceipts, boolean hideTyping, boolean walletNotifyOff, long paidMsgUnits) {
        this.hideLastSeen = hideLastSeen;
        this.hideReadReceipts = hideReadReceipts;
        this.hideTyping = hideTyping;
        this.walletNotifyOff = walletNotifyOff;
        this.paidMsgUnits = paidMsgUnits;
    }

    // Flags not selected in the mask are taken from the given instance; paidMsgUnits is reset to 0 unless selected
    public static ChatPrivacyFlags copy$default(ChatPrivacyFlags chatPrivacyFlags, boolean hideLastSeen, boolean hideReadReceipts, boolean hideTyping, boolean walletNotifyOff, int mask) {
        // A set bit takes the field from chatPrivacyFlags and ignores the argument; e.g. mask 5
        // (bits 1 and 4) keeps hideLastSeen and hideTyping from the instance, while
        // hideReadReceipts and walletNotifyOff come from the arguments.
        if ((mask & 1) != 0) {
            hideLastSeen = chatPrivacyFlags.hideLastSeen;
        }
        if ((mask & 2) != 0) {
            hideReadReceipts = chatPrivacyFlags.hideReadReceipts;
        }
        if ((mask & 4) != 0) {
            hideTyping = chatPrivacyFlags.hideTyping;
        }
        if ((mask & 8) != 0) {
            walletNotifyOff = chatPrivacyFlags.walletNotifyOff;
        }
        // There is no paidMsgUnits argument, so bit 16 chooses between keeping the instance's
        // value and 0; for example, mask 15 yields 0 units.
        long paidMsgUnits = (mask & 16) != 0 ? chatPrivacyFlags.paidMsgUnits : 0L;
        return new ChatPrivacyFlags(hideLastSeen, hideReadReceipts, hideTyping, walletNotifyOff, paidMsgUnits);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChatPrivacyFlags)) {
            return false;
        }
        ChatPrivacyFlags chatPrivacyFlags = (ChatPrivacyFlags) other;
        return this.hideLastSeen == chatPrivacyFlags.hideLastSeen && this.hideReadReceipts == chatPrivacyFlags.hideReadReceipts && this.hideTyping == chatPrivacyFlags.hideTyping && this.walletNotifyOff == chatPrivacyFlags.walletNotifyOff && this.paidMsgUnits == chatPrivacyFlags.paidMsgUnits;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in constructor order with multiplier 31, consistent with equals.
        return (((((((Boolean.hashCode(this.hideLastSeen) * 31) + Boolean.hashCode(this.hideReadReceipts)) * 31) + Boolean.hashCode(this.hideTyping)) * 31) + Boolean.hashCode(this.walletNotifyOff)) * 31) + Long.hashCode(this.paidMsgUnits);
    }

    @Override
    public final String toString() {
        return "Flags(hideLastSeen=" + this.hideLastSeen + ", hideReadReceipts=" + this.hideReadReceipts + ", hideTyping=" + this.hideTyping + ", walletNotifyOff=" + this.walletNotifyOff + ", paidMsgUnits=" + this.paidMsgUnits + ")";
    }
}
