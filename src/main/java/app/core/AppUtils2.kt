package app.core

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.deadman.BiometricAuthCallback
import app.deadman.NoOpAction
import com.bratenor.messenger.foss.R
import java.io.File

/** File and biometric helpers of the chat and lock screens. */
object AppUtils2 {
    @JvmStatic
    fun writeFileBytes(file: File, bytes: ByteArray) = file.writeBytes(bytes)

    /**
     * The app lock's biometric prompt: success runs [onSuccess] (through BiometricAuthCallback, which
     * clears the PIN lock first), an error runs [onError]. The prompt needs a FragmentActivity; from
     * any other context nothing is shown and the PIN screen stays.
     */
    @JvmStatic
    fun authenticateBiometric(ctx: Context, onSuccess: () -> Unit, onError: NoOpAction) {
        val activity = ctx as? FragmentActivity ?: return
        BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), BiometricAuthCallback(onSuccess, onError))
            .authenticate(
                BiometricPrompt.PromptInfo.Builder()
                    .setTitle(activity.getString(R.string.applock_title))
                    .setSubtitle(activity.getString(R.string.applock_biometric))
                    .setNegativeButtonText(activity.getString(android.R.string.cancel))
                    .build()
            )
    }
}
