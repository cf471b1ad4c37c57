package app.chat3

import app.chat.data.GroupDao
import app.chat.data.MessageDao2
import app.chat.data.UserDao
import app.wallet.Identity
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.EnsResolver
import kotlinx.coroutines.flow.update

// Runs in two phases:
//   Phase 1: local search over decrypted message plaintexts.
//   Phase 2: network lookup for matching users, then ENS reverse
//            resolution of their addresses.
//
// A failure in either phase is swallowed; that phase's results are
// simply not updated.
class MessageSearchJob(
    private val viewModel: ChatListViewModel,
    private val query: String,
) {
    suspend fun run() {
        // Queries shorter than two characters clear both result lists and return without touching
        // the database or network.
        if (query.length < 2) {
            viewModel.mutableState.update {
                it.copy(searchResults = emptyList(), messageHits = emptyList())
            }
            return
        }
        // Phase 1 - local SQL search.
        runCatching {
            val context = viewModel.context
            val db = AppDatabase.getDatabase(context)
            val messageDao = db.messageDao()
            val userDao = db.userDao()
            val groupDao = db.groupDao()
            val myAddr = Identity.getEthAddress(context) ?: ""

            // Plaintext LIKE match, newest first, at most 100 rows.
            val rows: List<MessageEntity> =
                messageDao.searchPlaintext(query)
            // Rows with null plaintext or plaintext starting with "rf-" are dropped, so control
            // strings such as poll votes never show as hits.
            val hits = rows
                .filter { (it.plaintext ?: return@filter false).let { p -> !p.startsWith("rf-") } }
                .map { m ->
                    val peer = if (m.senderId.equals(myAddr, ignoreCase = true)) {
                        m.recipientId
                    } else {
                        m.senderId
                    }
                    // Falls back from user name to group name, and is null when neither is found.
                    val userName = userDao.findUserById(peer)?.username
                        ?: groupDao.getGroupById(peer)?.name
                    // The snippet is at most the first 120 characters of the plaintext.
                    MessageHit(
                        m.id,
                        peer,
                        userName,
                        (m.plaintext ?: "").take(120),
                        m.timestamp,
                    )
                }
            viewModel.mutableState.update { it.copy(messageHits = hits) }
        }

        // Phase 2 - remote user lookup, then ENS reverse resolution.
        runCatching {
            val remote = ApiClient.get(viewModel.context).searchUsers(query)
            val basic = remote.map { MemberItem(it.ethAddress, it.username, null) }
            // Plain results are published before the ENS lookups, so a lookup failure leaves them
            // shown without ENS names.
            viewModel.mutableState.update { it.copy(searchResults = basic) }
            val withEns = basic.map {
                MemberItem(it.ethAddress, it.username, EnsResolver.reverseResolve(it.ethAddress))
            }
            viewModel.mutableState.update { it.copy(searchResults = withEns) }
        }
    }
}
