package app.chat

import android.content.Context
import app.sync.StatsPublisher
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.network.WebSocketManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Block that combines the sent-message count, the contact count, the group
 * membership counts and two local state flows, debounces the result by two
 * seconds and hands it to the web socket publisher.
 */
@OptIn(FlowPreview::class)
fun collectConversationStatsBlock(
    context: Context,
    manager: WebSocketManager,
): suspend CoroutineScope.() -> Unit = {
    val database = AppDatabase.getDatabase(context)
    val contacts = database.userDao().observeAll().map { it.size }.distinctUntilChanged()
    val sentCount = database.chatMetaDao().observeSentCount()
    val groupCounts = database.groupDao().observeMembershipCounts()
    combine(sentCount, contacts, groupCounts, LocalStatus.state, LocalSettings.state) { sent, contactCount, groups, status, settings ->
        LocalStats(sent, contactCount, groups, status, settings)
    }
        .debounce(2000L)
        .collect(StatsPublisher(6, manager, context))
}
