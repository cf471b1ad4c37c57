/*
 * Two reusable composable labels for recovery text fields, each showing one string resource in the
 * secondary text color, which the recovery form uses as field labels.
 */
package app.deadman

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.secondaryTextColor
import com.bratenor.messenger.foss.R

internal val PinLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.recovery_pin_label), color = secondaryTextColor())
}

internal val BackupLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.recovery_backup_label), color = secondaryTextColor())
}
