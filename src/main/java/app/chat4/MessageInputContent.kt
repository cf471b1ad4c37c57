/*
 * Draws the chat composer: an optional suggestion chip, a row holding the emoji/keyboard toggle,
 * the text field or recording indicator, an attach menu and either a send or voice button, and an
 * emoji panel below. The caller owns the text, sending and recording state; this code only reads
 * them and reports changes through callbacks. The emoji panel, the soft keyboard and focus are
 * coordinated through the shared showEmojiPicker and keyboardRequested states, so the toggle
 * button, a tap on the field and the panel each flip them together. The timer, schedule and
 * attach-menu flags are remembered here and handed to MessageDropdownMenuContent as state holders,
 * which it can set to open the dialogs composed in the row.
 */
package app.chat4

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.outlined.EmojiEmotions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.SendOnEnterPrefs.INSTANCE as SendOnEnterPrefs
import app.chat.ui.RecorderState
import app.chat.ui.VoiceState
import app.core.showAddressPicker as EmojiPicker
import app.components.RecordingIndicator
import app.components.ScheduleMessageDialog
import app.components.SelfDestructTimerDialog
import app.components.VoiceRecordButton
import app.compose.AppColors
import com.bratenor.messenger.foss.R

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun MessageInputContent(
    text: String,
    onTextChange: (String) -> Unit,
    textState: MutableState<String>,
    sending: Boolean,
    voiceState: VoiceState,
    keyboardController: SoftwareKeyboardController?,
    selfDestructSeconds: Int?,
    onSelfDestructChange: (Int?) -> Unit,
    onScheduleMessage: (String, Long) -> Unit,
    showSendButton: Boolean,
    onSendLongPress: () -> Unit,
    onSend: () -> Unit,
    onVoiceRecorded: (ByteArray, Long) -> Unit,
    recorder: RecorderState,
    onVoiceCancel: () -> Unit,
    focusRequester: FocusRequester,
    showEmojiPicker: MutableState<Boolean>,
    keyboardRequested: MutableState<Boolean>,
    context: Context,
    onShareLocation: () -> Unit,
    onSendSticker: (String) -> Unit,
    secretChat: Boolean,
    cameraLauncher: ManagedActivityResultLauncher<*, *>,
    galleryLauncher: ManagedActivityResultLauncher<*, *>,
    cameraUri: MutableState<Uri?>,
    fileLauncher: ManagedActivityResultLauncher<*, *>,
    audioLauncher: ManagedActivityResultLauncher<*, *>,
    contactLauncher: ManagedActivityResultLauncher<*, *>,
    showPollDialog: MutableState<Boolean>,
) {
    // imePadding lifts the whole column, panel included, above the soft keyboard when it is open.
    Column(modifier = Modifier.fillMaxWidth().imePadding()) {
        // The chip appears only when textState holds non-blank text and the typed text is
        // non-empty; an empty field never shows it.
        if (textState.value.isNotBlank() && text.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Tapping appends textState.value untrimmed to the current text, for example "Hel"
                // and "lo there" give "Hello there", while the label shows it trimmed.
                Box(
                    modifier = Modifier
                        .background(AppColors.accent().copy(alpha = 0.12f), RoundedCornerShape(12.dp))
                        .clickable { onTextChange(text + textState.value) }
                        .padding(horizontal = 10.dp, vertical = 4.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            Icons.Filled.AutoAwesome,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = AppColors.accent(),
                        )
                        Spacer(Modifier.width(4.dp))
                        // Shown as an ellipsis plus the trimmed value on one line, so long
                        // continuations are cut off visually.
                        Text(
                            text = "\u2026" + textState.value.trim(),
                            color = AppColors.accent(),
                            fontSize = 12.sp,
                            maxLines = 1,
                        )
                    }
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // These flags are remembered per composition of this row; closing a dialog or the menu
            // only means setting the flag back to false.
            val menuExpanded = remember { mutableStateOf(false) }
            val showTimerDialog = remember { mutableStateOf(false) }
            val showScheduleDialog = remember { mutableStateOf(false) }

            // Disabled while sending or recording, so the panel cannot be toggled mid-send or
            // mid-recording.
            IconButton(
                onClick = {
                    if (showEmojiPicker.value) {
                        // Going back to the keyboard takes focus before show(), so the keyboard
                        // has a focused field to attach to.
                        showEmojiPicker.value = false
                        keyboardRequested.value = true
                        focusRequester.requestFocus()
                        keyboardController?.show()
                    } else {
                        // Going to the panel hides the keyboard first, so the keyboard and the
                        // panel are not both on screen.
                        keyboardRequested.value = false
                        keyboardController?.hide()
                        showEmojiPicker.value = true
                    }
                },
                modifier = Modifier.size(36.dp),
                enabled = !sending && !voiceState.isRecording,
            ) {
                // The icon shows the mode the button switches to: a keyboard while the panel is
                // open, a smiley otherwise.
                Icon(
                    if (showEmojiPicker.value) Icons.Filled.Keyboard else Icons.Outlined.EmojiEmotions,
                    contentDescription = null,
                )
            }

            // The new value is reported before the dialog closes; dismissing calls only the close
            // lambda and leaves selfDestructSeconds unchanged.
            if (showTimerDialog.value) {
                SelfDestructTimerDialog(
                    selfDestructSeconds,
                    { seconds ->
                        onSelfDestructChange(seconds)
                        showTimerDialog.value = false
                    },
                    { showTimerDialog.value = false },
                )
            }

            // Unlike the timer dialog, this one closes before onScheduleMessage runs, passing the
            // message and time straight through.
            if (showScheduleDialog.value) {
                ScheduleMessageDialog(
                    { message, time ->
                        showScheduleDialog.value = false
                        onScheduleMessage(message, time)
                    },
                    { showScheduleDialog.value = false },
                )
            }

            // Fill field width; pill stretches to align with Send. Buttons keep fixed width.
            Box(modifier = Modifier.weight(1f)) {
                // While recording, the indicator takes the field's place, so the text field leaves
                // composition and keeps none of its remembered values.
                if (voiceState.isRecording) {
                    RecordingIndicator(
                        voiceState.elapsed.value,
                        voiceState.level,
                        voiceState.locked,
                        Modifier.fillMaxWidth(),
                    )
                } else {
                    // The outline is drawn only while the field is empty; with text it is
                    // transparent but keeps its 1dp width, so the layout does not shift.
                    val borderColor = if (text.isNotEmpty()) {
                        Color.Transparent
                    } else {
                        AppColors.border()
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 40.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .border(1.dp, borderColor, RoundedCornerShape(20.dp))
                            .padding(horizontal = 14.dp, vertical = 8.dp)
                    ) {
                        // Box stacks its children, so the hint sits under the transparent text
                        // field and shows only while text is empty.
                        if (text.isEmpty()) {
                            Text(
                                text = stringResource(R.string.message_hint),
                                color = AppColors.hint(),
                                fontSize = 15.sp,
                            )
                        }
                        // Read once when this branch enters composition; a changed preference
                        // takes effect only after the field is recomposed from scratch, for
                        // example after a recording ends.
                        val sendOnEnter = remember {
                            SendOnEnterPrefs.getPrefs(context).getBoolean("enabled", false)
                        }
                        // The text is drawn from the caller's String, so every keystroke goes
                        // through onTextChange and the caller must feed the new value back.
                        BasicTextField(
                            value = text,
                            onValueChange = onTextChange,
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(focusRequester)
                                .pointerInput(showEmojiPicker.value) {
                                    // A tap on the field swaps the emoji picker for the keyboard.
                                    awaitEachGesture {
                                        // Listening on the Initial pass sees the press before the
                                        // field handles it, and it does not consume it, so the tap
                                        // still reaches the field; the block restarts whenever
                                        // showEmojiPicker.value changes because it is the key.
                                        awaitFirstDown(pass = PointerEventPass.Initial)
                                        // Unlike the toggle button, focus is not requested here
                                        // because the same tap goes on to focus the field.
                                        if (showEmojiPicker.value) {
                                            showEmojiPicker.value = false
                                            keyboardRequested.value = true
                                            keyboardController?.show()
                                        }
                                    }
                                }
                                .onPreviewKeyEvent { event ->
                                    if (event.type == KeyEventType.KeyDown && event.key == Key.Enter && event.isCtrlPressed) {
                                        // Ctrl+Enter sends only non-blank text when nothing is
                                        // already sending, and is consumed either way, so it never
                                        // inserts a line break; plain Enter returns false and
                                        // reaches the field.
                                        if (text.isNotBlank() && !sending) onSend()
                                        true
                                    } else {
                                        false
                                    }
                                },
                            textStyle = TextStyle(color = AppColors.textColor(), fontSize = 15.sp),
                            keyboardOptions = if (sendOnEnter) {
                                // With the preference on, the keyboard's action key becomes Send;
                                // off, it keeps the default key and Enter on it behaves as normal.
                                KeyboardOptions(imeAction = ImeAction.Send)
                            } else {
                                KeyboardOptions.Default
                            },
                            keyboardActions = if (sendOnEnter) {
                                // Same guard as Ctrl+Enter: blank text or a send in progress makes
                                // the action do nothing.
                                KeyboardActions(onSend = { if (text.isNotBlank() && !sending) onSend() })
                            } else {
                                KeyboardActions.Default
                            },
                            maxLines = 5,
                            cursorBrush = SolidColor(AppColors.accent()),
                        )
                    }
                }
            }

            // The menu is anchored inside this Box so it drops down from the add button.
            Box {
                // Opening only sets menuExpanded; the button is disabled while sending or
                // recording, as the emoji toggle is.
                IconButton(
                    onClick = { menuExpanded.value = true },
                    modifier = Modifier.size(40.dp),
                    enabled = !sending && !voiceState.isRecording,
                ) {
                    Icon(Icons.Filled.Add, contentDescription = null)
                }
                DropdownMenu(
                    expanded = menuExpanded.value,
                    onDismissRequest = { menuExpanded.value = false },
                ) {
                    // Receives the state holders, not their values, so whatever it sets on
                    // menuExpanded, showScheduleDialog, showTimerDialog or showPollDialog is seen
                    // by this composable.
                    MessageDropdownMenuContent(
                        onShareLocation,
                        selfDestructSeconds,
                        onSendSticker,
                        secretChat,
                        menuExpanded,
                        context,
                        cameraLauncher,
                        galleryLauncher,
                        cameraUri,
                        fileLauncher,
                        audioLauncher,
                        contactLauncher,
                        showScheduleDialog,
                        showPollDialog,
                        showTimerDialog,
                    )
                }
            }

            // The caller decides between the send button and the voice button; this code does not
            // look at the text to choose.
            if (showSendButton) {
                // A tap calls onSend directly and a long press calls onSendLongPress; there is no
                // blank-text or sending check on this path.
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape)
                        .background(AppColors.accent())
                        .combinedClickable(onLongClick = { onSendLongPress() }, onClick = onSend),
                    contentAlignment = Alignment.Center,
                ) {
                    // While sending, a spinner takes the place of the send icon, sized to fit the
                    // 48dp circle.
                    if (sending) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = AppColors.onAccent(),
                        )
                    } else {
                        Icon(
                            Icons.AutoMirrored.Filled.Send,
                            contentDescription = stringResource(R.string.send),
                            tint = AppColors.onAccent(),
                        )
                    }
                }
            } else {
                // The voice button is enabled only while no send is in progress, and it reports
                // recorded audio as bytes plus a Long through onVoiceRecorded.
                VoiceRecordButton(!sending, voiceState, onVoiceRecorded, recorder, onVoiceCancel)
            }
        }

        if (showEmojiPicker.value) {
            // The chosen emoji is appended to the end of the text, not at the cursor, and the
            // panel has a fixed 300dp height below the input row.
            EmojiPicker(
                { emoji -> onTextChange(text + emoji) },
                Modifier.fillMaxWidth().height(300.dp),
            )
        }
    }
}
