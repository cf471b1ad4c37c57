/*
 * Immutable member entry holding an ethAddress plus an optional username and ensName, compared and
 * hashed over all three fields in declaration order.
 */
package app.chat3;

import org.bouncycastle.pqc.crypto.lms.a_2;
import app.util3.e_2;

public final class MemberItem {

    public final String ethAddress;

    public final String username;

    public final String ensName;

    /**
     * Only ethAddress goes through e_2.k; username and ensName may be null, and hashCode maps a
     * null to 0.
     */
    public MemberItem(String ethAddress, String username, String ensName) {
        e_2.k(ethAddress, "ethAddress");
        this.ethAddress = ethAddress;
        this.username = username;
        this.ensName = ensName;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MemberItem)) {
            return false;
        }
        MemberItem searchUserItem = (MemberItem) o;
        String ethAddress = searchUserItem.ethAddress;
        String ethAddress2 = this.ethAddress;
        if (!e_2.f(ethAddress2, ethAddress)) {
            return false;
        }
        String username = searchUserItem.username;
        String username2 = this.username;
        if (!e_2.f(username2, username)) {
            return false;
        }
        String ensName = searchUserItem.ensName;
        String ensName2 = this.ensName;
        if (!e_2.f(ensName2, ensName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String ethAddress = this.ethAddress;
        int hash = ethAddress.hashCode() * 31;
        String username = this.username;
        int hashedUsername;
        if (username == null) {
            hashedUsername = 0;
        } else {
            hashedUsername = username.hashCode();
        }
        int hashedUsername2 = (hash + hashedUsername) * 31;
        String ensName = this.ensName;
        int ensName2;
        if (ensName == null) {
            ensName2 = 0;
        } else {
            ensName2 = ensName.hashCode();
        }
        return hashedUsername2 + ensName2;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder0 = new StringBuilder("SearchUserItem(ethAddress=");
        String ethAddress = this.ethAddress;
        stringBuilder0.append(ethAddress);
        stringBuilder0.append(", username=");
        String username = this.username;
        stringBuilder0.append(username);
        stringBuilder0.append(", ensName=");
        String ensName = this.ensName;
        return a_2.f(stringBuilder0, ensName, ')');
    }
}
