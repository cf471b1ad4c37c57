package app.stats

// Moved out of CallScreens.kt: the recovery-phrase dialog, which the chat screen does not reach (the reminder is in RecoveryReminder.kt).

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.config.BackupTracker
import app.core.ReauthPrompt
import app.recovery.PhraseConfirmButton
import app.recovery.PhraseText
import app.recovery.RecoveryCancelButton
import app.recovery.RecoveryCloseButton
import app.recovery.RecoveryContinueButton
import app.recovery.RecoveryDialogParts
import app.recovery.SecureViewEffect
import app.theme.ChatColors
import app.wallet.Wallet as KeyVault
import com.bratenor.messenger.foss.R

/**
 * Recovery phrase dialog: a warning first, then the phrase itself, with a
 * re-authentication step in between when required.
 */
@Composable fun ConnectionWarning(onClose: () -> Unit) {
    val ctx = LocalContext.current
    // Moves from "warn" to "reauth" or "show". The continue button picks which one, and the phrase
    // is only read in "show".
    val phase = remember { mutableStateOf("warn") }
    when (phase.value) {
        "warn" -> AlertDialog(
            onDismissRequest = onClose,
            confirmButton = { RecoveryContinueButton(ctx, phase) },
            dismissButton = { RecoveryCancelButton(onClose) },
            icon = RecoveryDialogParts.warningIcon,
            title = RecoveryDialogParts.warningTitle,
            text = RecoveryDialogParts.warningText,
            containerColor = ChatColors.dialogContainer(),
        )
        "show" -> {
            val view = LocalView.current
            DisposableEffect(Unit, effect = SecureViewEffect(view))
            // Read once per visit to the "show" phase. A failing vault read leaves the phrase null
            // instead of throwing.
            val phrase = remember { runCatching { KeyVault.getMnemonic(ctx) }.getOrNull() }
            AlertDialog(
                onDismissRequest = onClose,
                confirmButton = { PhraseConfirmButton(phrase, ctx, onClose) },
                dismissButton = { RecoveryCloseButton(onClose) },
                title = RecoveryDialogParts.phraseTitle,
                text = { PhraseText(phrase) },
                containerColor = ChatColors.dialogContainer(),
            )
        }
        "reauth" -> ReauthPrompt(
            stringResource(R.string.profile_mnemonic_title),
            stringResource(R.string.recovery_reauth_subtitle),
            { phase.value = "show" },
            onClose,
        )
    }
}
