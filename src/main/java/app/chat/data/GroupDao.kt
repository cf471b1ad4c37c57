/*
 * Declares reads and writes for chat groups, their members and per-member moderation, all keyed by
 * a group id string plus, for members and moderation, an addr. Every method except getGroup is
 * suspend, so the Java implementation takes a trailing Continuation and returns Object; getGroup
 * blocks the calling thread.
 */
package app.chat.data

import com.bratenor.messenger.data.entities.GroupEntity
import com.bratenor.messenger.data.entities.GroupMemberEntity
import com.bratenor.messenger.data.entities.GroupModerationEntity

/** Groups, their members and moderation, as AppDatabase.groupDao() hands them out; GroupDao_Impl runs them. */
interface GroupDao {
    /**
     * getGroupById, getById and findGroup return the same lookup, because the implementation
     * routes the latter two through getGroupById.
     */
    suspend fun getGroupById(id: String): GroupEntity?
    suspend fun getById(id: String): GroupEntity?
    suspend fun findGroup(id: String): GroupEntity?
    fun getGroup(id: String): GroupEntity?
    suspend fun getAll(): List<GroupEntity>
    /**
     * Delegates to getAll, which orders groups with the newest createdAt first.
     */
    suspend fun getAllGroups(): List<GroupEntity>
    suspend fun getMembers(groupId: String): List<GroupMemberEntity>
    suspend fun getModeration(groupId: String, addr: String): GroupModerationEntity?
    suspend fun getModerations(groupId: String): List<GroupModerationEntity>
    suspend fun getActiveGroupMemberAddrs(): List<String>
    suspend fun existsGroupSharedWith(addr: String): Boolean
    suspend fun insertGroup(group: GroupEntity)
    suspend fun insertMember(member: GroupMemberEntity)
    suspend fun insertModeration(moderation: GroupModerationEntity)
    suspend fun updateGroupName(groupId: String, name: String)
    suspend fun setNoForward(groupId: String, noForward: Boolean)
    suspend fun setSlowMode(groupId: String, slowModeSec: Int)
    suspend fun clearPendingFrom(groupId: String)
    suspend fun deleteMember(groupId: String, addr: String)
    suspend fun removeModeration(groupId: String, addr: String)
    suspend fun deleteModerations(groupId: String)
    suspend fun deleteMembers(groupId: String)
    suspend fun deleteGroupMessages(groupId: String)
    suspend fun deleteGroup(groupId: String)
}
