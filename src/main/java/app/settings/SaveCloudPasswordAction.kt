/*
 * Wraps the form's eight states, context and scope as a no-argument function for a button. Each
 * call forwards them unchanged, in constructor order, to cloudPasswordAction. It passes the state
 * holders themselves, not their values, so that function can read and update the form.
 */
package app.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import app.contacts.cloudPasswordAction
import kotlinx.coroutines.CoroutineScope

/** The cloud password form's save button (app.chat.ui.ScreenContent, variant 1): runs [cloudPasswordAction] on the form's states. */
class SaveCloudPasswordAction(
    private val context: Context,
    private val newPassword: MutableState<String>,
    private val message: MutableState<String?>,
    private val isSuccess: MutableState<Boolean>,
    private val confirmPassword: MutableState<String>,
    private val loading: MutableState<Boolean>,
    private val currentPassword: MutableState<String>,
    private val hasPassword: MutableState<Boolean?>,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() =
        cloudPasswordAction(context, newPassword, message, isSuccess, confirmPassword, loading, currentPassword, hasPassword, scope)
}
