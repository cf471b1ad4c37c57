/*
 * Forwards the group settings data and callbacks unchanged to ChatDialogs.showGroupSettings and
 * adds no state of its own.
 */
package app.chat4

import app.chat3.GroupAdminSnapshot
import app.core.ChatDialogs

/**
 * All arguments are passed by position, so reordering the parameters here or in showGroupSettings
 * could silently swap same-typed callbacks such as onEditTitle and onEditDesc.
 */
@androidx.compose.runtime.Composable
private fun ChatScreenContent2(
    addressFull: String,
    state: GroupAdminSnapshot,
    items: List<*>,
    onTab: (Int) -> Unit,
    onEditTitle: (String) -> Unit,
    onEditDesc: (String) -> Unit,
    onEditAvatar: (ByteArray) -> Unit,
    onLoadMembers: () -> Unit,
    onRemoveMember: (String) -> Unit,
    onCreateLink: (String, Int) -> Unit,
    onCopyLink: (String) -> Unit,
    onHidePayLater: () -> Unit,
) = ChatDialogs.showGroupSettings(addressFull, state, items, onTab, onEditTitle, onEditDesc, onEditAvatar, onLoadMembers, onRemoveMember, onCreateLink, onCopyLink, onHidePayLater)
