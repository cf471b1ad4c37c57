package app.pairing

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/** Asks for the device credential (PIN, pattern or password) before the pairing host starts (kind 1 of app.ui.dialogs.ActionRunner). */
class KeyguardPrompt(
    private val context: Context,
    private val title: String,
    private val prompt: String,
    private val launcher: ActivityResultLauncher<Intent>,
    private val onResult: (Boolean) -> Any?,
) : () -> Unit {
    override fun invoke() {
        val c = context
        val km = c.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        val intent = km?.createConfirmDeviceCredentialIntent(title, prompt)
        // With no keyguard service or no device credential there is no intent, so success
        // (true) is reported at once.
        if (intent != null) launcher.launch(intent) else onResult(true)
    }
}
