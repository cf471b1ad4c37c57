/*
 * When showToast is true, shows toastText in a short toast. Otherwise it starts a video group call
 * for the given group through startGroupCall.
 */
package app.chat4

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.call.CallMedia
import app.stats.startGroupCall
import app.chat3.GroupInfo
import androidx.activity.compose.ManagedActivityResultLauncher

class ShowToastOrDialog(
    val showToast: Boolean,
    val context: Context,
    val toastText: String,
    val groupId: String,
    val groupName: String,
    val callback: b.m_2,
    val callState: State<Any?>,
    val participants: State<Any?>,
    val isLoading: MutableState<Boolean>,
) : Function0<Unit> {
    override operator fun invoke() {
        if (this.showToast) {
            Toast.makeText(this.context, this.toastText, 0).show()
        } else {
            // The stored values are cast to the types startGroupCall expects. callback becomes a
            // launcher for string-array requests that returns a string-to-Boolean map, callState a
            // Boolean state, participants a GroupInfo state and isLoading a CallMedia state.
            // Callers must supply values of those types.
            @Suppress("UNCHECKED_CAST")
            startGroupCall(
                this.context,
                this.groupId,
                this.groupName,
                this.callback as ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
                this.callState as State<Boolean>,
                this.participants as State<GroupInfo?>,
                this.isLoading as MutableState<CallMedia?>,
                CallMedia.VIDEO,
            )
        }
    }
}
