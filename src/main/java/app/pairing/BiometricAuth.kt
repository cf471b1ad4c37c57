/*
 * Wraps the callback-based BiometricPrompt in a suspending call that resumes with the user's
 * result. A context that is not a FragmentActivity returns false at once, without showing a
 * prompt.
 */
package app.pairing

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bratenor.messenger.foss.R
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** The biometric prompt before pairing: true once the user authenticates; false when cancelled or not shown. */
object BiometricAuth {
    suspend fun authenticate(context: Context): Boolean {
        val activity = context as? FragmentActivity ?: return false
        return suspendCancellableCoroutine { cont ->
            val prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    // The isActive check stops a second resume, which would throw, and skips
                    // resuming after cancellation.
                    if (cont.isActive) cont.resume(true)
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    // Any error, including the Cancel button, resolves to false. Failed attempts
                    // are not handled, so a rejected fingerprint leaves the prompt open and the
                    // call waiting.
                    if (cont.isActive) cont.resume(false)
                }
            })
            prompt.authenticate(
                BiometricPrompt.PromptInfo.Builder()
                    .setTitle(activity.getString(R.string.pair_biometric_title))
                    .setSubtitle(activity.getString(R.string.pair_biometric_prompt))
                    .setNegativeButtonText(activity.getString(android.R.string.cancel))
                    .build()
            )
            // Cancelling the waiting coroutine also dismisses the prompt; any error callback this
            // causes finds the continuation inactive.
            cont.invokeOnCancellation { prompt.cancelAuthentication() }
        }
    }
}
