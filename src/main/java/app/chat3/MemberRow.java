/*
 * Immutable row for one group member: an address, an optional username, optional avatar bytes, an
 * owner flag and a mute-until time as a long. equals, hashCode and toString run over the five
 * fields in declaration order. The avatar's hash comes from its byte contents via Arrays.hashCode,
 * and its printed form lists every byte.
 */
package app.chat3;

import app.ui3.HashCombiner;
import java.util.Arrays;
import app.util3.e_2;

public final class MemberRow {

    public final String addr;

    public final String username;

    /**
     * May be null; hashCode then contributes 0, and Arrays.toString prints the text null.
     */
    public final byte[] avatarBytes;

    public final boolean isOwner;

    /**
     * Plain long rather than nullable as in ChatListEntry; Long.hashCode folds its upper and lower
     * 32 bits with XOR.
     */
    public final long mutedUntil;

    /**
     * Only addr passes through e_2.k; the rest are stored as given, including the avatar array
     * reference.
     */
    public MemberRow(String addr, String username, byte[] avatarBytes, boolean isOwner, long mutedUntil) {
        e_2.k(addr, "addr");
        this.addr = addr;
        this.username = username;
        this.avatarBytes = avatarBytes;
        this.isOwner = isOwner;
        this.mutedUntil = mutedUntil;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MemberRow)) {
            return false;
        }
        MemberRow memberRow = (MemberRow) o;
        String addr = memberRow.addr;
        String addr2 = this.addr;
        if (!e_2.f(addr2, addr)) {
            return false;
        }
        String username = memberRow.username;
        String username2 = this.username;
        if (!e_2.f(username2, username)) {
            return false;
        }
        byte[] avatarBytes = memberRow.avatarBytes;
        byte[] avatarBytes2 = this.avatarBytes;
        if (!e_2.f(avatarBytes2, avatarBytes)) {
            return false;
        }
        boolean isOwner = memberRow.isOwner;
        boolean isOwner2 = this.isOwner;
        if (isOwner2 != isOwner) {
            return false;
        }
        long mutedUntil = memberRow.mutedUntil;
        long mutedUntil2 = this.mutedUntil;
        return mutedUntil2 == mutedUntil;
    }

    @Override
    public final int hashCode() {
        String addr = this.addr;
        int hash = addr.hashCode() * 31;
        String username = this.username;
        int hashedUsername;
        if (username == null) {
            hashedUsername = 0;
        } else {
            hashedUsername = username.hashCode();
        }
        int hashedUsername2 = (hash + hashedUsername) * 31;
        byte[] avatarBytes = this.avatarBytes;
        int hashedAvatarBytes;
        if (avatarBytes != null) {
            hashedAvatarBytes = Arrays.hashCode(avatarBytes);
        } else {
            hashedAvatarBytes = 0;
        }
        int hashedAvatarBytes2 = (hashedUsername2 + hashedAvatarBytes) * 31;
        boolean isOwner = this.isOwner;
        int owner = HashCombiner.combineBoolean(isOwner, hashedAvatarBytes2, 31);
        long mutedUntil = this.mutedUntil;
        int mutedUntil2 = Long.hashCode(mutedUntil);
        return owner + mutedUntil2;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder0 = new StringBuilder("MemberRow(addr=");
        String addr = this.addr;
        stringBuilder0.append(addr);
        stringBuilder0.append(", username=");
        String username = this.username;
        stringBuilder0.append(username);
        stringBuilder0.append(", avatarBytes=");
        byte[] avatarBytes = this.avatarBytes;
        // The printed form holds one number per avatar byte, so large avatars make long strings.
        stringBuilder0.append(Arrays.toString(avatarBytes));
        stringBuilder0.append(", isOwner=");
        boolean isOwner = this.isOwner;
        stringBuilder0.append(isOwner);
        stringBuilder0.append(", mutedUntil=");
        long mutedUntil = this.mutedUntil;
        return HashCombiner.appendLongAndClose(stringBuilder0, mutedUntil, ')');
    }
}
