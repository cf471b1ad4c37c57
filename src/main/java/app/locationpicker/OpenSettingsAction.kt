/*
 * Opens a system settings screen: kind 0 opens this app's details page through a package URI, and
 * any other kind opens location source settings. FLAG_ACTIVITY_NEW_TASK lets a non-activity
 * Context start the screen, and runCatching discards launch failures.
 */
package app.locationpicker

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

internal class OpenSettingsAction(
    private val context: Context,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> runCatching {
                context.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:${context.packageName}"),
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
            else -> runCatching {
                context.startActivity(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
        }
    }
}
