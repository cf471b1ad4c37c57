/*
 * Shows at most one permission dialog at a time, chosen by a `when` over remembered states in a
 * fixed priority: notification request, refusal notice, battery exemption, then manual steps. The
 * starting flags come from the "permission_prompts" preferences and the current system state, so
 * they are worked out once while this composable stays in the composition. The launcher's result
 * callback writes the asked flag and raises the refusal notice. Clearing one state lets the next
 * branch show on the following recomposition.
 */
package app.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.deadman2.CaseLambda

/**
 * The permission prompts of a signed-in start, each asked once: notifications (Android 13 and
 * later; a refusal shows how to turn them on later), then the battery-optimisation exemption
 * (where the system screen can't open, the manual way).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun PermissionPrompts() {
    val context = LocalContext.current
    // Remembered so the preferences lookup runs once, not on every recomposition.
    val prefs = remember { context.getSharedPreferences("permission_prompts", Context.MODE_PRIVATE) }
    // True only when all three hold: API 33 or later, never asked, and not yet granted. On API 32
    // it starts false, so the first branch never shows.
    val notifications = remember {
        mutableStateOf<Boolean?>(Build.VERSION.SDK_INT >= 33 && !prefs.getBoolean("asked_post_notifications", false) &&
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
    }
    val denied = remember { mutableStateOf(false) }
    // If getSystemService gives null, the safe call yields null, `== false` is false, and the
    // battery prompt never shows.
    val battery = remember {
        mutableStateOf<Boolean?>(!prefs.getBoolean("asked_battery_exemption", false) &&
            context.getSystemService(PowerManager::class.java)?.isIgnoringBatteryOptimizations(context.packageName) == false)
    }
    val manual = remember { mutableStateOf(false) }
    // The asked flag is written for either answer. Only a refusal opens the notice.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        prefs.edit().putBoolean("asked_post_notifications", true).apply()
        if (!granted) denied.value = true
    } as ActivityResultLauncher<Any>
    // Branches are tested in order and the first match wins. The refusal notice cannot appear
    // while notifications is still true, and the battery prompt waits until both earlier states
    // are cleared.
    when {
        notifications.value == true -> AlertDialog(
            onDismissRequest = BatteryExemptionAction(prefs, notifications, 1),
            confirmButton = { TextButton(PermissionRequestAction(launcher, notifications, 0), content = ButtonContent(0).content) },
            dismissButton = PromptContent(prefs, notifications, 1).content,
            title = PermissionTextContent(0).content,
            text = PermissionTextContent(1).content,
        )
        // Dismissing or pressing the button only clears denied. After that, the battery branch can
        // show.
        denied.value -> AlertDialog(
            onDismissRequest = { denied.value = false },
            confirmButton = { TextButton({ denied.value = false }, content = ButtonContent(1).content) },
            title = PermissionTextContent(2).content,
            text = PermissionTextContent(3).content,
        )
        battery.value == true -> AlertDialog(
            onDismissRequest = BatteryExemptionAction(prefs, battery, 0),
            confirmButton = { TextButton({ CaseLambda(prefs, context, battery, manual, 11).invoke() }, content = ButtonContent(4).content) },
            dismissButton = PromptContent(prefs, battery, 0).content,
            title = PermissionTextContent(4).content,
            text = PermissionTextContent(5).content,
        )
        // manual is handed to CaseLambda together with battery. This dialog can only show once
        // battery is no longer true.
        manual.value -> AlertDialog(
            onDismissRequest = { manual.value = false },
            confirmButton = { TextButton({ manual.value = false }, content = ButtonContent(3).content) },
            title = PermissionTextContent(6).content,
            text = PermissionTextContent(7).content,
        )
    }
}
