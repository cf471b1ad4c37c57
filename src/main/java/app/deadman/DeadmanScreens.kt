/*
 * Lets the user set up and manage one dead man's switch: a four-step wizard, a status card with
 * check-in and withdraw actions, and the helpers those screens call. The active switch id is kept
 * as a hex string in the private "rf_deadman" preferences. DeadmanScreen shows the wizard while no
 * id is stored. Once the wizard's provisioning succeeds, it stores the returned id, and that
 * change triggers a fetch whose SwitchState drives the settings card. Network calls run through
 * suspend helpers on the IO dispatcher and come back as Result values, so failures end up as
 * on-screen error text rather than exceptions.
 */
package app.deadman

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.DeadmanSwitchClient
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import provisioning.ProvisionProgress
import provisioning.ProvisionStage
import provisioning.Provisioner
import theme.accentColor
import theme.backgroundColor
import theme.cardColor
import theme.errorColor
import theme.outlineColor
import theme.textPrimaryColor
import theme.textSecondaryColor

/**
 * Top-level screen that owns the stored switch id, the fetched state and the loading, error and
 * info messages, and passes callbacks down to the wizard and the settings card.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeadmanScreen(
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered so the preferences object is looked up once per composition lifetime rather than
    // on every recomposition.
    val prefs = remember { context.getSharedPreferences("rf_deadman", Context.MODE_PRIVATE) }

    // Seeded from preferences, so a switch created in an earlier session is reopened straight into
    // the settings view.
    var switchIdHex by remember { mutableStateOf(prefs.getString("switch_id_hex", null)) }
    var state by remember { mutableStateOf<DeadmanSwitchClient.SwitchState?>(null) }
    var loading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var info by remember { mutableStateOf<String?>(null) }

    // Keyed on the id, so this runs at first composition and again whenever the id changes: after
    // the wizard stores a new id it fetches that switch, and after a withdraw sets the id to null
    // it returns at once.
    LaunchedEffect(switchIdHex) {
        val id = switchIdHex ?: return@LaunchedEffect
        loading = true
        // On failure the state becomes null and the message is kept, so the body below shows
        // neither the wizard nor the settings card, only the error text.
        state = fetchSwitch(context, id).onFailure { error = it.message ?: "Unknown error" }.getOrNull()
        loading = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.deadman_screen_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Back") }
                },
            )
        },
        containerColor = backgroundColor(),
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            val id = switchIdHex
            val current = state
            // Branch order matters: a missing id always wins, then a fetched state, and a bare
            // spinner only appears while the first fetch for an id is still running.
            when {
                // The wizard's result string is persisted before it is put into state, so the id
                // survives even if the screen is closed right after creation.
                id == null -> DeadmanSetupWizard(
                    context = context,
                    onDone = { createdSwitchIdHex ->
                        prefs.edit().putString("switch_id_hex", createdSwitchIdHex).apply()
                        switchIdHex = createdSwitchIdHex
                    },
                    onError = { error = it },
                )

                // Captures the non-null id of this composition, so both callbacks act on the
                // switch currently shown.
                current != null -> DeadmanSettingsScreen(
                    state = current,
                    onHeartbeat = { timestampSec ->
                        scope.launch {
                            loading = true
                            sendHeartbeat(timestampSec, context, id)
                                .onSuccess {
                                    error = null
                                    info = "Heartbeat sent"
                                    // The state is re-read after a successful check-in so the new
                                    // deadline appears; if that re-read fails, the previous state
                                    // is kept instead of being cleared.
                                    state = fetchSwitch(context, id).getOrNull() ?: state
                                }
                                .onFailure { error = it.message ?: "Unknown error" }
                            loading = false
                        }
                    },
                    onWithdraw = {
                        scope.launch {
                            loading = true
                            // The switch is cancelled on chain; only then is its id forgotten.
                            cancelSwitch(context, id)
                                .onSuccess {
                                    error = null
                                    // Shows only the first ten characters of the string that
                                    // cancelSwitch returns on success.
                                    info = context.getString(R.string.deadman_cancelled_ok, it.take(10))
                                    prefs.edit().remove("switch_id_hex").apply()
                                    switchIdHex = null
                                    state = null
                                }
                                .onFailure { error = it.message ?: "Unknown error" }
                            loading = false
                        }
                    },
                    busy = loading,
                )

                // Reached only when an id exists, no state has been fetched yet and a request is
                // in flight.
                loading -> CircularProgressIndicator(color = accentColor())
            }

            // Error and info are independent: a later success clears the error but does not clear
            // an earlier info line, and a failure leaves the info line in place.
            if (error != null) {
                Spacer(Modifier.height(12.dp))
                Text(text = error!!, color = MaterialTheme.colorScheme.error)
            }

            if (info != null) {
                Spacer(Modifier.height(8.dp))
                Text(text = info!!, color = textSecondaryColor())
            }
        }
    }
}

/**
 * Two-column row in which the label takes all remaining width, which pushes the value to the right
 * edge.
 */
@Composable
fun LabeledRow(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(
            label,
            modifier = Modifier.weight(1f),
            color = textSecondaryColor(),
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(value, color = textPrimaryColor(), style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Renders the status card from a fetched SwitchState and the two action buttons. The times are
 * derived from the wall clock when the card recomposes, so they do not count down on their own.
 */
@Composable
fun DeadmanSettingsScreen(
    state: DeadmanSwitchClient.SwitchState,
    onHeartbeat: (Long) -> Unit,
    onWithdraw: () -> Unit,
    busy: Boolean,
) {
    // The deadline is treated as Unix seconds, so the current time is converted to seconds before
    // subtracting; for example, a deadline 90061 s ahead shows as "1d 1h".
    val nowSec = System.currentTimeMillis() / 1000L
    val remainingSec = state.deadline - nowSec
    // Formatting is cached per deadline value and uses the device's default locale and time zone.
    val deadlineText = remember(state.deadline) {
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(state.deadline * 1000L))
    }
    // A deadline equal to now already counts as expired; this tints the card with the error colour
    // and disables check-in.
    val expired = remainingSec <= 0L
    val containerColor = if (expired) errorColor().copy(alpha = 0.12f) else cardColor()

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = containerColor),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                stringResource(R.string.deadman_settings_status_title),
                color = textPrimaryColor(),
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.height(10.dp))
            LabeledRow(stringResource(R.string.deadman_field_deadline), deadlineText)
            LabeledRow(stringResource(R.string.deadman_field_remaining), formatDuration(remainingSec))
            // SwitchState carries no release flag: a switch whose deadline passed uncancelled is released.
            LabeledRow(stringResource(R.string.deadman_field_delivered), if (expired && !state.cancelled) "Yes" else "No")
            LabeledRow(stringResource(R.string.deadman_field_withdrawn), if (state.cancelled) "Yes" else "No")
        }
    }

    Spacer(Modifier.height(12.dp))

    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(
            onClick = { onHeartbeat(System.currentTimeMillis() / 1000L) },
            modifier = Modifier.weight(1f).height(46.dp),
            enabled = !busy && !expired,
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = accentColor()),
        ) {
            if (busy) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
            } else {
                Text("Check in")
            }
        }
        OutlinedButton(
            onClick = onWithdraw,
            modifier = Modifier.weight(1f).height(46.dp),
            enabled = !busy,
            shape = RoundedCornerShape(10.dp),
        ) {
            Text(stringResource(R.string.deadman_withdraw_confirm_button))
        }
    }
}

/**
 * Holds all wizard answers in local state across four numbered steps. Step 4 sends them to
 * Provisioner.create and hands the resulting id string to onDone or a message to onError.
 */
@Composable
fun DeadmanSetupWizard(
    context: Context,
    onDone: (String) -> Unit,
    onError: (String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Steps run 1 to 4; the when below sends every value other than 1 to 3 to the review step.
    var step by remember { mutableStateOf(1) }
    var content by remember { mutableStateOf("") }
    val availableGuardians = remember { mutableStateListOf<String>() }
    var guardianCount by remember { mutableStateOf(1) }
    val selectedGuardians = remember { mutableStateListOf<String>() }
    var threshold by remember { mutableStateOf(1) }
    // Defaults to seven days in seconds, which matches one of the DurationStep options, so a radio
    // button starts selected.
    var durationSec by remember { mutableStateOf(604800L) }
    var loadingGuardians by remember { mutableStateOf(true) }
    var guardianError by remember { mutableStateOf<String?>(null) }
    var submitting by remember { mutableStateOf(false) }
    var progress by remember { mutableStateOf<ProvisionProgress?>(null) }

    // Runs once per wizard composition: it loads the guardian ids, preselects all of them and
    // proposes a threshold.
    LaunchedEffect(Unit) {
        loadingGuardians = true
        Provisioner.listGuardians(context)
            .onSuccess { ids ->
                availableGuardians.clear()
                availableGuardians.addAll(ids)
                selectedGuardians.clear()
                selectedGuardians.addAll(ids)
                guardianCount = ids.size
                // Proposes a simple majority kept within 1..size: 5 guardians give 3, 4 give 3, 1
                // gives 1, and an empty list gives 0 from the first clamp and then 1.
                threshold = (ids.size / 2 + 1).coerceAtMost(ids.size).coerceAtLeast(1)
            }
            .onFailure { guardianError = it.message ?: "Unknown error" }
        loadingGuardians = false
    }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardColor()),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // Every step reads the shared state and writes back only through its lambda, or, for
            // guardians, by mutating the shared selection list.
            when (step) {
                1 -> ContentStep(content) { content = it }
                2 -> GuardiansStep(
                    loadingGuardians,
                    guardianError,
                    availableGuardians,
                    selectedGuardians,
                    threshold,
                ) { threshold = it }
                3 -> DurationStep(durationSec) { durationSec = it }
                else -> ReviewStep(
                    content.toByteArray(Charsets.UTF_8).size,
                    selectedGuardians.size,
                    threshold,
                    durationSec,
                    progress,
                    submitting,
                )
            }

            Spacer(Modifier.height(16.dp))

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (step > 1) {
                    OutlinedButton(
                        onClick = { step-- },
                        modifier = Modifier.weight(1f),
                        enabled = !submitting,
                    ) {
                        Text("Back")
                    }
                }
                // On steps 1–3 this only advances. Step 1 needs non-blank content and step 2 needs
                // at least one selected guardian; on step 4 it starts provisioning, and the button
                // stays disabled until that returns.
                Button(
                    onClick = {
                        if (step < 4) {
                            step++
                        } else {
                            scope.launch {
                                submitting = true
                                // Passes a copy of the selection, so later toggles cannot change
                                // the list handed to provisioning; each progress report updates
                                // the review step as it arrives.
                                val result = Provisioner.create(
                                    context = context,
                                    content = content,
                                    guardians = selectedGuardians.toList(),
                                    threshold = threshold,
                                    durationSec = durationSec,
                                    onProgress = { progress = it },
                                )
                                // Cleared before the result is handled, so Back and Create are
                                // enabled again when a failure is reported and the user can retry
                                // from the review step.
                                submitting = false
                                result
                                    .onSuccess { onDone(it) }
                                    .onFailure { onError(it.message ?: "Unknown error") }
                            }
                        }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !submitting && when (step) {
                        1 -> content.isNotBlank()
                        2 -> selectedGuardians.isNotEmpty()
                        else -> true
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = accentColor()),
                ) {
                    Text(if (step < 4) "Next" else "Create switch")
                }
            }
        }
    }
}

/**
 * Free-text entry for the switch content, with a live size readout beneath it.
 */
@Composable
fun ContentStep(content: String, onContentChange: (String) -> Unit) {
    Text(
        stringResource(R.string.deadman_step_content_title),
        color = textPrimaryColor(),
        fontWeight = FontWeight.SemiBold,
    )
    Spacer(Modifier.height(6.dp))
    Text(
        stringResource(R.string.deadman_step_content_hint),
        color = textSecondaryColor(),
        style = MaterialTheme.typography.bodySmall,
    )
    Spacer(Modifier.height(10.dp))
    OutlinedTextField(
        value = content,
        onValueChange = { onContentChange(it) },
        modifier = Modifier.fillMaxWidth().heightIn(min = 140.dp),
        placeholder = { Text(stringResource(R.string.deadman_step_content_placeholder)) },
        shape = RoundedCornerShape(10.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = textPrimaryColor(),
            unfocusedTextColor = textPrimaryColor(),
            cursorColor = accentColor(),
            focusedBorderColor = accentColor(),
            unfocusedBorderColor = outlineColor(),
        ),
    )
    Spacer(Modifier.height(4.dp))
    // Counts UTF-8 bytes, not characters, so "é" counts as 2 B; the review step shows the same
    // figure.
    Text(
        "${content.toByteArray(Charsets.UTF_8).size} B",
        color = textSecondaryColor(),
        style = MaterialTheme.typography.labelSmall,
    )
}

/**
 * Radio list of fixed durations; a row is selected only when durationSec equals its seconds value
 * exactly.
 */
@Composable
fun DurationStep(durationSec: Long, onSelect: (Long) -> Unit) {
    Text(
        stringResource(R.string.deadman_duration_label),
        color = textPrimaryColor(),
        fontWeight = FontWeight.SemiBold,
    )
    Spacer(Modifier.height(8.dp))
    // Values are seconds for 1, 7, 30 and 90 days, for example 86400 = 24 × 3600.
    val options = listOf(
        86400L to R.string.deadman_duration_1d,
        604800L to R.string.deadman_duration_7d,
        2592000L to R.string.deadman_duration_30d,
        7776000L to R.string.deadman_duration_90d,
    )
    // The whole row is clickable as well as the radio button, and both report the same value.
    options.forEachIndexed { index, (seconds, labelRes) ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onSelect(seconds) }
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioButton(
                selected = durationSec == seconds,
                onClick = { onSelect(seconds) },
                colors = RadioButtonDefaults.colors(selectedColor = accentColor()),
            )
            Spacer(Modifier.width(8.dp))
            Text(stringResource(labelRes), color = textPrimaryColor())
        }
        // Dividers go only between rows, so four options get three dividers.
        if (index != options.lastIndex) {
            HorizontalDivider(thickness = 0.5.dp, color = outlineColor())
        }
    }
}

/**
 * Shows a spinner, the error text, or the checklist with threshold controls, in that order of
 * precedence. The selection is toggled in place in the caller's SnapshotStateList, and the
 * threshold only changes through onThresholdChange.
 */
@Composable
fun GuardiansStep(
    loading: Boolean,
    error: String?,
    guardians: List<String>,
    selected: SnapshotStateList<String>,
    threshold: Int,
    onThresholdChange: (Int) -> Unit,
) {
    Text(
        stringResource(R.string.deadman_step_guardians_title),
        color = textPrimaryColor(),
        fontWeight = FontWeight.SemiBold,
    )
    Spacer(Modifier.height(4.dp))
    Text(
        stringResource(R.string.deadman_step_guardians_hint),
        color = textSecondaryColor(),
        style = MaterialTheme.typography.bodySmall,
    )
    Spacer(Modifier.height(10.dp))

    if (loading) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = accentColor(),
                strokeWidth = 2.dp,
            )
            Spacer(Modifier.width(10.dp))
            Text(stringResource(R.string.deadman_loading_guardians), color = textSecondaryColor())
        }
    } else if (error == null) {
        // Rows follow the order of the loaded list, and a guardian's checked state is looked up by
        // equality in the selection.
        guardians.forEach { guardian ->
            val checked = selected.contains(guardian)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The toggle mutates the shared list directly, so the wizard's Next button
                        // and the review count see the change on the next recomposition.
                        if (checked) selected.remove(guardian) else selected.add(guardian)
                        // Keeps threshold ≤ selected count but never below 1: with threshold 3 and
                        // three selected, unchecking one lowers it to 2, and unchecking all of
                        // them leaves it at 1.
                        if (threshold > selected.size) onThresholdChange(selected.size.coerceAtLeast(1))
                    }
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The callback is null so the checkbox itself does not take taps; the row's
                // clickable does the toggling.
                Checkbox(
                    checked = checked,
                    onCheckedChange = null,
                    colors = CheckboxDefaults.colors(checkedColor = accentColor()),
                )
                Spacer(Modifier.width(8.dp))
                // Long ids are shown as head…tail.
                val label = if (guardian.length > 10) {
                    // For example, "abcdef123456" becomes "abcdef…3456"; ids of ten characters or
                    // fewer are shown in full.
                    guardian.take(6) + "\u2026" + guardian.takeLast(4)
                } else {
                    guardian
                }
                Text(
                    label,
                    color = textPrimaryColor(),
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        Text(
            stringResource(R.string.deadman_threshold_label, threshold, selected.size),
            color = textPrimaryColor(),
            style = MaterialTheme.typography.bodyMedium,
        )
        // Hidden below two selections because the range 1..1 leaves nothing to choose.
        if (selected.size >= 2) {
            // steps = n − 2 gives n − 1 equal intervals, so the thumb lands only on whole numbers:
            // with five selected, 3 steps give the stops 1, 2, 3, 4, 5, and the value is rounded
            // and clamped again.
            Slider(
                value = threshold.toFloat(),
                onValueChange = { onThresholdChange(it.roundToInt().coerceIn(1, maxOf(1, selected.size))) },
                valueRange = 1f..selected.size.toFloat(),
                steps = (selected.size - 2).coerceAtLeast(0),
                colors = SliderDefaults.colors(
                    thumbColor = accentColor(),
                    activeTrackColor = accentColor(),
                ),
            )
        }
    } else {
        Text(error, color = errorColor(), style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Summary of the wizard's answers plus the current provisioning stage.
 */
@Composable
fun ReviewStep(
    sizeBytes: Int,
    guardianCount: Int,
    threshold: Int,
    durationSec: Long,
    progress: ProvisionProgress?,
    submitting: Boolean,
) {
    Text(
        stringResource(R.string.deadman_step_review_title),
        color = textPrimaryColor(),
        fontWeight = FontWeight.SemiBold,
    )
    Spacer(Modifier.height(8.dp))
    LabeledRow(stringResource(R.string.deadman_summary_size), "$sizeBytes B")
    LabeledRow(stringResource(R.string.deadman_summary_guardians), "$threshold / $guardianCount")
    LabeledRow(stringResource(R.string.deadman_summary_deadline), formatDuration(durationSec))

    // A progress line stays visible after submitting ends, as long as a progress report was ever
    // received.
    if (submitting || progress != null) {
        Spacer(Modifier.height(12.dp))
        // A null progress means create has started but has not reported yet, so a "starting" label
        // is shown.
        val stageRes = when (progress?.stage) {
            null -> R.string.deadman_progress_starting
            ProvisionStage.ENCRYPTING -> R.string.deadman_progress_encrypting
            ProvisionStage.UPLOADING -> R.string.deadman_progress_uploading
            ProvisionStage.SPLITTING -> R.string.deadman_progress_splitting
            ProvisionStage.DELIVERING -> R.string.deadman_progress_delivering
            ProvisionStage.REGISTERING -> R.string.deadman_progress_registering
            ProvisionStage.DONE -> R.string.deadman_progress_done
        }
        // The counter is shown only during delivery, for example " (2/5)".
        val counter = if (progress != null && progress.stage == ProvisionStage.DELIVERING) {
            " (${progress.current}/${progress.total})"
        } else {
            null
        }
        Text(
            stringResource(stageRes) + (counter ?: ""),
            color = accentColor(),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Runs on the IO dispatcher and turns both an unparsable id and a missing switch into a failed
 * Result.
 */
suspend fun fetchSwitch(context: Context, switchIdHex: String): Result<DeadmanSwitchClient.SwitchState> =
    withContext(Dispatchers.IO) {
        runCatching {
            // The stored hex id is turned back into bytes before the client lookup.
            val id = hexToBytes(switchIdHex) ?: throw IllegalArgumentException("Invalid switch id")
            DeadmanSwitchClient(context).get(id) ?: throw IllegalStateException("Switch not found")
        }
    }

/**
 * The client's checkIn already returns a Result; getOrThrow unwraps it so its failure becomes this
 * function's failure.
 */
suspend fun sendHeartbeat(timestampSec: Long, context: Context, switchIdHex: String): Result<String> =
    withContext(Dispatchers.IO) {
        runCatching {
            val id = hexToBytes(switchIdHex) ?: throw IllegalArgumentException("Invalid switch id")
            DeadmanSwitchClient(context).checkIn(id, timestampSec).getOrThrow()
        }
    }

/**
 * Parses a hex string two characters per byte, high nibble first, so "0a1F" gives the bytes 0x0A
 * and 0x1F.
 */
fun hexToBytes(hex: String): ByteArray? {
    // A leading "0x" is accepted and dropped before the length check.
    val clean = hex.removePrefix("0x")
    // An odd number of digits cannot form whole bytes, so null is returned.
    if (clean.length % 2 != 0) return null
    return try {
        // The array size is half the remaining length, and byte i is built from characters 2i and
        // 2i + 1.
        ByteArray(clean.length / 2) { i ->
            val hi = Character.digit(clean[i * 2], 16)
            val lo = Character.digit(clean[i * 2 + 1], 16)
            ((hi shl 4) + lo).toByte()
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Produces a compact duration with at most two units, used both for time remaining and for the
 * chosen switch duration.
 */
fun formatDuration(seconds: Long): String {
    // Negative values, such as a deadline already passed, are clamped to zero and shown as "0m".
    val total = seconds.coerceAtLeast(0L)
    val days = total / 86400
    val hours = total % 86400 / 3600
    val minutes = total % 3600 / 60
    // The largest non-zero unit picks the format: 90061 s gives "1d 1h", 3661 s gives "1h 1m", and
    // 59 s gives "0m" because seconds are dropped.
    return if (days > 0L) {
        "${days}d ${hours}h"
    } else if (hours > 0L) {
        "${hours}h ${minutes}m"
    } else {
        "${minutes}m"
    }
}
