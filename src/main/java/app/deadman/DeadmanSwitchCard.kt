/*
 * Lays out a padded, top-aligned column of label and value pairs: the deadline message, a status
 * line and the payload URI. The enabled flag changes both the wording and the colors, so a
 * released switch reads in the alert color.
 */
package app.deadman

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.accentColor
import app.theme.alertColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.DeadmanSwitchClient

// Content of the dead man's switch card: deadline, time left and payload URI.
@Composable
fun ColumnScope.DeadmanSwitchCard(
    enabled: Boolean,
    message: String?,
    timeLeftMillis: Long,
    switchState: DeadmanSwitchClient.SwitchState,
) {
    Column(
        Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(R.string.deadman_deadline),
            color = secondaryTextColor(),
            style = MaterialTheme.typography.labelSmall
        )

        // message must be non-null whenever this is composed, because a null throws
        // NullPointerException at the !!. The text uses the alert color while enabled is true.
        Text(
            message!!,
            color = if (enabled) alertColor() else primaryTextColor(),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )

        Spacer(Modifier.height(
                 6.dp)
        )

        // When enabled, the released string replaces the countdown and timeLeftMillis is not read.
        // Otherwise, formatDuration(timeLeftMillis) fills the time-left string.
        Text(
            if (enabled)
                stringResource(R.string.deadman_released)
            else
                stringResource(R.string.deadman_time_left, formatDuration(timeLeftMillis)),
            color = if (enabled) alertColor() else accentColor(),
            style = MaterialTheme.typography.bodySmall
        )

        // The 10 dp gap, wider than the 6 dp gap above, separates the deadline block from the
        // payload block.
        Spacer(Modifier.height(10.dp))

        Text(
            stringResource(R.string.deadman_payload_uri),
            color = secondaryTextColor(),
            style = MaterialTheme.typography.labelSmall
        )

        // Monospace keeps the URI's characters evenly spaced. No line limit is set, so a long URI
        // wraps instead of being cut off.
        Text(
            switchState.payloadUri,
            color = primaryTextColor(),
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
