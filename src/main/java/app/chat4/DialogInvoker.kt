/*
 * Acts as a restart lambda that picks a sheet by mode: 0 shows the reactions sheet and any other
 * value shows the messages sheet. Both receive the items, the callback and requestCode with its
 * lowest bit set as the changed flags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat4

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.ChatDialogs

class DialogInvoker(val items: List<Any?>, val onResult: () -> Unit, val requestCode: Int, val mode: Int) :
    Function2<Composer, Int, Unit> {
    override operator fun invoke(p0: Composer, p1: Int) {
        if (mode == 0) {
            ChatDialogs.showReactionsSheet(this.items, this.onResult, p0, updateChangedFlags(this.requestCode or 1))
        } else {
            ChatDialogs.showMessagesSheet(this.items, this.onResult, p0, updateChangedFlags(this.requestCode or 1))
        }
    }
}
