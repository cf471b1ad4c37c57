/*
 * Holds a title, subtitle, two callbacks and a variant number, and when invoked as a composable
 * hands all four values to one of three display functions picked by that number.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import app.core.AppUtils2
import app.util3.CommonUtils

class ActionBarContent(
    val title: String,
    val subtitle: String,
    val icon: () -> Unit,
    val action: () -> Unit,
    val variant: Int
) {

    @Composable
    operator fun invoke() {
        // Any variant other than 0 or 1, negatives included, falls through to showConfirmDialog.
        when (variant) {
            0 -> AppUtils2.showPeerBlockDialog(title, subtitle, icon, action)
            1 -> CommonUtils.GroupInviteDialog(title, subtitle, icon, action)
            else -> AppUtils2.showConfirmDialog(title, subtitle, icon, action)
        }
    }
}
