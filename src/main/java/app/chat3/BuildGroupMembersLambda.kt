/*
 * Loads the current group, its members and their moderation records, then publishes one
 * GroupAdminSnapshot to groupNameState. Nothing is published if the group row or the own address
 * is missing. Each member row pairs the member with their user record, if one exists, and an owner
 * flag.
 */
package app.chat3

import app.identity.IdentityManager
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.GroupModerationEntity

internal suspend fun BuildGroupMembersLambda(groupRepo: ChatViewModel2) {
    val db = AppDatabase.getInstance(groupRepo.context)
    val group = db.groupDao().getGroupById(groupRepo.peerId) ?: return
    val members = db.groupDao().getMembers(groupRepo.peerId)
    val userDao = db.userDao()
    // Returns before publishing anything when no own address is known, so the previous snapshot
    // stays in place.
    val myAddr = IdentityManager.getEthAddress(groupRepo.context) ?: return
    val moderations = db.groupDao().getModerations(groupRepo.peerId)
    val moderationMap = HashMap<String, GroupModerationEntity>()
    // Keys are lowercased, so the lookup below matches whatever the address case; a later record
    // for the same address replaces an earlier one.
    moderations.forEach { moderationMap.put(it.addr.lowercase(), it) }
    val now = System.currentTimeMillis()
    val rows = ArrayList<MemberRow>(members.size)
    for (member in members) {
        val user = userDao.getUserById(member.addr)
        // Only future mutes survive: with now at 1000, a stored 900 becomes 0 and 1500 stays 1500;
        // a member with no record also gets 0.
        rows.add(
            MemberRow(
                addr = member.addr,
                username = user?.username,
                avatarBytes = user?.avatarBytes,
                isOwner = member.addr.equals(group.ownerAddr, ignoreCase = true),
                mutedUntil = moderationMap[member.addr.lowercase()]?.mutedUntil?.takeIf { it > now } ?: 0L,
            )
        )
    }
    groupRepo.groupNameState.value = GroupAdminSnapshot(
        groupName = group.name, ownerAddr = group.ownerAddr, myAddr = myAddr,
        members = rows, noForward = group.noForward, slowModeSec = group.slowModeSec,
    )
}
