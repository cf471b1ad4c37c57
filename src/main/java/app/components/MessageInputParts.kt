package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.chat.ui.RecorderState
import app.chat.ui.VoiceRecorder
import app.chat.ui.VoiceState
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.delay

// The message input's timer and schedule dialogs and its voice recording button, as
// app.chat4.MessageInputContent calls them.

/** Picks the self-destruct timer in seconds (null is off) from the chat's fixed choices. */
@Composable
fun SelfDestructTimerDialog(selected: Int?, onSelect: (Int?) -> Unit, onDismiss: () -> Unit) {
    val options = listOf(
        null to stringResource(R.string.burn_ttl_off), 5 to "5 сек", 30 to "30 сек", 60 to "1 мин",
        300 to "5 мин", 3600 to "1 час", 86400 to "1 день",
    )
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) } },
        title = { Text(stringResource(R.string.burn_picker_title)) },
        text = {
            Column {
                options.forEach { (seconds, label) ->
                    Row(Modifier.fillMaxWidth().clickable { onSelect(seconds) }, verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(seconds == selected, { onSelect(seconds) })
                        Text(label)
                    }
                }
            }
        },
    )
}

/** Takes a message and how many minutes from now it is to go out; hands on the text and that time. */
@Composable
fun ScheduleMessageDialog(onSchedule: (String, Long) -> Unit, onDismiss: () -> Unit) {
    val text = remember { mutableStateOf("") }
    val minutes = remember { mutableStateOf("60") }
    val delayMinutes = minutes.value.toLongOrNull() ?: 0L
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { onSchedule(text.value.trim(), System.currentTimeMillis() + delayMinutes * 60_000L) },
                enabled = text.value.isNotBlank() && delayMinutes > 0,
            ) { Text(stringResource(R.string.common_ok)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) } },
        title = { Text(stringResource(R.string.schedule_title)) },
        text = {
            Column {
                OutlinedTextField(text.value, { text.value = it }, label = { Text(stringResource(R.string.message_hint)) })
                OutlinedTextField(
                    minutes.value, { minutes.value = it.filter(Char::isDigit) }, label = { Text("Minutes from now") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true,
                )
            }
        },
    )
}

/** Where the input field stands while recording: a dot that grows with the level, and the time. */
@Composable
fun RecordingIndicator(elapsedMs: Long, level: FloatState, locked: State<Boolean>, modifier: Modifier = Modifier) {
    Row(modifier.padding(horizontal = 14.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size((8 + 8 * level.floatValue).dp).background(Color.Red, CircleShape))
        Text("%d:%02d".format(elapsedMs / 60_000, elapsedMs / 1000 % 60) + if (locked.value) " 🔒" else "", Modifier.padding(start = 8.dp))
    }
}

/** A tap starts recording a voice message, the next tap (or the recorder's limit) ends and hands it on. */
@Composable
fun VoiceRecordButton(
    enabled: Boolean, voiceState: VoiceState, onVoiceRecorded: (ByteArray, Long) -> Unit,
    recorder: RecorderState, onVoiceCancel: () -> Unit,
) {
    val context = LocalContext.current
    val voice = remember { VoiceRecorder(context) }
    DisposableEffect(voice) {
        onDispose {
            if (voiceState.isRecording) voiceState.recording.value = false
            voice.release()
        }
    }
    val finish = {
        voiceState.recording.value = false
        voice.finishAndRead()?.let { (bytes, duration) -> onVoiceRecorded(bytes, duration.toLong()) } ?: onVoiceCancel()
    }
    if (voiceState.isRecording) {
        LaunchedEffect(Unit) {
            while (voiceState.elapsed.longValue < voice.maxDurationMillis) {
                delay(200)
                voiceState.elapsed.longValue = System.currentTimeMillis() - voice.startTimeMillis
                recorder.elapsedMillis = voiceState.elapsed.longValue
            }
            finish()
        }
    }
    IconButton(
        onClick = {
            if (voiceState.isRecording) {
                finish()
            } else {
                // Without the microphone permission the recorder can't start, and nothing is recorded.
                runCatching { voice.start() }
                    .onSuccess { voiceState.elapsed.longValue = 0L; voiceState.recording.value = true }
                    .onFailure { voice.release(); onVoiceCancel() }
            }
        },
        enabled = enabled,
    ) { Icon(if (voiceState.isRecording) Icons.Filled.Stop else Icons.Filled.Mic, "Voice message") }
}
