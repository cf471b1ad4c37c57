package app.nav

import flow.SharedFlowHolder
import navigation.InviteRequest

/** Deep links and notification taps for the navigation graph to open. */
object InviteDispatcher : SharedFlowHolder<InviteRequest>() {
    @JvmField val instance = this
}

/** Open the chat with [address]. */
data class ChatInvite(@JvmField val address: String) : InviteRequest

/** Add [address] as a contact. */
data class ContactInvite(@JvmField val address: String) : InviteRequest

/** Open the wallet. */
object WalletOpenRequest : InviteRequest {
    @JvmField val instance = this
}
