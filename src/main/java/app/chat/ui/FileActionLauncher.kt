/*
 * Wraps one activity-result launcher as a click handler and passes it the input its contract
 * expects, chosen by kind.
 */
package app.chat.ui

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

class FileActionLauncher(private val launcher: ManagedActivityResultLauncher<Any?, *>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // The launcher's contract must accept a plain MIME type string here.
            0 -> launcher.launch("image/*")
            1 -> launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            2 -> launcher.launch(arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ))
            // Kinds 3 to 5 pass the same any-type array, so they differ only in which launcher is
            // supplied.
            3 -> launcher.launch(arrayOf("*/*"))
            4 -> launcher.launch(arrayOf("*/*"))
            5 -> launcher.launch(arrayOf("*/*"))
            else -> {
                // Builds a default file name from local time as yyyyMMdd-HHmmss, which sorts by
                // time; Locale.US keeps the digits ASCII.
                val ts = java.text.SimpleDateFormat("yyyyMMdd-HHmmss", java.util.Locale.US)
                    .format(java.util.Date())
                launcher.launch("rfm-backup-$ts.rfmbackup")
            }
        }
    }
}
