/*
 * A function object that, when invoked, shares an issued help invite's web link and app link
 * together with a message through shareText, using the given title.
 */
package app.settings

import android.content.Context
import app.chat.ui.shareText
import com.bratenor.messenger.network.helper.HelpInvite
import com.bratenor.messenger.network.helper.HelpInviteController

class ShareInviteAction(
    private val context: Context,
    private val issued: HelpInviteController.HostState.Issued,
    private val message: String,
    private val title: String,
) : () -> Unit {
    /**
     * The links come from the Issued state captured at construction, so a reissued invite needs a
     * new action.
     */
    override fun invoke() {
        shareText(
            context,
            HelpInvite.shareText(issued.webLink, issued.appLink, message),
            title = title,
        )
    }
}
