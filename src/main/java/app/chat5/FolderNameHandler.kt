/*
 * Receives a folder-name string and launches work in the view model's scope through ta_2.F. For
 * kind 0 it runs FolderMembershipUpdater with the contact's peer address and the name. For any
 * other kind it runs FolderCreator with the name and a members value that oa_2.v builds from that
 * address.
 */
package app.chat5

import androidx.lifecycle.viewModelScope
import app.chat3.ChatListEntry
import app.chat3.ChatListViewModel
import app.chat3.FolderCreator
import app.chat3.FolderMembershipUpdater
import app.core.oa_2
import app.core.ta_2

class FolderNameHandler(
    private val viewModel: ChatListViewModel,
    private val contact: ChatListEntry,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(input: String) {
        when (kind) {
            0 -> {
                val peerAddress = contact.peerAddress
                ta_2.F(viewModel.viewModelScope, null, 0, FolderMembershipUpdater(viewModel, peerAddress, input, null), 3)
            }
            else -> {
                val members = oa_2.v(contact.peerAddress)
                ta_2.F(viewModel.viewModelScope, null, 0, FolderCreator(viewModel, input, members, null), 3)
            }
        }
    }
}
