/*
 * Renders a report form as a column-scope composable: a title formatted with titleArg, an
 * explanation, one radio row per ReportReason, a free-text details field and a submit button. All
 * form state lives in MutableState holders passed in by the caller; the sheet reads and writes
 * them and recomposes when they change. The button stays disabled until a reason is chosen and
 * while isSending is true, and its click is handed to ReportSubmitClick together with the scope,
 * context, reported user id, dismiss callback and both state holders.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compose.AppColors
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.CoroutineScope

class ModerationReportSheet(
    private val titleArg: String,
    private val selectedReason: MutableState<ReportReason?>,
    private val detailsText: MutableState<String>,
    private val isSending: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val reportedUserId: String,
    private val onDismiss: () -> Unit,
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun invoke(p1: ColumnScope) {
        // The content gets its own full-width Column, padded 20dp horizontally and 8dp vertically
        // plus the navigation-bar inset, so the button clears the system navigation area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 8.dp)
                .navigationBarsPadding(),
        ) {
            Text(
                text = stringResource(R.string.moderation_report_title, titleArg),
                color = AppColors.onSurface,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = stringResource(R.string.moderation_report_body),
                color = AppColors.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(14.dp))
            // Rows follow the enum's declaration order. The whole row and its radio button write
            // the same reason, so either tap selects it, and since only one value is stored,
            // choosing one clears the others.
            ReportReason.values().forEach { reason ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { selectedReason.value = reason }
                        .padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(
                        selected = selectedReason.value == reason,
                        onClick = { selectedReason.value = reason },
                        colors = RadioButtonDefaults.colors(selectedColor = AppColors.primary),
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = stringResource(reason.labelRes),
                        color = AppColors.onSurface,
                    )
                }
            }
            Spacer(Modifier.height(10.dp))
            // Each keystroke replaces the whole string through onValueChange, and the field grows
            // from two to five visible lines.
            val details = detailsText.value
            OutlinedTextField(
                value = details,
                onValueChange = { detailsText.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(R.string.moderation_details_hint)) },
                maxLines = 5,
                minLines = 2,
                shape = RoundedCornerShape(10.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = AppColors.onSurface,
                    unfocusedTextColor = AppColors.onSurface,
                    cursorColor = AppColors.primary,
                    focusedBorderColor = AppColors.primary,
                    unfocusedBorderColor = AppColors.outline,
                ),
            )
            Spacer(Modifier.height(14.dp))
            // Needs a chosen reason and no send in progress: reason=null gives false, and a chosen
            // reason with isSending=true also gives false, keeping the button disabled during a
            // send.
            val canSubmit = selectedReason.value != null && !isSending.value
            // ReportSubmitClick receives the same state holders the form edits, so it can read the
            // reason and details as they are at the moment of the tap.
            Button(
                onClick = ReportSubmitClick(scope, selectedReason, isSending, context, reportedUserId, onDismiss, detailsText),
                modifier = Modifier.fillMaxWidth().height(48.dp),
                enabled = canSubmit,
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary),
                content = ReportButtonContent(isSending, 0),
            )
        }
    }
}
