/*
 * Builds the settings screen for the helper feature, in Compose. Three cards let the user turn
 * helping on and off, show this node's QR code, set volunteer limits, add a node from a QR image,
 * and show an invite link. Screen state lives in remembered Compose state and is seeded from
 * HelperUsage. Limit changes go through saveVolunteerLimits, which updates the screen state,
 * writes the values to shared preferences and restarts the live controller's cycle. The small
 * composables at the end give the rows and cards one shared look.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.accent
import app.theme.cardBackground
import app.theme.onAccent
import app.theme.screenBackground
import app.theme.textPrimary
import app.theme.textSecondary
import app.theme.trackOff
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.NodeQrUtils
import com.bratenor.messenger.network.helper.HelpInviteController
import com.bratenor.messenger.network.helper.VolunteerLimitPrefs
import app.volunteer.HelperUsage
import app.volunteer.HelperInviteHolder
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.launch

/** Monthly cap choices in megabytes; null means no cap. */
val monthlyCapOptions: List<Long?> = listOf(null, 500L, 1024L, 2048L, 5120L, 10240L)

/** People choices for [VolunteerLimitPrefs.maxPeople]. */
val maxPeopleOptions: List<Int> = listOf(1, 2, 3, 5, 10)

/**
 * Entry composable for the screen; onBack runs when the top-bar arrow is pressed.
 */
@Composable
fun helperScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    // The cast requires the application object to be NoraApp and throws ClassCastException
    // otherwise.
    val app = ctx.applicationContext as NoraApp
    val wsState by app.wsManager.state.collectAsState()
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()

    // These initial values are read once, on first composition; the LaunchedEffect below refreshes
    // them once more, but nothing here polls for later changes.
    var helperEnabled by remember { mutableStateOf(HelperUsage.isEnabled(ctx)) }
    val activePeers = remember { mutableIntStateOf(HelperUsage.generation) }
    val servedBytes = remember { mutableLongStateOf(HelperUsage.totalDayBytes(ctx)) }
    val monthlyUsedBytes = remember { mutableLongStateOf(HelperUsage.totalMonthBytes(ctx)) }
    var nodeQr by remember { mutableStateOf<Bitmap?>(null) }
    val limits = remember { mutableStateOf(HelperUsage.loadLimitPrefs(ctx)) }
    var showLimits by remember { mutableStateOf(false) }
    var showNodeQr by remember { mutableStateOf(false) }
    val ownNodeLink = remember { mutableStateOf<String?>(null) }
    var scanMessage by remember { mutableStateOf<String?>(null) }
    var showScanMessage by remember { mutableStateOf(false) }
    var showInvite by remember { mutableStateOf(false) }
    // Invite state comes from the controller held by HelperInviteHolder, so the card below shows
    // whatever that controller last published.
    val hostState by HelperInviteHolder.inviteController.hostState.collectAsState()

    val prefs = remember { ctx.getSharedPreferences("rf_helper_prefs", Context.MODE_PRIVATE) }

    // Strings are resolved here during composition because the picker callback runs outside
    // composition, where stringResource cannot be called.
    val addedStr = stringResource(R.string.helper_node_added)
    val unknownQrStr = stringResource(R.string.helper_unknown_qr)

    // Picks an image holding a node QR code and tries to add that node.
    val qrPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            // Runs in the screen's scope; if the screen leaves composition the scope is cancelled,
            // and a pending image decode is abandoned with no message.
            scope.launch {
                val added = addNodeFromQrImage(ctx, uri)
                scanMessage = if (added) addedStr else unknownQrStr
                showScanMessage = true
            }
        }
    }

    // Keyed on Unit, so this runs once each time the screen enters composition and re-reads the
    // stored values over the remembered ones.
    LaunchedEffect(Unit) {
        helperEnabled = HelperUsage.isEnabled(ctx)
        activePeers.intValue = HelperUsage.generation
        servedBytes.longValue = HelperUsage.totalDayBytes(ctx)
        monthlyUsedBytes.longValue = HelperUsage.totalMonthBytes(ctx)
        // A disabled helper must not keep a QR on screen, so both the bitmap and its switch are
        // cleared.
        if (!helperEnabled) {
            nodeQr = null
            showNodeQr = false
        }
    }

    // Re-derives the link whenever the connection state or the enable switch changes; it is null
    // while helping is off.
    LaunchedEffect(wsState, helperEnabled) {
        ownNodeLink.value = if (helperEnabled) app.ownNodeLink() else null
    }

    Scaffold(
        topBar = {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        containerColor = screenBackground(),
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(scrollState)
                .padding(16.dp),
        ) {
            sectionCard {
                // The switch flips local state at once, and the stored flag is written in a
                // coroutine, so the UI does not wait for the write.
                toggleRow(stringResource(R.string.helper_enable), helperEnabled) { enabled ->
                    helperEnabled = enabled
                    scope.launch { HelperUsage.setEnabled(ctx, enabled) }
                }
                // Statistics and the QR controls appear only while helping is on.
                if (helperEnabled) {
                    hintText(
                        stringResource(
                            R.string.helper_stats,
                            activePeers.intValue,
                            servedBytes.longValue,
                            monthlyUsedBytes.longValue,
                        ),
                    )
                    // The bitmap is built only when this switch is flipped; if ownNodeLink is
                    // still null then, the switch shows on but no image appears until it is
                    // toggled again.
                    toggleRow(stringResource(R.string.helper_show_node_qr), showNodeQr) { show ->
                        showNodeQr = show
                        nodeQr = if (show) ownNodeLink.value?.let { NodeQrUtils.generateBitmap(it, 512) } else null
                    }
                    // The image is drawn only when a bitmap exists, so a failed or skipped
                    // generation simply shows nothing.
                    nodeQr?.let { bitmap ->
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = stringResource(R.string.helper_qr_content_desc),
                            modifier = Modifier.size(220.dp),
                        )
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            sectionCard {
                // The limits section is collapsed by default and toggled by this button.
                TextButton(onClick = { showLimits = !showLimits }) {
                    Text(stringResource(R.string.helper_limits_title))
                }
                if (showLimits) {
                    // Each limit callback copies this snapshot, so one change keeps the other
                    // stored fields as they were when the section last recomposed.
                    val current = limits.value
                    val unlimited = stringResource(R.string.helper_unlimited)
                    // Each toggle saves at once; there is no separate confirm step.
                    toggleRow(stringResource(R.string.helper_wifi_only), current.wifiOnly) {
                        saveVolunteerLimits(ctx, limits, current.copy(wifiOnly = it))
                    }
                    toggleRow(stringResource(R.string.helper_charging_only), current.chargingOnly) {
                        saveVolunteerLimits(ctx, limits, current.copy(chargingOnly = it))
                    }
                    // Options are in megabytes, the stored cap is in bytes.
                    val currentCapMb = current.monthlyCapBytes?.let { it / (1024L * 1024L) }
                    // Stored bytes are shown in whole megabytes, rounded down by integer division:
                    // 2147483648 bytes / 1048576 is shown as "2048 MB". Choosing index 2 (1024)
                    // stores 1073741824 bytes; index 0 stores null, meaning no cap.
                    limitPickerRow(
                        stringResource(R.string.helper_monthly_cap),
                        if (currentCapMb == null) unlimited else "$currentCapMb MB",
                        monthlyCapOptions.map { mb -> if (mb == null) unlimited else "$mb MB" },
                    ) { index ->
                        saveVolunteerLimits(
                            ctx,
                            limits,
                            current.copy(monthlyCapBytes = monthlyCapOptions[index]?.let { it * 1024L * 1024L }),
                        )
                    }
                    // A stored maxPeople of 0 is labelled unlimited, while the options offer only
                    // 1, 2, 3, 5 and 10, so a pick from this list always stores one of those
                    // counts.
                    limitPickerRow(
                        stringResource(R.string.helper_max_people),
                        if (current.maxPeople == 0) unlimited else current.maxPeople.toString(),
                        maxPeopleOptions.map { it.toString() },
                    ) { index ->
                        saveVolunteerLimits(ctx, limits, current.copy(maxPeople = maxPeopleOptions[index]))
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            sectionCard {
                // Opens the system content picker filtered to images; the result arrives in
                // qrPicker above.
                TextButton(onClick = { qrPicker.launch("image/*") }) {
                    Text(stringResource(R.string.helper_scan_qr))
                }
                // Once set, the message stays visible for as long as this screen stays in
                // composition, and each new scan replaces it.
                if (showScanMessage) {
                    scanMessage?.let { hintText(it) }
                }
                // Opening the invite asks this device's relay for a new offer (HostState Issued, or Unavailable).
                TextButton(onClick = { showInvite = !showInvite; if (showInvite) InviteLambda.DEFAULT() }) {
                    Text(stringResource(R.string.helper_friend_title))
                }
                // Only the Issued and Unavailable states draw anything; any other hostState leaves
                // the open invite section empty.
                if (showInvite) {
                    (hostState as? HelpInviteController.HostState.Issued)?.let { issuedInviteCard(it) }
                    if (hostState == HelpInviteController.HostState.Unavailable) hintText(stringResource(R.string.helper_friend_unavailable))
                }
            }
        }
    }
}

@Composable
fun limitPickerRow(label: String, value: String, options: List<String>, onSelect: (Int) -> Unit) {
    // Expansion is local to each row, so opening one picker leaves the others closed.
    var expanded by remember { mutableStateOf(false) }
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            label,
            Modifier.weight(1f),
            color = textPrimary(),
            style = MaterialTheme.typography.bodyMedium,
        )
        Box {
            TextButton(onClick = { expanded = true }) {
                Text(value)
            }
            // Picking an item closes the menu before reporting the index; dismissing the menu
            // reports nothing.
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                options.forEachIndexed { index, option ->
                    DropdownMenuItem(
                        text = { Text(option) },
                        onClick = {
                            expanded = false
                            onSelect(index)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Shows one issued invite: a QR of its web link, its expiry time, and a share button.
 */
@Composable
fun issuedInviteCard(issued: HelpInviteController.HostState.Issued) {
    val ctx = LocalContext.current
    // Keyed on webLink, so the QR is regenerated only when the link changes, not on every
    // recomposition.
    val qr = remember(issued.webLink) { NodeQrUtils.generateBitmap(issued.webLink, 512) }
    // expiresAt is read as epoch milliseconds through Date(long) and formatted as a short local
    // time with no date.
    val expiresText = remember(issued.expiresAt) {
        DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(issued.expiresAt))
    }
    val title = stringResource(R.string.helper_friend_title)
    val shareHint = stringResource(R.string.helper_share_app_hint)
    Spacer(Modifier.height(12.dp))
    Column(
        Modifier
            .fillMaxWidth()
            .background(cardBackground(), RoundedCornerShape(12.dp))
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // generateBitmap may return null; in that case the QR and its spacer are skipped and only
        // the expiry text and share button remain.
        if (qr != null) {
            Image(
                bitmap = qr.asImageBitmap(),
                contentDescription = stringResource(R.string.helper_qr_content_desc),
                modifier = Modifier.size(220.dp),
            )
            Spacer(Modifier.height(8.dp))
        }
        Text(
            stringResource(R.string.helper_friend_expires, expiresText),
            color = textSecondary(),
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(8.dp))
        // The shared text is the hint, a newline, then the link, sent as plain text through a
        // chooser titled with the invite heading.
        Button(
            onClick = {
                val send = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareHint + "\n" + issued.webLink)
                }
                ctx.startActivity(Intent.createChooser(send, title))
            },
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = accent()),
        ) {
            Icon(Icons.Filled.Share, contentDescription = null)
        }
    }
}

/**
 * Writes one full VolunteerLimitPrefs. The screen state is set first, so the UI reflects the
 * choice before the asynchronous apply() write finishes.
 */
fun saveVolunteerLimits(ctx: Context, limitsState: MutableState<VolunteerLimitPrefs>, v: VolunteerLimitPrefs) {
    limitsState.value = v
    // A null cap is written as -1, and a negative maxPeople is written as 0, so the stored values
    // are always a long and a non-negative int.
    ctx.getSharedPreferences("helper_prefs", Context.MODE_PRIVATE).edit()
        .putBoolean("vol_wifi_only", v.wifiOnly)
        .putBoolean("vol_charging_only", v.chargingOnly)
        .putLong("vol_monthly_cap_bytes", v.monthlyCapBytes ?: -1L)
        .putInt("vol_max_people", if (v.maxPeople < 0) 0 else v.maxPeople)
        .apply()
    // Poke the live controller so the change takes effect this session, if present.
    HelperUsage.controller?.let { controller ->
        controller.scope.launch { controller.runVolunteerCycle(false) }
    }
}

/**
 * Card container shared by the screen: full width, rounded background, and inner padding, with
 * content laid out in a Column.
 */
@Composable
fun sectionCard(content: @Composable ColumnScope.() -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(cardBackground(), RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        content()
    }
}

/**
 * A semibold 15sp heading followed by an 8dp gap.
 */
@Composable
fun sectionTitle(text: String) {
    Text(
        text,
        color = textPrimary(),
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
    )
    Spacer(Modifier.height(8.dp))
}

/**
 * Body-style text with vertical padding, used for stats, scan results and invite hints.
 */
@Composable
fun hintText(text: String) {
    Text(
        text,
        Modifier.padding(vertical = 4.dp),
        color = textPrimary(),
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * A label that fills the row's free width, with a switch at the end. The caller owns the checked
 * state and must update it in onCheckedChange, or the switch will not move.
 */
@Composable
fun toggleRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            label,
            Modifier.weight(1f),
            color = textPrimary(),
            style = MaterialTheme.typography.bodyMedium,
        )
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = onAccent(),
                checkedTrackColor = accent(),
                uncheckedThumbColor = textSecondary(),
                uncheckedTrackColor = trackOff(),
            ),
        )
    }
}
