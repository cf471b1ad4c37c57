package app.stats

// Moved out of RecoveryScreens.kt: the recovery-phrase reminder card.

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
import app.recovery.OpenRecoveryAction
import app.recovery.PhraseConfirmButton
import app.recovery.PhraseText
import app.recovery.RecoveryCancelButton
import app.recovery.RecoveryCloseButton
import app.recovery.RecoveryContinueButton
import app.recovery.RecoveryDialogParts
import app.recovery.SecureViewEffect
import app.theme.ChatColors
import app.wallet.KeyVault
import com.bratenor.messenger.foss.R

/**
 * Settings-screen reminder card shown while the recovery phrase has not
 * been backed up and the reminder is not snoozed.
 */
@Composable fun RecoveryReminder() {
    val ctx = LocalContext.current
    val revision = BackupTracker.revision()
    // Recomputed only when the backup revision changes, so an expired snooze shows the card only
    // after that or after the card re-enters composition.
    val visible = remember(revision) {
        val now = System.currentTimeMillis()
        runCatching {
            val hasIdentity = KeyVault.hasIdentity(ctx)
            // A zero timestamp means the phrase was never marked as backed up.
            val backedUp = KeyVault.prefs(ctx).getLong("phrase_backed_up_at", 0L) > 0L
            val snoozeUntil = KeyVault.prefs(ctx).getLong("phrase_remind_snooze_until", 0L)
            // Any failure reading the vault or prefs hides the card instead of crashing the
            // settings screen.
            hasIdentity && !backedUp && now >= snoozeUntil
        }.getOrDefault(false)
    }
    val showPhrase = remember { mutableStateOf(false) }
    // Kept before the early return, so an open phrase dialog stays up even after the card hides
    // itself.
    if (showPhrase.value) {
        ConnectionWarning(onClose = { showPhrase.value = false })
    }
    if (!visible) return
    Column(
        Modifier.fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .background(ChatColors.dialogContainer(), RoundedCornerShape(12.dp))
            .border(1.dp, ChatColors.accent().copy(alpha = 0.5f), RoundedCornerShape(12.dp))
            .padding(start = 14.dp, top = 12.dp, end = 6.dp, bottom = 4.dp),
    ) {
        Row(verticalAlignment = Alignment.Top) {
            Icon(Icons.Filled.Warning, contentDescription = null, modifier = Modifier.size(18.dp), tint = ChatColors.accent())
            Spacer(Modifier.width(10.dp))
            Text(
                stringResource(R.string.recovery_reminder_text),
                modifier = Modifier.padding(end = 8.dp),
                color = ChatColors.textPrimary(), fontSize = 13.sp, fontWeight = FontWeight.Medium,
            )
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
            TextButton(onClick = OpenRecoveryAction(ctx), content = RecoveryDialogParts.openBackupLabel)
            TextButton(onClick = { showPhrase.value = true }, content = RecoveryDialogParts.viewPhraseLabel)
        }
    }
}
