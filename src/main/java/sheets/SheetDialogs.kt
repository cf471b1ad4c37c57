/*
 * Shows a modal bottom sheet headed by the profile-switch string, with one clickable row per
 * account from AccountUtils and a check on the active one; swiping it away or tapping outside
 * calls onDismiss.
 */
package sheets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import account.AccountInfo
import app.compose.invokeComposable
import app.core.AccountUtils
import com.bratenor.messenger.foss.R

/** Bottom sheets of the profile screen. */
object SheetDialogs {
    /** Lists this device's profiles; picking one hands it to [onAction]. */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    fun actionSheet(onDismiss: () -> Unit, onAction: (AccountInfo) -> Unit, composer: Composer, changed: Int) =
        invokeComposable(composer) {
            val context = LocalContext.current
            // Keyless remember reads the accounts once while the sheet stays composed, so later
            // changes don't show.
            val accounts = remember { AccountUtils.accounts(context) }
            // Likewise read once, so the check stays on the profile that was active when the sheet
            // opened.
            val active = remember { AccountUtils.activeProfileId(context) }
            // Choosing a row does not close the sheet here.
            ModalBottomSheet(onDismissRequest = onDismiss) {
                Column(Modifier.padding(bottom = 24.dp)) {
                    Text(stringResource(R.string.profile_switch_title), Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
                    for (account in accounts) {
                        // A match with the active id appends a check, e.g. "Work ✓"; clickable
                        // sits before padding, so the whole padded row takes the tap.
                        Text(
                            if (account.id == active) "${account.name} ✓" else account.name,
                            Modifier.fillMaxWidth().clickable { onAction(account) }.padding(horizontal = 16.dp, vertical = 14.dp),
                        )
                    }
                }
            }
        }
}
