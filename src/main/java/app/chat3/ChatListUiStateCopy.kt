package app.chat3

import com.bratenor.messenger.network.WsState

/** Kotlin callers change a [ChatListUiState] by name, as with a data class; any field left out stays. */
fun ChatListUiState.copy(
    chats: List<Any?> = this.chats,
    searchResults: List<Any?> = this.searchResults,
    messageHits: List<Any?> = this.messageHits,
    wsState: WsState = this.wsState,
    initialLoadDone: Boolean = this.initialLoadDone,
    showArchived: Boolean = this.showArchived,
    folders: List<Any?> = this.folders,
    activeFolder: String? = this.activeFolder,
    folderMembership: Map<*, *> = this.folderMembership,
    showRequests: Boolean = this.showRequests,
): ChatListUiState = ChatListUiState(
    chats, searchResults, messageHits, wsState, initialLoadDone, showArchived, folders, activeFolder, folderMembership,
    showRequests,
)

/** A [ChatListEntry] built by name, as Kotlin callers write it; no preview text, no inviter unless given. */
fun ChatListEntry(
    peerAddress: String, peerUsername: String?, peerLocalNickname: String?, lastTimestamp: Long, unreadCount: Int,
    archivedAt: Long?, pinnedAt: Long?, isGroup: Boolean, mutedUntil: Long?, isBot: Boolean, isRequest: Boolean,
    inviterAddr: String? = null, inviterName: String? = null,
): ChatListEntry = ChatListEntry(
    peerAddress, peerUsername, peerLocalNickname, null, lastTimestamp, unreadCount, archivedAt, pinnedAt, isGroup,
    mutedUntil, isBot, isRequest, inviterAddr, inviterName,
)

/** Kotlin callers change a [ChatListEntry]'s archive, pin and mute times by name; the rest stays. */
fun ChatListEntry.copy(archivedAt: Long? = this.archivedAt, pinnedAt: Long? = this.pinnedAt, mutedUntil: Long? = this.mutedUntil) =
    ChatListEntry.`copy$default`(this, archivedAt, pinnedAt, mutedUntil, 0x3FFF and (0x40 or 0x80 or 0x200).inv())
