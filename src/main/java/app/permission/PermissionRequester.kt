package app.permission

import androidx.activity.result.ActivityResultLauncher

/** Asks for one runtime permission through an activity-result launcher. */
class PermissionRequester(private val launcher: ActivityResultLauncher<String>, private val permission: String) {
    fun launch() = launcher.launch(permission)
}
