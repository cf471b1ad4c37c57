package account

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material.icons.filled.SwitchAccount
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bratenor.messenger.foss.R
import theme.dividerColor
import theme.errorColor

/**
 * Menu card of the profile screen: account switching, bots, recovery phrase,
 * logout and account deletion.
 */
@Composable
fun ColumnScope.ProfileMenuCardContent(
    onMyBotsClick: () -> Unit,
    showSwitchDialog: MutableState<Boolean>,
    showMnemonicDialog: MutableState<Boolean>,
    showLogoutDialog: MutableState<Boolean>,
    showDeleteDialog: MutableState<Boolean>,
    deleteConfirmText: MutableState<String>,
    deleteError: MutableState<String?>,
) {
    Column {
        ProfileMenuRow(
            Icons.Filled.SwitchAccount,
            stringResource(R.string.profile_switch_title),
            onClick = { showSwitchDialog.value = true },
        )
        HorizontalDivider(thickness = 0.5.dp, color = dividerColor())
        // The "My Bots" label is a fixed string, unlike the other rows, which use string
        // resources.
        ProfileMenuRow(Icons.Filled.SmartToy, "My Bots", onClick = onMyBotsClick)
        HorizontalDivider(thickness = 0.5.dp, color = dividerColor())
        ProfileMenuRow(
            Icons.Filled.Key,
            stringResource(R.string.profile_show_mnemonic),
            onClick = { showMnemonicDialog.value = true },
        )
        HorizontalDivider(thickness = 0.5.dp, color = dividerColor())
        ProfileMenuRow(
            Icons.AutoMirrored.Filled.ExitToApp,
            stringResource(R.string.logout),
            errorColor(),
            onClick = { showLogoutDialog.value = true },
        )
        HorizontalDivider(thickness = 0.5.dp, color = dividerColor())
        // The confirmation text and error are cleared before the dialog opens, so input or an
        // error from an earlier attempt does not carry over.
        ProfileMenuRow(
            Icons.Filled.DeleteForever,
            stringResource(R.string.account_delete_row),
            errorColor(),
            onClick = {
                deleteConfirmText.value = ""
                deleteError.value = null
                showDeleteDialog.value = true
            },
        )
    }
}
