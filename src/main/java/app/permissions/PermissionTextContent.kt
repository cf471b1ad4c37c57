/*
 * Shows one string resource as composable content, picking the resource by the variant given at
 * construction.
 */
package app.permissions

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bratenor.messenger.foss.R

class PermissionTextContent(private val variant: Int) {
    val content: @Composable () -> Unit = {
        val resId = when (variant) {
            0 -> R.string.perm_notifications_title
            1 -> R.string.perm_notifications_body
            2 -> R.string.perm_notifications_denied_title
            3 -> R.string.perm_notifications_denied_body
            // Variants 4 and 6 show the same battery title; any variant above 6 or below 0 shows
            // the manual battery exemption text.
            4 -> R.string.perm_battery_title
            5 -> R.string.perm_battery_body
            6 -> R.string.perm_battery_title
            else -> R.string.settings_battery_exemption_manual
        }
        Text(stringResource(resId))
    }
}
