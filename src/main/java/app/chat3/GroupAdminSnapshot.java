/*
 * Immutable view of a group's admin settings: its name, the owner's address, the current user's
 * address, a member list, a no-forward flag and a slow-mode interval in seconds. equals, hashCode
 * and toString handle the six fields in the same order. The member list is compared through e_2.f
 * and hashed through HashCombiner.combineList, so its elements' own equality decides whether two
 * snapshots match.
 */
package app.chat3;

import app.ui3.HashCombiner;
import java.util.List;
import org.bouncycastle.pqc.crypto.lms.a_2;
import app.util3.e_2;

public final class GroupAdminSnapshot {

    /**
     * Raw List stored by reference from the constructor, so later changes made through another
     * reference to the same list show up in equals and hashCode.
     */
    public final List members;

    public final String groupName;

    public final String ownerAddr;

    public final String myAddr;

    public final boolean noForward;

    /**
     * No range check here; its Integer.hashCode, which is the value itself, is added as the last
     * hash step.
     */
    public final int slowModeSec;

    /**
     * All four reference arguments pass through e_2.k with their names; the two primitives are
     * stored directly.
     */
    public GroupAdminSnapshot(String groupName, String ownerAddr, String myAddr, List members, boolean noForward, int slowModeSec) {
        e_2.k(groupName, "groupName");
        e_2.k(ownerAddr, "ownerAddr");
        e_2.k(myAddr, "myAddr");
        e_2.k(members, "members");
        this.groupName = groupName;
        this.ownerAddr = ownerAddr;
        this.myAddr = myAddr;
        this.members = members;
        this.noForward = noForward;
        this.slowModeSec = slowModeSec;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GroupAdminSnapshot)) {
            return false;
        }
        GroupAdminSnapshot groupAdminSnapshot = (GroupAdminSnapshot) o;
        String groupName = groupAdminSnapshot.groupName;
        String groupName2 = this.groupName;
        if (!e_2.f(groupName2, groupName)) {
            return false;
        }
        String ownerAddr = groupAdminSnapshot.ownerAddr;
        String ownerAddr2 = this.ownerAddr;
        if (!e_2.f(ownerAddr2, ownerAddr)) {
            return false;
        }
        String myAddr = groupAdminSnapshot.myAddr;
        String myAddr2 = this.myAddr;
        if (!e_2.f(myAddr2, myAddr)) {
            return false;
        }
        List members = groupAdminSnapshot.members;
        List members2 = this.members;
        if (!e_2.f(members2, members)) {
            return false;
        }
        boolean noForward = groupAdminSnapshot.noForward;
        boolean noForward2 = this.noForward;
        if (noForward2 != noForward) {
            return false;
        }
        int slowModeSec = groupAdminSnapshot.slowModeSec;
        int slowModeSec2 = this.slowModeSec;
        return slowModeSec2 == slowModeSec;
    }

    @Override
    public final int hashCode() {
        String groupName = this.groupName;
        int hash = groupName.hashCode() * 31;
        String ownerAddr = this.ownerAddr;
        int hashedOwnerAddr = a_2.a(ownerAddr, hash, 31);
        String myAddr = this.myAddr;
        int hashedMyAddr = a_2.a(myAddr, hashedOwnerAddr, 31);
        List members = this.members;
        int members2 = HashCombiner.combineList(members, hashedMyAddr, 31);
        boolean noForward = this.noForward;
        int noForward2 = HashCombiner.combineBoolean(noForward, members2, 31);
        int slowModeSec = this.slowModeSec;
        int slowModeSec2 = Integer.hashCode(slowModeSec);
        return noForward2 + slowModeSec2;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder0 = new StringBuilder("GroupAdminSnapshot(groupName=");
        String groupName = this.groupName;
        stringBuilder0.append(groupName);
        stringBuilder0.append(", ownerAddr=");
        String ownerAddr = this.ownerAddr;
        stringBuilder0.append(ownerAddr);
        stringBuilder0.append(", myAddr=");
        String myAddr = this.myAddr;
        stringBuilder0.append(myAddr);
        stringBuilder0.append(", members=");
        List members = this.members;
        stringBuilder0.append(members);
        stringBuilder0.append(", noForward=");
        boolean noForward = this.noForward;
        stringBuilder0.append(noForward);
        stringBuilder0.append(", slowModeSec=");
        int slowModeSec = this.slowModeSec;
        return HashCombiner.appendAndClose(stringBuilder0, slowModeSec, ')');
    }
}
