package app.core

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/** What the device can confirm the user with: a biometric or the screen lock. */
const val REAUTH_AUTHENTICATORS = BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL

/** Asks the user to confirm it's them (biometric or screen lock) once; [onSuccess] or [onCancel] follows. */
@Composable
fun ReauthPrompt(title: String, subtitle: String, onSuccess: () -> Unit, onCancel: () -> Unit) {
    val activity = LocalContext.current as? FragmentActivity
    LaunchedEffect(Unit) {
        if (activity == null) return@LaunchedEffect onCancel()
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSuccess()
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onCancel()
        }
        BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback).authenticate(
            BiometricPrompt.PromptInfo.Builder().setTitle(title).setSubtitle(subtitle)
                .setAllowedAuthenticators(REAUTH_AUTHENTICATORS).build()
        )
    }
}
