package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.CloudPasswordSetRequest

/**
 * The cloud password form's save, once [cloudPasswordAction] has checked the entries: sets
 * [newPassword] as the account's cloud (backup) password on the node, proving the old one with
 * [currentPassword] where [hasPassword]. On success the fields are cleared and [message] says so;
 * on failure [message] tells why and [isSuccess] is false. [busy] drops either way.
 */
internal suspend fun enableCloudBackup(
    context: Context, newPassword: MutableState<String>, currentPassword: MutableState<String>,
    hasPassword: MutableState<Boolean?>, message: MutableState<String?>, isSuccess: MutableState<Boolean>,
    confirmPassword: MutableState<String>, busy: MutableState<Boolean>,
) {
    val oldPassword = currentPassword.value.takeIf { hasPassword.value == true }
    runCatching { ApiClient.get(context).setCloudPassword(CloudPasswordSetRequest(newPassword.value, oldPassword)) }
        .onSuccess {
            hasPassword.value = it.set
            newPassword.value = ""
            confirmPassword.value = ""
            currentPassword.value = ""
            message.value = context.getString(R.string.cloud_pwd_saved)
            isSuccess.value = true
        }
        .onFailure {
            message.value = context.getString(R.string.common_error_prefix, it.message ?: it.javaClass.simpleName)
            isSuccess.value = false
        }
    busy.value = false
}
