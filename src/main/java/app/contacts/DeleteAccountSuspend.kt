package app.contacts

import app.chat.data.UserDao
import app.chat2.ChatRepository
import com.bratenor.messenger.data.entities.UserEntity

/** Stores [addr] for [entity]; when [addr] is not blank, resets the peer through [client] and ignores its failure. */
internal suspend fun deleteAccountSuspend(
    userDao: UserDao,
    entity: UserEntity,
    addr: String?,
    client: ChatRepository
) {
    // The address is stored even when null or blank; only the reset depends on it.
    userDao.setAddress(addr, entity.id)
    if (addr != null && !addr.isBlank()) {
        runCatching { client.resetPeer(entity.id) }
    }
}
