/*
 * Builds invite text from the reply's web link, app link and sender name, then passes it to
 * shareText with the chooser title.
 */
package app.chat.ui

import android.content.Context
import com.bratenor.messenger.network.helper.HelpInvite
import com.bratenor.messenger.network.helper.HelpInviteController

class ShareInviteAction(
    private val context: Context,
    private val guestState: HelpInviteController.GuestState,
    private val senderName: String?,
    private val chooserTitle: String,
) : Function0<Unit> {
    override fun invoke() {
        // Only a ShowReply state is accepted; any other state makes this cast throw
        // ClassCastException.
        val text = HelpInvite.shareText(
            (this.guestState as HelpInviteController.GuestState.ShowReply).webLink,
            this.guestState.appLink,
            senderName
        )
        shareText(this.context, text, this.chooserTitle)
    }
}
