/*
 * Draws the emergency-alert sheet for one contact, or passes other variants on to the general
 * screen content. For variant 0, the untyped slots of ScreenContent are cast to a dismiss
 * callback, the contact name and id, a coroutine scope and four MutableStates. The sheet then
 * shows a header and a warning, followed by one of four panels chosen by the status state. The
 * input panel hands the scope, the states, context and contactId to SendEmergencyAction. The sent
 * and failed panels then read sentInfo and error, and the failed panel can set the status back to
 * the input panel.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.data.GroupDao
import app.chat.data.MessageDao
import app.chat.data.UserDao
import app.wallet.Identity as IdentityStore
import app.settings.CloudPasswordComposables
import app.settings.SaveCloudPasswordAction
import app.diagnostics.SettingActionHandler as SaveMessageTagsAction
import app.starred.StarredListContent
import app.starred.StarredSenderNamesLoader
import app.ui.components.StarredEmptyIllustration
import app.core.EmojiTagPicker as TagsEditDialog
import app.compose.AppColors
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.CoroutineScope

// The emergency sheet (variant 0) of ScreenContent, moved out of ScreenContent.kt so that its
// starred list and cloud password form compile without it.

/**
 * Variant 0 draws the emergency sheet and ignores the argument. The other variants require a
 * PaddingValues here and fail with a ClassCastException on anything else.
 */
@Composable
@Suppress("UNCHECKED_CAST")
operator fun ScreenContent.invoke(scope: Any?) {
    // Only variant 0 is handled in this function, and every other variant is forwarded to Content.
    // The casts below are therefore made only when the emergency sheet is drawn.
    when (variant) {
        0 -> {
            // Generic types are erased at runtime, so the function-type and MutableState casts
            // check only the raw type. A state holding the wrong value type fails later, where its
            // value is read, such as the ordinal lookup on status.
            val onDismiss = firstArg as () -> Unit
            val contactName = secondArg as String
            val status = mainState as MutableState<EmergencyStatus>
            val message = textState as MutableState<String>
            val coroutineScope = ownerArg as CoroutineScope
            // A String cast is fully checked, so a missing or non-String contact id fails here,
            // before any part of the sheet is drawn.
            val contactId = thirdArg as String
            // sentInfo and error are both nullable. The panels below show null as empty text.
            val sentInfo = auxState as MutableState<String?>
            val error = messageState as MutableState<String?>

            // navigationBarsPadding keeps the buttons above the system navigation bar at the
            // bottom of the sheet.
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 8.dp)
                    .navigationBarsPadding()
            ) {
                // The header row is an icon followed by the title. The icon has a null
                // contentDescription, so screen readers skip it and read only the title.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Filled.Warning,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = AppColors.warning(),
                    )
                    // Fixed gap between the warning icon and the title text.
                    Spacer(Modifier.width(8.dp))
                    // The title string resource is formatted with contactName as its argument.
                    Text(
                        stringResource(R.string.emergency_title, contactName),
                        color = AppColors.textPrimary(),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                // Separates the header row from the warning text.
                Spacer(Modifier.height(10.dp))
                // The warning text is the same for every status, so it stays visible during
                // sending and after the result.
                Text(
                    stringResource(R.string.emergency_warning),
                    color = AppColors.textSecondary(),
                    style = MaterialTheme.typography.bodySmall,
                )
                // Space between the warning and whichever status panel follows.
                Spacer(Modifier.height(14.dp))
                // The branches follow the declaration order of EmergencyStatus, not the names.
                // 0 is input, 1 is sending, 2 is sent and 3 is failed. Reordering or inserting
                // entries changes which screen each status shows. Any further entry draws
                // nothing between the header and the bottom spacer.
                when (status.value.ordinal) {
                    // Input panel: a text field for the alert and the send button.
                    0 -> {
                        // Each keystroke writes message.value, and the resulting recomposition
                        // re-evaluates the button's enabled flag below. The field starts at 2
                        // lines and grows to 5 before it scrolls.
                        OutlinedTextField(
                            value = message.value,
                            onValueChange = { message.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = EmergencyComposables.placeholder,
                            keyboardOptions = KeyboardOptions(),
                            maxLines = 5,
                            minLines = 2,
                            shape = RoundedCornerShape(10.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = AppColors.textPrimary(),
                                unfocusedTextColor = AppColors.textPrimary(),
                                cursorColor = AppColors.danger(),
                                focusedBorderColor = AppColors.danger(),
                                unfocusedBorderColor = AppColors.border(),
                            ),
                        )
                        // Gap between the text field and the send button.
                        Spacer(Modifier.height(12.dp))
                        // Disabled while the text is empty or whitespace only, so a blank
                        // alert cannot be sent.
                        Button(
                            onClick = SendEmergencyAction(
                                coroutineScope,
                                status,
                                context,
                                contactId,
                                message,
                                sentInfo,
                                error,
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp),
                            enabled = !message.value.isBlank(),
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = AppColors.danger()),
                            content = EmergencyComposables.sendButton,
                        )
                    }
                    // Sending panel: it has no buttons, so while the status stays here the sheet
                    // offers neither a retry nor its own dismiss control.
                    1 -> {
                        // A small spinner followed by the sending label, centred on one line.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The spinner runs until a write to status replaces this panel with
                            // another one.
                            CircularProgressIndicator(
                                Modifier.size(18.dp),
                                color = AppColors.primary(),
                                strokeWidth = 2.dp,
                            )
                            // Gap between the spinner and the label.
                            Spacer(Modifier.width(10.dp))
                            // The label text is fixed and does not include the contact name or the
                            // message.
                            Text(
                                stringResource(R.string.emergency_sending),
                                color = AppColors.textPrimary(),
                            )
                        }
                    }
                    // Sent panel: a success title, the copyable sentInfo value and a done button.
                    2 -> {
                        // Shown in the success colour to tell it apart from the failed title in
                        // panel 3.
                        Text(
                            stringResource(R.string.emergency_sent),
                            color = AppColors.success(),
                            fontWeight = FontWeight.SemiBold,
                        )
                        // Small gap between the success title and the copyable row.
                        Spacer(Modifier.height(6.dp))
                        // The whole row is the copy target, not just the icon, so a long sent
                        // value can be copied with one tap anywhere on it.
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clickable(onClick = CopyValueAction(context, sentInfo, 0)),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Shown as empty text if the send finished without setting
                            // sentInfo.
                            Text(
                                sentInfo.value ?: "",
                                Modifier.weight(1f),
                                color = AppColors.primary(),
                                fontFamily = FontFamily.Monospace,
                                style = MaterialTheme.typography.bodySmall,
                            )
                            // This icon, unlike the warning icon, has a content description,
                            // because it is the only visual sign that the row copies its text.
                            Icon(
                                Icons.Filled.ContentCopy,
                                contentDescription = stringResource(R.string.common_copy),
                                modifier = Modifier.size(16.dp),
                                tint = AppColors.textSecondary(),
                            )
                        }
                        // Gap between the copyable row and the done button.
                        Spacer(Modifier.height(10.dp))
                        // Done calls the same onDismiss callback as the close button of the failed
                        // panel. The sheet itself does not reset status, message or sentInfo.
                        OutlinedButton(
                            onClick = onDismiss,
                            modifier = Modifier.fillMaxWidth(),
                            content = EmergencyComposables.doneButton,
                        )
                    }
                    // Failed panel: the failed title, the error text, and retry and close buttons.
                    3 -> {
                        // Shown in the danger colour, the same colour as the send button and the
                        // text field's focus border.
                        Text(
                            stringResource(R.string.emergency_failed),
                            color = AppColors.danger(),
                            fontWeight = FontWeight.SemiBold,
                        )
                        // The gap here is 4 dp, smaller than the 6 dp used under the sent title.
                        Spacer(Modifier.height(4.dp))
                        // A failure without a message still shows the failed title, followed
                        // by an empty line.
                        Text(
                            error.value ?: "",
                            color = AppColors.textSecondary(),
                            style = MaterialTheme.typography.bodySmall,
                        )
                        // Gap between the error text and the button row.
                        Spacer(Modifier.height(10.dp))
                        // The button row has no width modifier, so it takes only the width its
                        // weighted buttons need within the column.
                        Row {
                            // Retry returns to the first status, the input form. The typed
                            // message is not cleared, so the user can resend it as is or edit
                            // it first.
                            OutlinedButton(
                                onClick = { status.value = EmergencyStatus.entries.first() },
                                modifier = Modifier.weight(1f),
                                content = EmergencyComposables.retryButton,
                            )
                            // Both buttons take weight 1f and so split the row equally.
                            OutlinedButton(
                                onClick = onDismiss,
                                modifier = Modifier.weight(1f),
                                content = EmergencyComposables.closeButton,
                            )
                        }
                    }
                    else -> {}
                }
                // This bottom spacer is drawn for every status, including values that match no
                // panel, so the sheet always ends with the same margin above the navigation bar
                // padding.
                Spacer(Modifier.height(14.dp))
            }
        }
        else -> Content(scope as PaddingValues)
    }
}
