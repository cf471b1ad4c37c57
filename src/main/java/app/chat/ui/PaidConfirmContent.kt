/*
 * Shows the paid-message confirmation title, with the amount formatted by
 * PaidMessages.formatAmount and filled into the string resource.
 */
package app.chat.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.chat.PaidMessages
import com.bratenor.messenger.foss.R

class PaidConfirmContent(
    private val amount: Long,
) {
    @Composable
    fun Content() {
        Text(
            stringResource(R.string.paid_confirm_title, PaidMessages.formatAmount(amount)),
        )
    }
}
