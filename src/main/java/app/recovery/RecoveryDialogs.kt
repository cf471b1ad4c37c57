package app.recovery

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.WindowManager
import androidx.biometric.BiometricManager
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import app.config.BackupTracker
import app.core.REAUTH_AUTHENTICATORS
import com.bratenor.messenger.foss.R

/** The recovery-phrase dialog's fixed parts: the warning's icon, title and text, the phrase's title, the reminder's buttons. */
object RecoveryDialogParts {
    val warningIcon: @Composable () -> Unit = { Icon(Icons.Filled.Warning, contentDescription = null) }
    val warningTitle: @Composable () -> Unit = { Text(stringResource(R.string.profile_mnemonic_title)) }
    val warningText: @Composable () -> Unit = { Text(stringResource(R.string.profile_mnemonic_body)) }
    val phraseTitle: @Composable () -> Unit = { Text(stringResource(R.string.profile_mnemonic_title)) }
    val openBackupLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.recovery_create_backup)) }
    val viewPhraseLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.profile_mnemonic_reveal)) }
}

/** Reveal: through the device's confirmation when it has one (biometric or screen lock), else straight to the phrase. */
@Composable
fun RecoveryContinueButton(ctx: Context, phase: MutableState<String>) = TextButton(onClick = {
    val secured = BiometricManager.from(ctx).canAuthenticate(REAUTH_AUTHENTICATORS) == BiometricManager.BIOMETRIC_SUCCESS
    phase.value = if (secured) "reauth" else "show"
}) { Text(stringResource(R.string.profile_mnemonic_reveal)) }

@Composable
fun RecoveryCancelButton(onClose: () -> Unit) = TextButton(onClick = onClose) { Text(stringResource(R.string.common_cancel)) }

@Composable
fun RecoveryCloseButton(onClose: () -> Unit) = TextButton(onClick = onClose) { Text(stringResource(R.string.common_close)) }

/** "I've written it down": records the backup (the reminder goes away) and closes; without a phrase it only closes. */
@Composable
fun PhraseConfirmButton(phrase: String?, ctx: Context, onClose: () -> Unit) = TextButton(onClick = {
    if (phrase != null) BackupTracker.markBackedUp(ctx)
    onClose()
}) { Text(stringResource(if (phrase != null) R.string.recovery_written_down else R.string.common_close)) }

/** The phrase itself, or why there is none on this device. */
@Composable
fun PhraseText(phrase: String?) = Column {
    if (phrase == null) {
        Text(stringResource(R.string.profile_mnemonic_unavailable))
    } else {
        Text(stringResource(R.string.profile_mnemonic_body))
        Spacer(Modifier.height(12.dp))
        Text(phrase, fontFamily = FontFamily.Monospace)
    }
}

/** Keeps the phrase's window out of screenshots and the recent-apps preview while it is shown. */
class SecureViewEffect(private val view: View) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val window = (view.parent as? DialogWindowProvider)?.window 
            ?: generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()?.window
        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        return scope.onDispose { window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE) }
    }
}
