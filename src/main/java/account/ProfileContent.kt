/*
 * Builds the profile screen's body and a few small pieces around it. ProfileContent is the
 * scaffold's content lambda: it holds the screen's states and callbacks, and once given the
 * scaffold padding it hands them all to ProfileScreenContent along with a lambda that launches the
 * image picker. ProfileMenuRow bridges to the compiled signature of
 * ProfileScreenKt.ProfileActionRow, and the sheet action switches profiles through
 * AccountSwitchAction.
 */
package account

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.compose.invokeComposable
import app.core.AccountUtils
import app.stats.ConnectionWarning
import app.bootstrap.AccountSwitchAction
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.foss.R

/**
 * The profile screen's body inside its scaffold: avatar, name, user id, QR code and the menu card,
 * wired to the screen's dialogs.
 */
class ProfileContent(
    private val address: String,
    private val imagePicker: ManagedActivityResultLauncher<String, *>,
    private val displayName: String,
    private val avatarBytes: MutableState<ByteArray?>,
    private val showUsernameDialog: MutableState<Boolean>,
    private val remoteUsername: MutableState<String?>,
    private val clipboard: ClipboardManager,
    private val context: Context,
    private val onMyBots: () -> Unit,
    private val showSwitchSheet: MutableState<Boolean>,
    private val showRecoveryPhrase: MutableState<Boolean>,
    private val showLogoutDialog: MutableState<Boolean>,
    private val deleteConfirmText: MutableState<String>,
    private val deleteError: MutableState<String?>,
    private val showDeleteDialog: MutableState<Boolean>,
) : (PaddingValues, Composer, Int) -> Unit {
    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) = invokeComposable(composer) {
        ProfileScreenContent(
            address, { imagePicker.launch("image/*") }, displayName, avatarBytes, showUsernameDialog, remoteUsername,
            clipboard, context, onMyBots, showSwitchSheet, showRecoveryPhrase, showLogoutDialog, showDeleteDialog,
            deleteConfirmText, deleteError, padding,
        )
    }
}

/** The own user id with a button that copies it. */
@Composable
fun UserIdCardContent(clipboard: ClipboardManager, userId: String, context: Context) {
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text("ID", style = MaterialTheme.typography.labelMedium)
            // The id is set in a monospace font inside a weight(1f) column, so a long id takes the
            // free width and the copy button stays at the end of the row.
            Text(userId, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
        }
        // The toast uses the common_copy string, the same text the button uses as its content
        // description.
        IconButton(onClick = {
            clipboard.setText(AnnotatedString(userId))
            Toast.makeText(context, context.getString(R.string.common_copy), Toast.LENGTH_SHORT).show()
        }) { Icon(Icons.Filled.ContentCopy, stringResource(R.string.common_copy)) }
    }
}

/** One row of the profile's menu card; without [color] it takes the theme's content colour. */
@Composable
fun ProfileMenuRow(icon: ImageVector, label: String, color: Color? = null, onClick: () -> Unit) =
    ProfileScreenKt.ProfileActionRow(icon, label, color?.value?.toLong() ?: 0L, onClick, currentComposer, 0, if (color == null) 4 else 0)

/** The profile's recovery-phrase dialog: the phrase, after a warning and re-authentication where needed. */
object RecoveryPhraseDialog {
    // Only onClose reaches ConnectionWarning, which is composed through invokeComposable.
    @JvmStatic
    fun show(onClose: () -> Unit, composer: Composer, changed: Int) =
        invokeComposable(composer) { ConnectionWarning(onClose) }
}

/** Switches to the picked profile and restarts the app on it; closes the sheet first. */
class SheetActionLambda(private val context: Context, private val visible: MutableState<Boolean>, private val kind: Int) :
    (AccountInfo) -> Unit {
    override fun invoke(account: AccountInfo) {
        // The sheet is hidden first, before any switching work runs.
        visible.value = false
        val app = context.applicationContext as NoraApp
        // The first argument tells AccountSwitchAction whether the picked account is already the
        // active profile, by comparing AccountUtils.activeProfileId with account.id. The
        // application context, cast to NoraApp, is what the action works on.
        AccountSwitchAction(AccountUtils.activeProfileId(context) == account.id, app, account, context).invoke()
    }
}
