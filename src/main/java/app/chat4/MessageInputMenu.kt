package app.chat4

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.bratenor.messenger.foss.R

/**
 * The items of the input bar's "+" menu as MessageInputContent calls them (its compiled form,
 * MessageDropdownMenuContent.kt, stays out of the build): each item closes the menu, then picks
 * a location, a file, a picture or audio, or opens the schedule or the self-destruct timer dialog.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun MessageDropdownMenuContent(
    onShareLocation: () -> Unit, selfDestructSeconds: Int?, onSendSticker: (String) -> Unit, secretChat: Boolean,
    menuExpanded: MutableState<Boolean>, context: Context, cameraLauncher: ManagedActivityResultLauncher<*, *>,
    galleryLauncher: ManagedActivityResultLauncher<*, *>, cameraUri: MutableState<Uri?>,
    fileLauncher: ManagedActivityResultLauncher<*, *>, audioLauncher: ManagedActivityResultLauncher<*, *>,
    contactLauncher: ManagedActivityResultLauncher<*, *>, showScheduleDialog: MutableState<Boolean>,
    showPollDialog: MutableState<Boolean>, showTimerDialog: MutableState<Boolean>,
) {
    val item = @Composable { label: String, onClick: () -> Unit ->
        DropdownMenuItem(text = { Text(label) }, onClick = { menuExpanded.value = false; onClick() })
    }
    item(stringResource(R.string.location_attach_label)) { onShareLocation() }
    item("File") { (fileLauncher as ManagedActivityResultLauncher<String, *>).launch("*/*") }
    item("Gallery") { (galleryLauncher as ManagedActivityResultLauncher<String, *>).launch("image/*") }
    item("Audio") { (audioLauncher as ManagedActivityResultLauncher<String, *>).launch("audio/*") }
    item(stringResource(R.string.schedule_title)) { showScheduleDialog.value = true }
    item(stringResource(if (selfDestructSeconds != null) R.string.attach_burn_on else R.string.attach_burn_off)) {
        showTimerDialog.value = true
    }
}
