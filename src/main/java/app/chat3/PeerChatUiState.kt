package app.chat3

import app.chat2.KeyChangeAlert
import app.crypto.KeyCheckResult
import com.bratenor.messenger.data.entities.GroupEntity

/**
 * What the chat screen shows besides the messages: [notices] (errors to show once each), the newest
 * message's id, and whether the peer's key changed ([keyCheck] says how).
 */
data class PeerChatUiState(val notices: List<String>, val latestId: String?, val keyChanged: Boolean, val keyCheck: KeyCheck?)

/** A key-change alert and what the check found. */
class KeyCheck(val alert: KeyChangeAlert, val result: KeyCheckResult)

/** A group chat: the group and its members with their roles. */
class GroupInfo(val group: GroupEntity, val members: List<Member>) {
    class Member(val address: String, val role: String)
}
