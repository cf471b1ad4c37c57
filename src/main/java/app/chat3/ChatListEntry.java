/*
 * Immutable row describing one chat in a list: the peer's address and names, a preview of the last
 * message with its time, an unread count, nullable archive, pin and mute times, group, bot and
 * request flags, and an inviter's address and name. Two helpers build instances from bit masks.
 * The second constructor blanks chosen fields, and copy$default clones an entry while supplying
 * new archivedAt, pinnedAt or mutedUntil values. equals, hashCode and toString each walk all
 * fourteen fields in the same order, so a new field has to be added to all three and to both mask
 * helpers for them to stay consistent.
 */
package app.chat3;

import app.ui3.HashCombiner;
import org.bouncycastle.pqc.crypto.lms.a_2;
import app.util3.e_2;

public final class ChatListEntry {

    /**
     * Null when no archive time is held; copy$default is one of the three ways callers can change
     * it, using bit 0x40.
     */
    public final Long archivedAt;

    public final String inviterAddr;

    public final String inviterName;

    public final boolean isBot;

    public final boolean isGroup;

    public final boolean isRequest;

    /**
     * Plain int with no range check here; copy$default resets it to 0 when bit 0x20 is clear.
     */
    public final int unreadCount;

    /**
     * copy$default yields 0 here when bit 0x10 is clear, and hashCode feeds it to
     * HashCombiner.combineLong.
     */
    public final long lastTimestamp;

    /**
     * The masked constructor always passes null for this field, so a preview can only come from
     * the full constructor or from copy$default with bit 0x8 set.
     */
    public final String lastDecryptedPreview;

    /**
     * The only field passed to e_2.k in the constructor, and the only one whose hashCode is called
     * with no null branch.
     */
    public final String peerAddress;

    public final String peerLocalNickname;

    public final String peerUsername;

    public final Long pinnedAt;

    /**
     * Nullable like archivedAt and pinnedAt; copy$default takes the caller's value when bit 0x200
     * is clear.
     */
    public final Long mutedUntil;

    /**
     * Stores every argument as given; only peerAddress goes through e_2.k first.
     */
    public ChatListEntry(String peerAddress, String peerUsername, String peerLocalNickname, String lastDecryptedPreview, long lastTimestamp, int unreadCount, Long archivedAt, Long pinnedAt, boolean isGroup, Long mutedUntil, boolean isBot, boolean isRequest, String inviterAddr, String inviterName) {
        e_2.k(peerAddress, "peerAddress");
        this.peerAddress = peerAddress;
        this.peerUsername = peerUsername;
        this.peerLocalNickname = peerLocalNickname;
        this.lastDecryptedPreview = lastDecryptedPreview;
        this.lastTimestamp = lastTimestamp;
        this.unreadCount = unreadCount;
        this.archivedAt = archivedAt;
        this.pinnedAt = pinnedAt;
        this.isGroup = isGroup;
        this.mutedUntil = mutedUntil;
        this.isBot = isBot;
        this.isRequest = isRequest;
        this.inviterAddr = inviterAddr;
        this.inviterName = inviterName;
    }

    /**
     * Here a set bit replaces the argument with null or false, the reverse of copy$default. Bit
     * 0x4 drops peerLocalNickname, and bits 0x40 through 0x2000 drop archivedAt, pinnedAt,
     * isGroup, mutedUntil, isBot, isRequest, inviterAddr and inviterName. Bits 0x1, 0x2, 0x8, 0x10
     * and 0x20 have no effect, and lastDecryptedPreview is null whatever the mask. Example: mask
     * 0x240 gives null archivedAt and mutedUntil but keeps the given pinnedAt.
     */
    public ChatListEntry(String peerAddress, String peerUsername, String peerLocalNickname, long lastTimestamp, int unreadCount, Long archivedAt, Long pinnedAt, boolean isGroup, Long mutedUntil, boolean isBot, boolean isRequest, String inviterAddr, String inviterName, int mask) {
        this(peerAddress, peerUsername, (mask & 4) != 0 ? null : peerLocalNickname, null, lastTimestamp, unreadCount,
                (mask & 0x40) != 0 ? null : archivedAt, (mask & 0x80) != 0 ? null : pinnedAt, (mask & 0x100) == 0 && isGroup,
                (mask & 0x200) != 0 ? null : mutedUntil, (mask & 0x400) == 0 && isBot, (mask & 0x800) == 0 && isRequest,
                (mask & 0x1000) != 0 ? null : inviterAddr, (mask & 0x2000) != 0 ? null : inviterName);
    }

    // Set bits in mask keep the entry's own values; cleared bits take the given value or an empty default.
    public static ChatListEntry copy$default(ChatListEntry chatListEntry, Long archivedAt, Long pinnedAt, Long mutedUntil, int mask) {
        // With bit 0x1 clear, peerAddress becomes null, and that null reaches e_2.k below before
        // any entry is built.
        String peerAddress3 = (mask & 1) != 0 ? chatListEntry.peerAddress : null;
        String peerUsername3 = (mask & 2) != 0 ? chatListEntry.peerUsername : null;
        String peerLocalNickname3 = (mask & 4) != 0 ? chatListEntry.peerLocalNickname : null;
        String lastDecryptedPreview3 = (mask & 8) != 0 ? chatListEntry.lastDecryptedPreview : null;
        long lastTimestamp3 = (mask & 16) != 0 ? chatListEntry.lastTimestamp : 0L;
        int unreadCount3 = (mask & 0x20) != 0 ? chatListEntry.unreadCount : 0;
        // Only archivedAt, pinnedAt and mutedUntil take a caller value; every other cleared bit
        // falls back to null, 0 or false. Example: mask 0x3FBF sets every bit except 0x40, so the
        // copy keeps all fourteen fields but takes archivedAt from the argument, and passing null
        // there yields an entry with no archive time.
        Long archivedAt4 = (mask & 0x40) != 0 ? chatListEntry.archivedAt : archivedAt;
        Long pinnedAt4 = (mask & 0x80) != 0 ? chatListEntry.pinnedAt : pinnedAt;
        boolean isGroup4 = (mask & 0x100) != 0 ? chatListEntry.isGroup : false;
        Long mutedUntil3 = (mask & 0x200) != 0 ? chatListEntry.mutedUntil : mutedUntil;
        boolean isBot4 = (mask & 0x400) != 0 ? chatListEntry.isBot : false;
        boolean isRequest3 = (mask & 0x800) != 0 ? chatListEntry.isRequest : false;
        String inviterAddr4 = (mask & 0x1000) != 0 ? chatListEntry.inviterAddr : null;
        String inviterName4 = (mask & 0x2000) != 0 ? chatListEntry.inviterName : null;
        // Runs after all fields are chosen, so the check sees the final peerAddress rather than
        // the original entry's.
        e_2.k(peerAddress3, "peerAddress");
        return new ChatListEntry(peerAddress3, peerUsername3, peerLocalNickname3, lastDecryptedPreview3, lastTimestamp3, unreadCount3, archivedAt4, pinnedAt4, isGroup4, mutedUntil3, isBot4, isRequest3, inviterAddr4, inviterName4);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatListEntry)) {
            return false;
        }
        ChatListEntry chatListEntry = (ChatListEntry) o;
        String peerAddress = chatListEntry.peerAddress;
        String peerAddress2 = this.peerAddress;
        if (!e_2.f(peerAddress2, peerAddress)) {
            return false;
        }
        String peerUsername = chatListEntry.peerUsername;
        String peerUsername2 = this.peerUsername;
        if (!e_2.f(peerUsername2, peerUsername)) {
            return false;
        }
        String peerLocalNickname = chatListEntry.peerLocalNickname;
        String peerLocalNickname2 = this.peerLocalNickname;
        if (!e_2.f(peerLocalNickname2, peerLocalNickname)) {
            return false;
        }
        String lastDecryptedPreview = chatListEntry.lastDecryptedPreview;
        String lastDecryptedPreview2 = this.lastDecryptedPreview;
        if (!e_2.f(lastDecryptedPreview2, lastDecryptedPreview)) {
            return false;
        }
        long lastTimestamp = chatListEntry.lastTimestamp;
        long lastTimestamp2 = this.lastTimestamp;
        if (lastTimestamp2 != lastTimestamp) {
            return false;
        }
        int unreadCount = chatListEntry.unreadCount;
        int unreadCount2 = this.unreadCount;
        if (unreadCount2 != unreadCount) {
            return false;
        }
        Long archivedAt = chatListEntry.archivedAt;
        Long archivedAt2 = this.archivedAt;
        if (!e_2.f(archivedAt2, archivedAt)) {
            return false;
        }
        Long pinnedAt = chatListEntry.pinnedAt;
        Long pinnedAt2 = this.pinnedAt;
        if (!e_2.f(pinnedAt2, pinnedAt)) {
            return false;
        }
        boolean isGroup = chatListEntry.isGroup;
        boolean isGroup2 = this.isGroup;
        if (isGroup2 != isGroup) {
            return false;
        }
        Long mutedUntil = chatListEntry.mutedUntil;
        Long mutedUntil2 = this.mutedUntil;
        if (!e_2.f(mutedUntil2, mutedUntil)) {
            return false;
        }
        boolean isBot = chatListEntry.isBot;
        boolean isBot2 = this.isBot;
        if (isBot2 != isBot) {
            return false;
        }
        boolean isRequest = chatListEntry.isRequest;
        boolean isRequest2 = this.isRequest;
        if (isRequest2 != isRequest) {
            return false;
        }
        String inviterAddr = chatListEntry.inviterAddr;
        String inviterAddr2 = this.inviterAddr;
        if (!e_2.f(inviterAddr2, inviterAddr)) {
            return false;
        }
        String inviterName = chatListEntry.inviterName;
        String inviterName2 = this.inviterName;
        if (!e_2.f(inviterName2, inviterName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String peerAddress = this.peerAddress;
        int hash = peerAddress.hashCode() * 31;
        String peerUsername = this.peerUsername;
        int hashedPeerUsername;
        if (peerUsername == null) {
            hashedPeerUsername = 0;
        } else {
            hashedPeerUsername = peerUsername.hashCode();
        }
        int hashedPeerUsername2 = (hash + hashedPeerUsername) * 31;
        String peerLocalNickname = this.peerLocalNickname;
        int hashedPeerLocalNickname;
        if (peerLocalNickname == null) {
            hashedPeerLocalNickname = 0;
        } else {
            hashedPeerLocalNickname = peerLocalNickname.hashCode();
        }
        int hashedPeerLocalNickname2 = (hashedPeerUsername2 + hashedPeerLocalNickname) * 31;
        String lastDecryptedPreview = this.lastDecryptedPreview;
        int hashedLastDecryptedPreview;
        if (lastDecryptedPreview == null) {
            hashedLastDecryptedPreview = 0;
        } else {
            hashedLastDecryptedPreview = lastDecryptedPreview.hashCode();
        }
        int hashedLastDecryptedPreview2 = (hashedPeerLocalNickname2 + hashedLastDecryptedPreview) * 31;
        long lastTimestamp = this.lastTimestamp;
        // The step order has to match the field order in equals only for readability; what matters
        // is that equal entries feed identical values here, which holds because every field is
        // included.
        int timestamp = HashCombiner.combineLong(lastTimestamp, hashedLastDecryptedPreview2, 31);
        int unreadCount = this.unreadCount;
        int unreadCount2 = HashCombiner.combineInt(unreadCount, timestamp, 31);
        Long archivedAt = this.archivedAt;
        int hashedArchivedAt;
        if (archivedAt == null) {
            hashedArchivedAt = 0;
        } else {
            hashedArchivedAt = archivedAt.hashCode();
        }
        int hashedArchivedAt2 = (unreadCount2 + hashedArchivedAt) * 31;
        Long pinnedAt = this.pinnedAt;
        int hashedPinnedAt;
        if (pinnedAt == null) {
            hashedPinnedAt = 0;
        } else {
            hashedPinnedAt = pinnedAt.hashCode();
        }
        int hashedPinnedAt2 = (hashedArchivedAt2 + hashedPinnedAt) * 31;
        boolean isGroup = this.isGroup;
        int isGroup2 = HashCombiner.combineBoolean(isGroup, hashedPinnedAt2, 31);
        Long mutedUntil = this.mutedUntil;
        int hashedMutedUntil;
        if (mutedUntil == null) {
            hashedMutedUntil = 0;
        } else {
            hashedMutedUntil = mutedUntil.hashCode();
        }
        int hashedMutedUntil2 = (isGroup2 + hashedMutedUntil) * 31;
        boolean isBot = this.isBot;
        int isBot2 = HashCombiner.combineBoolean(isBot, hashedMutedUntil2, 31);
        boolean isRequest = this.isRequest;
        int isRequest2 = HashCombiner.combineBoolean(isRequest, isBot2, 31);
        String inviterAddr = this.inviterAddr;
        int hashedInviterAddr;
        if (inviterAddr == null) {
            hashedInviterAddr = 0;
        } else {
            hashedInviterAddr = inviterAddr.hashCode();
        }
        int hashedInviterAddr2 = (isRequest2 + hashedInviterAddr) * 31;
        String inviterName = this.inviterName;
        int inviterName2;
        if (inviterName == null) {
            inviterName2 = 0;
        } else {
            inviterName2 = inviterName.hashCode();
        }
        return hashedInviterAddr2 + inviterName2;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder0 = new StringBuilder("ChatListEntry(peerAddress=");
        String peerAddress = this.peerAddress;
        stringBuilder0.append(peerAddress);
        stringBuilder0.append(", peerUsername=");
        String peerUsername = this.peerUsername;
        stringBuilder0.append(peerUsername);
        stringBuilder0.append(", peerLocalNickname=");
        String peerLocalNickname = this.peerLocalNickname;
        stringBuilder0.append(peerLocalNickname);
        stringBuilder0.append(", lastDecryptedPreview=");
        String lastDecryptedPreview = this.lastDecryptedPreview;
        stringBuilder0.append(lastDecryptedPreview);
        stringBuilder0.append(", lastTimestamp=");
        long lastTimestamp = this.lastTimestamp;
        stringBuilder0.append(lastTimestamp);
        stringBuilder0.append(", unreadCount=");
        int unreadCount = this.unreadCount;
        stringBuilder0.append(unreadCount);
        stringBuilder0.append(", archivedAt=");
        Long archivedAt = this.archivedAt;
        stringBuilder0.append(archivedAt);
        stringBuilder0.append(", pinnedAt=");
        Long pinnedAt = this.pinnedAt;
        stringBuilder0.append(pinnedAt);
        stringBuilder0.append(", isGroup=");
        boolean isGroup = this.isGroup;
        stringBuilder0.append(isGroup);
        stringBuilder0.append(", mutedUntil=");
        Long mutedUntil = this.mutedUntil;
        stringBuilder0.append(mutedUntil);
        stringBuilder0.append(", isBot=");
        boolean isBot = this.isBot;
        stringBuilder0.append(isBot);
        stringBuilder0.append(", isRequest=");
        boolean isRequest = this.isRequest;
        stringBuilder0.append(isRequest);
        stringBuilder0.append(", inviterAddr=");
        String inviterAddr = this.inviterAddr;
        stringBuilder0.append(inviterAddr);
        stringBuilder0.append(", inviterName=");
        String inviterName = this.inviterName;
        return a_2.f(stringBuilder0, inviterName, ')');
    }
}
