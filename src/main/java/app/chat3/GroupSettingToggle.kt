/*
 * Flips the group's noForward flag, a missing group counting as false, then calls
 * maybeSendReadReceipt on success or onError otherwise.
 */
package app.chat3

/**
 * Local function of [ChatViewModel2.ChatViewModel2] (group setting toggle).
 */
suspend fun groupSettingToggle(owner: ChatViewModel2, onError: (String) -> Unit) {
    val currentSetting = owner.groupInfo.value?.group?.noForward ?: false
    val result = runCatching {
        owner.messageSender.setGroupNoForward(owner.socket, owner.peerId, !currentSetting)
    }
    // A thrown exception and a false return both count as failure.
    if (result.getOrDefault(false)) {
        owner.maybeSendReadReceipt()
    } else {
        onError("Failed to update group setting")
    }
}
