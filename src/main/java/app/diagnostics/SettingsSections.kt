/*
 * Builds the rows of a Compose settings screen. Each row is a composable that reads its value once
 * from a preferences store into remembered state and shows it through SettingsItem or
 * SettingsCard. On a change it writes the store and the state together, so the row redraws without
 * reading the store again. Pickers and confirmations sit in dialogs or a ChoiceSheet that show
 * while a remembered Boolean is true; closing one just clears that flag. The battery and
 * avatar-header rows read their values again on ON_RESUME. Some rows hand the write to helper
 * classes or launch coroutines for uploads, loads and update checks.
 */
package app.diagnostics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.util.Base64
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.TransportSelector
import app.chat.BlockList
import app.chat.ChatPrivacyFlags
import app.chat.LocaleHelper
import app.chat.Network as MessagingNetwork
import app.chat.NightScheduleStore.INSTANCE as NightScheduleStore
import app.chat.PaidMessages
import app.chat.PrivacyPrefs
import app.chat.QuickReactionStore.INSTANCE as QuickReactionStore
import app.chat.QuietHoursStore.INSTANCE as QuietHoursStore
import app.chat.QuietWindow
import app.chat.ChatRelay as RpcEndpoint
import app.chat.Schedule
import app.chat.SendOnEnterPrefs.INSTANCE as SendOnEnterPrefs
import app.common.ChoiceSheet
import app.common.PaidMessageDialog
import app.common.ScheduleDialog
import app.common.SettingsCard
import app.common.SettingsDivider
import app.common.SettingsItem
import app.common.activeAccountId
import app.common.formatMinutes
import app.common.isDarkThemeEnabled
import app.common.setDarkThemeEnabled
import app.push.PushChannel
import app.ui.theme.FontScale
import app.ui.theme.FontScaleSettings
import app.deadman.SettingUpdater
import app.ui.theme.dialogContainerColor
import app.ui.secondaryTextColor
import app.ui.theme.sheetContainerColor
import app.update.AppUpdater
import app.update.DownloadProgress
import app.update.UpdateAvailable
import app.update.UpdateFailed
import app.update.UpdateReady
import app.core.PinLock as AppLockStore
import app.wallet.Identity
import app.wallet.ProfileStore
import app.wallet.SecureKeyHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.unifiedpush.android.connector.UnifiedPush

/** The settings sections; the hub's tabs, SettingsComposables and SettingsSectionLambda's cards show them. */
object SettingsSections {

/**
 * Shows the app-lock switch and, only while a PIN exists, the duress-PIN and fingerprint rows
 * beneath it. Whether each PIN is set is taken from the presence of its hash in the per-account
 * encrypted prefs. After that first read, the remembered flags follow this composable's own
 * actions.
 */
@Composable
internal fun appLockSection() {
    val ctx = LocalContext.current
    // The initial value comes from the stored hash, but later changes only flip this flag. The
    // store is not read again while the composable stays in composition.
    val pinSet = remember { mutableStateOf(hasAppLockHash(ctx, "pin_hash")) }
    val showSetup = remember { mutableStateOf(false) }
    val showDisable = remember { mutableStateOf(false) }
    val duress = remember { mutableStateOf(hasAppLockHash(ctx, "duress_hash")) }
    val showDuressSetup = remember { mutableStateOf(false) }
    // The row and its switch both open a dialog instead of toggling directly. Turning the lock on
    // needs a PIN entered twice, and turning it off needs a confirmation.
    SettingsItem(stringResource(R.string.applock_setting_title), stringResource(if (pinSet.value) R.string.applock_setting_on else R.string.applock_setting_off),
        onClick = { if (pinSet.value) showDisable.value = true else showSetup.value = true },
        trailing = { Switch(checked = pinSet.value, onCheckedChange = { if (pinSet.value) showDisable.value = true else showSetup.value = true }) })
    if (pinSet.value) {
        // Turning duress off takes effect at once, with no dialog, by passing an empty PIN to
        // setDuressPin. Turning it on opens the same two-field PIN dialog as the main lock.
        SettingsItem(stringResource(R.string.applock_duress_title), stringResource(if (duress.value) R.string.applock_duress_on else R.string.applock_duress_off),
            onClick = { if (duress.value) { AppLockStore.setDuressPin(ctx, ""); duress.value = false } else showDuressSetup.value = true },
            trailing = { Switch(checked = duress.value, onCheckedChange = { if (duress.value) { AppLockStore.setDuressPin(ctx, ""); duress.value = false } else showDuressSetup.value = true }) })
        // The fingerprint unlock: the lock screen offers it where this is on and the device can authenticate.
        val biometric = remember { mutableStateOf(AppLockStore.getPrefs(ctx).getBoolean(AppLockStore.PREF_BIOMETRIC, false)) }
        // Writes the flag into the same prefs the lock store reads and mirrors it into state. The
        // row click (which inverts the value) and the switch callback (which receives the new
        // value) therefore share one path.
        val setBiometric = { on: Boolean -> AppLockStore.getPrefs(ctx).edit().putBoolean(AppLockStore.PREF_BIOMETRIC, on).apply(); biometric.value = on }
        SettingsItem(stringResource(R.string.applock_biometric), stringResource(if (biometric.value) R.string.applock_setting_on else R.string.applock_setting_off),
            onClick = { setBiometric(!biometric.value) }, trailing = { Switch(checked = biometric.value, onCheckedChange = setBiometric) })
    }
    // The duress dialog's confirm stores the entered PIN through setDuressPin and marks duress on.
    // The dialog closes only after a matching, non-empty PIN, which confirmDialog enforces.
    if (showDuressSetup.value) {
        confirmDialog(onDismiss = { showDuressSetup.value = false }, onConfirm = { pin -> AppLockStore.setDuressPin(ctx, pin); duress.value = true; showDuressSetup.value = false })
    }
    if (showSetup.value) {
        // Setting a new main PIN also clears the duress flag in state. The duress row then shows
        // off until a duress PIN is entered again.
        confirmDialog(onDismiss = { showSetup.value = false }, onConfirm = { pin -> AppLockStore.setPin(ctx, pin); pinSet.value = true; duress.value = false; showSetup.value = false })
    }
    if (showDisable.value) {
        AlertDialog(onDismissRequest = { showDisable.value = false },
            confirmButton = { TextButton(onClick = { AppLockStore.setPin(ctx, ""); pinSet.value = false; duress.value = false; showDisable.value = false }) { Text(stringResource(android.R.string.ok)) } },
            dismissButton = { TextButton(onClick = { showDisable.value = false }) { Text(stringResource(android.R.string.cancel)) } },
            title = { Text(stringResource(R.string.applock_setting_title)) },
            text = { Text(stringResource(R.string.applock_setting_off)) },
            containerColor = dialogContainerColor())
    }
}

// App-lock prefs are kept per account; the legacy single-account store has no suffix.
private fun appLockPrefs(ctx: Context): SharedPreferences {
    // With no active account, and also when the account id is the literal "legacy", the unsuffixed
    // prefs name is used. Any other id is appended after an underscore.
    val account = activeAccountId(ctx) ?: "legacy"
    return SecureKeyHelper.openEncryptedPrefsRecovering(ctx, if (account == "legacy") "nora_app_lock" else "nora_app_lock_" + account)
}

/**
 * Only checks whether the key has any stored string, so any stored value counts as set. The hash
 * is never read or compared here.
 */
private fun hasAppLockHash(ctx: Context, key: String): Boolean = appLockPrefs(ctx).getString(key, null) != null

@Composable
internal fun autoUpdateSection() { val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Auto-update defaults to on when the key has never been written. The preference is written
    // through the application context, so each call site opens the same file.
    val pref = remember { mutableStateOf(ctx.applicationContext.getSharedPreferences("rf_update_prefs", Context.MODE_PRIVATE).getBoolean("auto_update", true)) }
    val state = AppUpdater.updateChannel.collectAsState()
    SettingsItem(stringResource(R.string.settings_autoupdate), stringResource(R.string.settings_autoupdate_sub),
        onClick = { pref.value = !pref.value; ctx.applicationContext.getSharedPreferences("rf_update_prefs", Context.MODE_PRIVATE).edit().putBoolean("auto_update", pref.value).apply() },
        trailing = { Switch(checked = pref.value, onCheckedChange = { pref.value = it; ctx.applicationContext.getSharedPreferences("rf_update_prefs", Context.MODE_PRIVATE).edit().putBoolean("auto_update", it).apply() }) })
    // Maps the updater's current state to the second line of the "update now" row. For example, a
    // DownloadProgress of 0.456 gives 45, because the product is truncated by toInt. An
    // UpdateFailed whose reason is exactly "unavailable_via_volunteer" gets its own message; any
    // other reason is inserted into the generic failure text. Every other state shows the idle
    // text.
    SettingsDivider(); val s = state.value; val text = when (s) {
        is UpdateAvailable -> stringResource(R.string.settings_update_available); is DownloadProgress -> stringResource(R.string.settings_update_downloading, (s.progress * 100).toInt()); is UpdateReady -> stringResource(R.string.settings_update_ready); is UpdateFailed -> if (s.reason == "unavailable_via_volunteer") stringResource(R.string.helper_unavailable_via_volunteer) else stringResource(R.string.settings_update_failed, s.reason); else -> stringResource(R.string.settings_update_idle) }
    // Tapping starts a check in the composition's coroutine scope. The result reaches this row
    // only through updateChannel, which redraws the status text above.
    SettingsItem(stringResource(R.string.settings_update_now), text, onClick = { scope.launch { AppUpdater.checkNow(ctx) } })
}

@Composable
internal fun darkThemeScheduleSection() { val ctx = LocalContext.current
    // The dark-theme schedule is read once into state. Saving goes through TimeWindowSettings,
    // which receives this state and the dialog flag.
    val sched = remember { mutableStateOf(NightScheduleStore.load(ctx)) }; val expanded = remember { mutableStateOf(false) }
    // When enabled, the label is the start and end times, formatted from minutes and joined by a
    // separator. When disabled, it shows the shared "off" string.
    val label = if (sched.value.enabled) formatMinutes(sched.value.startMinutes) + " \u2192 " + formatMinutes(sched.value.endMinutes) else stringResource(R.string.settings_schedule_off)
    SettingsItem(stringResource(R.string.settings_scheduled_dark), label, onClick = { expanded.value = true })
    if (expanded.value) { ScheduleDialog(stringResource(R.string.settings_scheduled_dark), sched.value.enabled, sched.value.startMinutes, sched.value.endMinutes, onDismiss = { expanded.value = false }, onSave = TimeWindowSettings(ctx, sched as MutableState<Any?>, expanded as MutableState<Any?>, 1)::invoke) }
}

@Composable
internal fun profileSection() {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // ownAvatar starts as null and is filled only by a save made from this card. Until then the
    // card shows no picture, unlike avatarHeader, which loads the stored one.
    val ownAvatar = remember { mutableStateOf<ByteArray?>(null) }; val saving = remember { mutableStateOf(false) }; val showEdit = remember { mutableStateOf(false) }
    val showNameInput = remember { mutableStateOf(false) }; val editName = remember { mutableStateOf("") }; val nameError = remember { mutableStateOf<String?>(null) }
    // The gallery picker and the camera preview both save through ProfileStore.saveAvatar inside a
    // coroutine. The finally block clears saving even if the save throws, so the buttons never
    // stay disabled.
    val pickAvatar = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? -> if (uri != null) scope.launch { saving.value = true; try { ownAvatar.value = ProfileStore.saveAvatar(ctx, uri) } finally { saving.value = false } } }
    val takeAvatar = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap -> if (bitmap != null) scope.launch { saving.value = true; try { ownAvatar.value = ProfileStore.saveAvatar(ctx, bitmap) } finally { saving.value = false } } }
    SettingsCard {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            val bytes = ownAvatar.value
            // Decodes only when the byte array changes. decodeByteArray returns null for data it
            // cannot read, and then no image is drawn.
            val bitmap = remember(bytes) { bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } }
            if (bitmap != null) Image(bitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.size(48.dp).clip(CircleShape), contentScale = ContentScale.Crop)
            Spacer(Modifier.weight(1f))
            // Both buttons are disabled while a save runs, which keeps a second pick from starting
            // during the first.
            TextButton(onClick = { pickAvatar.launch("image/*") }, enabled = !saving.value) { Text(stringResource(R.string.profile_change_photo)) }
            TextButton(onClick = { showEdit.value = true }, enabled = !saving.value) { Text(stringResource(R.string.settings_profile)) }
        }
    }
    if (showEdit.value) {
        AlertDialog(onDismissRequest = { showEdit.value = false },
            confirmButton = { Row {
                // The edit dialog closes before the camera launches. The camera result comes back
                // through takeAvatar, not through this dialog.
                TextButton(onClick = { showEdit.value = false; takeAvatar.launch(null) }) { Text(stringResource(R.string.profile_take_photo)) }
                // Pre-fills the name field with the stored username, or an empty string if there
                // is none. It also clears any earlier error before showing the input dialog.
                TextButton(onClick = { showEdit.value = false; editName.value = Identity.getUsername(ctx) ?: ""; nameError.value = null; showNameInput.value = true }) { Text(stringResource(R.string.profile_edit_name)) }
            } },
            dismissButton = { TextButton(onClick = { showEdit.value = false }) { Text(stringResource(android.R.string.cancel)) } },
            title = { Text(stringResource(R.string.settings_profile)) },
            text = { Text(stringResource(R.string.profile_change_photo)) },
            containerColor = sheetContainerColor())
    }
    if (showNameInput.value) {
        AlertDialog(onDismissRequest = { showNameInput.value = false },
            confirmButton = { TextButton(onClick = { val nickname = editName.value.trim(); if (nickname.isEmpty()) nameError.value = ctx.getString(R.string.profile_name_required) else { Identity.getPrefs(ctx).edit().putString("username", nickname).apply(); showNameInput.value = false } }) { Text(stringResource(android.R.string.ok)) } },
            dismissButton = { TextButton(onClick = { showNameInput.value = false; editName.value = ""; nameError.value = null }) { Text(stringResource(android.R.string.cancel)) } },
            title = { Text(stringResource(R.string.profile_edit_name)) },
            text = { Column { OutlinedTextField(value = editName.value, onValueChange = { editName.value = it; nameError.value = null }, singleLine = true, isError = nameError.value != null); nameError.value?.let { Text(it, color = secondaryTextColor(), fontSize = 11.sp) } } },
            containerColor = sheetContainerColor())
    }
}

/**
 * When no PowerManager is returned, the app is treated as exempt. Any exception instead reports
 * not exempt and logs the message.
 */
private fun isIgnoringBatteryOptimizations(ctx: Context): Boolean = try {
    val pm = ctx.getSystemService(Context.POWER_SERVICE) as? PowerManager
    pm?.isIgnoringBatteryOptimizations(ctx.packageName) ?: true
} catch (e: Exception) {
    Log.w("BatteryOpt", "isIgnoringBatteryOptimizations failed: " + e.message)
    false
}

@Composable
internal fun batteryExemptionSection() { val ctx = LocalContext.current
    val lifecycle = androidx.lifecycle.compose.LocalLifecycleOwner.current
    // The first value is read at composition, and the ON_RESUME observer below refreshes it after
    // the user returns from the system screen.
    val exempted = remember { mutableStateOf(isIgnoringBatteryOptimizations(ctx)) }
    val showInfo = remember { mutableStateOf(false) }
    // Re-check when returning from the system battery settings.
    DisposableEffect(lifecycle) { val obs = LifecycleEventObserver { _, ev -> if (ev == Lifecycle.Event.ON_RESUME) exempted.value = isIgnoringBatteryOptimizations(ctx) }; lifecycle.lifecycle.addObserver(obs); onDispose { lifecycle.lifecycle.removeObserver(obs) } }
    SettingsItem(stringResource(R.string.settings_battery_exemption), stringResource(if (exempted.value) R.string.settings_battery_exemption_on else R.string.settings_battery_exemption_off),
        onClick = { if (exempted.value) showInfo.value = true else try { ctx.startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + ctx.packageName))) } catch (e: Exception) { showInfo.value = true } },
        trailing = { Switch(checked = exempted.value, onCheckedChange = null) })
    if (showInfo.value) {
        AlertDialog(onDismissRequest = { showInfo.value = false },
            confirmButton = { TextButton(onClick = { showInfo.value = false }) { Text(stringResource(android.R.string.ok)) } },
            title = { Text(stringResource(R.string.settings_battery_exemption)) },
            text = { Text(stringResource(R.string.settings_battery_exemption_on)) })
    }
}

@Composable
internal fun blockedContactsSection() { val ctx = LocalContext.current
    // The blocked addresses come from BlockList as a flow collected into state.
    // LaunchedEffect(Unit) asks it to refresh once when this row first enters composition.
    val blocked = BlockList.addresses.collectAsState(); val showContent = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { BlockList.refresh(ctx) }
    // An empty set shows the empty text; otherwise the count of blocked addresses goes into the
    // label.
    val label = if (blocked.value.isEmpty()) stringResource(R.string.settings_blocked_empty) else stringResource(R.string.settings_blocked_count, blocked.value.size)
    SettingsItem(stringResource(R.string.settings_blocked), label, onClick = { showContent.value = true })
    if (showContent.value) {
        val scope = rememberCoroutineScope()
        // The entries state is recreated whenever the blocked set changes. The LaunchedEffect
        // keyed on the same value then copies the new set into it as a list.
        val entries = remember(blocked.value) { mutableStateOf(emptyList<String>()) }
        LaunchedEffect(blocked.value) { scope.launch { entries.value = blocked.value.toList() } }
        AlertDialog(onDismissRequest = { showContent.value = false },
            confirmButton = { TextButton(onClick = { showContent.value = false }) { Text(stringResource(android.R.string.ok)) } },
            title = { Text(stringResource(R.string.settings_blocked)) },
            text = { Column { entries.value.forEach { address -> Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) { Text(address, Modifier.weight(1f), maxLines = 1); TextButton(onClick = { BlockList.unblock(ctx, address) }) { Text(stringResource(android.R.string.cancel)) } } } } },
            containerColor = dialogContainerColor())
    }
}

@Composable
internal fun fontSizeSection() { val expanded = remember { mutableStateOf(false) }
    // The selection is read from the shared FontScaleSettings state, not from local state. A pick
    // made here therefore shows in this row and anywhere else that reads it.
    val selected = FontScaleSettings.scale.value
    // A missing label for the current scale shows as an empty string in the trailing text.
    val options = mapOf(FontScale.COMPACT to stringResource(R.string.settings_font_compact), FontScale.NORMAL to stringResource(R.string.settings_font_normal), FontScale.LARGE to stringResource(R.string.settings_font_large), FontScale.XLARGE to stringResource(R.string.settings_font_xlarge))
    SettingsItem(stringResource(R.string.settings_font_size), onClick = { expanded.value = true }, trailing = { Text(options[selected] ?: "") })
    // The pick goes to the shared FontScaleSettings state, applies wherever that state is read, and
    // is saved for the next start.
    if (expanded.value) { ChoiceSheet(stringResource(R.string.settings_font_size), options.entries.map { it.key to it.value }, selected, onPick = { picked -> SettingUpdater(expanded as MutableState<Any?>, 9)(picked) }, onDismiss = { expanded.value = false }) }
}

@Composable
internal fun languageSection() { val ctx = LocalContext.current
    val activity = ctx as? Activity
    val expanded = remember { mutableStateOf(false) }
    // The language code is read once. An empty or missing value means following the system
    // language.
    val lang = remember { ctx.getSharedPreferences("rf_locale", Context.MODE_PRIVATE).getString("app_lang", "") ?: "" }
    val systemLabel = stringResource(R.string.settings_language_system)
    Box {
        // A code not found in LocaleHelper.languages is shown as the raw code instead of a name.
        val label = if (lang.isBlank()) systemLabel else LocaleHelper.languages.firstOrNull { it.first == lang }?.second ?: lang
        SettingsItem(stringResource(R.string.settings_language), label, onClick = { expanded.value = true })
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // Choosing the system entry clears the stored code and recreates the activity so the
            // locale is applied. Nothing is written or recreated if the choice is already current;
            // the same holds for the language items below.
            DropdownMenuItem(text = { Text(systemLabel) }, onClick = { expanded.value = false; if (lang != "") { ctx.getSharedPreferences("rf_locale", Context.MODE_PRIVATE).edit().putString("app_lang", "").apply(); activity?.recreate() } })
            LocaleHelper.languages.forEach { (code, name) ->
                DropdownMenuItem(text = { Text(name) }, onClick = { expanded.value = false; if (lang != code) { ctx.getSharedPreferences("rf_locale", Context.MODE_PRIVATE).edit().putString("app_lang", code).apply(); activity?.recreate() } })
            }
        }
    }
}

@Composable
internal fun networkSection() { val ctx = LocalContext.current
    // A missing stored name, or one that no longer matches an enum constant, falls back to NORA,
    // so a renamed constant cannot crash this screen.
    val network = remember { mutableStateOf(ctx.getSharedPreferences("network_preference", Context.MODE_PRIVATE).getString("selected_network", null).let { name -> if (name == null) MessagingNetwork.NORA else runCatching { MessagingNetwork.valueOf(name) }.getOrDefault(MessagingNetwork.NORA) }) }
    val showSheet = remember { mutableStateOf(false) }
    val networks = mapOf(MessagingNetwork.NORA to stringResource(R.string.settings_network_nora), MessagingNetwork.XMTP_BASE to stringResource(R.string.settings_network_xmtp))
    SettingsItem(stringResource(R.string.settings_network_section), onClick = { showSheet.value = true }, trailing = { Text(networks[network.value] ?: "") })
    // The chosen network's enum name is stored under "selected_network", the same key read above,
    // so valueOf can read it back.
    if (showSheet.value) { ChoiceSheet(stringResource(R.string.settings_network_section), networks.entries.map { it.key to it.value }, network.value, onPick = { picked -> ctx.getSharedPreferences("network_preference", Context.MODE_PRIVATE).edit().putString("selected_network", picked.name).apply(); network.value = picked; showSheet.value = false }, onDismiss = { showSheet.value = false }) }
}

@Composable
internal fun privacySection() { val ctx = LocalContext.current
    // All four privacy switches share one remembered ChatPrivacyFlags. Each change copies it with
    // one field replaced and passes it to savePrivacySettings.
    val prefs = remember { mutableStateOf(PrivacyPrefs.getPrivacySettings(ctx)) }; val scope = rememberCoroutineScope()
    SettingsItem(stringResource(R.string.privacy_hide_read_receipts_title), stringResource(R.string.privacy_hide_read_receipts_hint), onClick = { savePrivacySettings(ctx, scope, prefs, prefs.value.copy(hideReadReceipts = !prefs.value.hideReadReceipts)) }, trailing = { Switch(checked = prefs.value.hideReadReceipts, onCheckedChange = { savePrivacySettings(ctx, scope, prefs, prefs.value.copy(hideReadReceipts = it)) }) })
    SettingsDivider(); SettingsItem(stringResource(R.string.privacy_hide_last_seen_title), stringResource(R.string.privacy_hide_last_seen_hint), onClick = { savePrivacySettings(ctx, scope, prefs, prefs.value.copy(hideLastSeen = !prefs.value.hideLastSeen)) }, trailing = { Switch(checked = prefs.value.hideLastSeen, onCheckedChange = { savePrivacySettings(ctx, scope, prefs, prefs.value.copy(hideLastSeen = it)) }) })
    SettingsDivider(); SettingsItem(stringResource(R.string.privacy_hide_typing_title), stringResource(R.string.privacy_hide_typing_hint), onClick = { savePrivacySettings(ctx, scope, prefs, prefs.value.copy(hideTyping = !prefs.value.hideTyping)) }, trailing = { Switch(checked = prefs.value.hideTyping, onCheckedChange = { savePrivacySettings(ctx, scope, prefs, prefs.value.copy(hideTyping = it)) }) })
    SettingsDivider(); SettingsItem(stringResource(R.string.privacy_wallet_notify_title), stringResource(R.string.privacy_wallet_notify_hint), onClick = { savePrivacySettings(ctx, scope, prefs, prefs.value.copy(walletNotifyOff = !prefs.value.walletNotifyOff)) }, trailing = { Switch(checked = prefs.value.walletNotifyOff, onCheckedChange = { savePrivacySettings(ctx, scope, prefs, prefs.value.copy(walletNotifyOff = it)) }) })
    SettingsDivider(); val showAmount = remember { mutableStateOf(false) }; val units = remember { mutableStateOf(prefs.value.paidMsgUnits) }
    // The paid-message amount has its own state. Its first value comes from the flags, and
    // PreferenceLoader loads it again once when this section enters composition.
    LaunchedEffect(Unit) { PreferenceLoader(ctx, units).load() }
    // Only a positive amount counts as on and is formatted into the label. Zero or below shows the
    // off text.
    val label = if (units.value > 0L) stringResource(R.string.paid_msg_subtitle_on, PaidMessages.formatAmount(units.value)) else stringResource(R.string.paid_msg_off)
    SettingsItem(stringResource(R.string.paid_msg_title), label, onClick = { showAmount.value = true })
    // The dialog closes first. Inside a coroutine, the value is then saved through
    // PaidMessages.setPaidMsgUnits and mirrored into units after that call returns.
    if (showAmount.value) { PaidMessageDialog(units.value, onDismiss = { showAmount.value = false }, onConfirm = { value -> showAmount.value = false; scope.launch { PaidMessages.setPaidMsgUnits(ctx, value); units.value = value } }) }
}
/**
 * Writes all four booleans in one editor commit, updates the shared state so the switches redraw,
 * and then uploads the same flags in a coroutine. Every toggle therefore sends the full set, not
 * just the field that changed.
 */
internal fun savePrivacySettings(ctx: Context, scope: CoroutineScope, prefs: MutableState<ChatPrivacyFlags>, updated: ChatPrivacyFlags) { PrivacyPrefs.getPrefs(ctx).edit().putBoolean("hide_last_seen", updated.hideLastSeen).putBoolean("hide_read_receipts", updated.hideReadReceipts).putBoolean("hide_typing", updated.hideTyping).putBoolean("wallet_notify_off", updated.walletNotifyOff).apply(); prefs.value = updated; scope.launch { PrivacyPrefsUploader(ctx, updated).upload() } }
/** The named copy Kotlin callers use on the Java ChatPrivacyFlags; paidMsgUnits is kept (copy\$default's bit 16). */
private fun ChatPrivacyFlags.copy(hideLastSeen: Boolean = this.hideLastSeen, hideReadReceipts: Boolean = this.hideReadReceipts, hideTyping: Boolean = this.hideTyping, walletNotifyOff: Boolean = this.walletNotifyOff) =
    ChatPrivacyFlags.`copy$default`(this, hideLastSeen, hideReadReceipts, hideTyping, walletNotifyOff, 16)

/**
 * Returns null when nothing is stored or the Base64 text fails to decode, which makes the header
 * fall back to the initial letter.
 */
private fun loadOwnAvatar(ctx: Context): ByteArray? = ctx.applicationContext.getSharedPreferences("rf_avatar", Context.MODE_PRIVATE).getString("own_avatar_b64", null)?.let { runCatching { Base64.decode(it, Base64.NO_WRAP) }.getOrNull() }

@Composable
internal fun avatarHeader(onClick: () -> Unit) { val ctx = LocalContext.current; val lifecycle = LocalLifecycleOwner.current
    // The username may be null while the address defaults to an empty string. Both are read again
    // on ON_RESUME, together with the avatar.
    val username = remember { mutableStateOf(Identity.getUsername(ctx)) }; val pubKey = remember { mutableStateOf(Identity.getEthAddress(ctx) ?: "") }
    val avatarBytes = remember { mutableStateOf(loadOwnAvatar(ctx)) }
    DisposableEffect(lifecycle) { val obs = LifecycleEventObserver { _, ev -> if (ev == Lifecycle.Event.ON_RESUME) { username.value = Identity.getUsername(ctx); pubKey.value = Identity.getEthAddress(ctx) ?: ""; avatarBytes.value = loadOwnAvatar(ctx) } }; lifecycle.lifecycle.addObserver(obs); onDispose { lifecycle.lifecycle.removeObserver(obs) } }
    // Without a username, show the address shortened to its first 6 and last 4 characters.
    val displayName = username.value ?: if (pubKey.value.length > 10) pubKey.value.take(6) + "\u2026" + pubKey.value.takeLast(4) else pubKey.value
    SettingsCard { Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 18.dp), verticalAlignment = Alignment.CenterVertically) {
        val bytes = avatarBytes.value
        val bitmap = remember(bytes) { bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } }
        if (bitmap != null) { Image(bitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.size(64.dp).clip(CircleShape), contentScale = ContentScale.Crop) }
        else { Box(Modifier.size(64.dp).clip(CircleShape).background(sheetContainerColor()), contentAlignment = Alignment.Center) { Text(displayName.take(1).uppercase()) } }
        Spacer(Modifier.width(14.dp))
        // The full address is always shown on the second line, even when the first line uses the
        // shortened form.
        Column(Modifier.weight(1f)) { Text(displayName, maxLines = 1); Text(pubKey.value, maxLines = 1, color = secondaryTextColor(), fontSize = 11.sp) }
        Text("\u203a", color = secondaryTextColor())
    } } }

@Composable
internal fun pushChannelSection() { val ctx = LocalContext.current
    // Checked once per composition. Without Play services reporting SUCCESS, the FCM option is
    // passed to ChoiceSheet as disabled, with the unavailable message.
    val usesPlay = remember { GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS }
    // A missing or unknown stored channel name falls back to AUTO.
    val channel = remember { mutableStateOf(ctx.getSharedPreferences("rf_push_user_prefs", Context.MODE_PRIVATE).getString("channel", null).let { name -> if (name == null) PushChannel.AUTO else runCatching { PushChannel.valueOf(name) }.getOrDefault(PushChannel.AUTO) }) }
    val showChoice = remember { mutableStateOf(false) }
    // A failing distributor lookup is treated as no distributors, not as an error.
    val upDistAvailable = remember { mutableStateOf(try { UnifiedPush.getDistributors(ctx).isNotEmpty() } catch (e: Exception) { false }) }
    val options = mapOf(PushChannel.AUTO to stringResource(R.string.pushprefs_channel_auto), PushChannel.FCM to stringResource(R.string.pushprefs_channel_fcm), PushChannel.UNIFIEDPUSH to stringResource(R.string.pushprefs_channel_up), PushChannel.IN_APP_ONLY to stringResource(R.string.pushprefs_channel_inapp))
    SettingsItem(stringResource(R.string.pushprefs_section), onClick = { showChoice.value = true }, trailing = { Text(options[channel.value] ?: "") })
    // The choice is stored by enum name under "channel", the key read above, and the sheet closes
    // after the pick.
    if (showChoice.value) { ChoiceSheet(stringResource(R.string.pushprefs_section), options.entries.map { it.key to it.value }, channel.value, if (!usesPlay) setOf(PushChannel.FCM) else emptySet(), stringResource(R.string.pushprefs_gms_unavailable), onPick = { ch -> ctx.getSharedPreferences("rf_push_user_prefs", Context.MODE_PRIVATE).edit().putString("channel", ch.name).apply(); channel.value = ch; showChoice.value = false }, onDismiss = { showChoice.value = false }) }
    // The hint shows only when UnifiedPush is chosen and no distributor was found. Its button
    // repeats the lookup, and the hint goes away once a distributor appears.
    if (channel.value == PushChannel.UNIFIEDPUSH && !upDistAvailable.value) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.pushprefs_up_no_distributor), Modifier.weight(1f), color = secondaryTextColor(), fontSize = 11.sp, lineHeight = 14.sp)
            TextButton(onClick = { upDistAvailable.value = try { UnifiedPush.getDistributors(ctx).isNotEmpty() } catch (e: Exception) { false } }) { Text(stringResource(R.string.pushprefs_channel_up)) }
        }
    }
}

@Composable
internal fun pushPreviewSection() { val ctx = LocalContext.current
    // Notification previews default to off when the key has never been written.
    val preview = remember { mutableStateOf(ctx.getSharedPreferences("rf_push_user_prefs", Context.MODE_PRIVATE).getBoolean("show_preview", false)) }
    SettingsItem(stringResource(R.string.pushprefs_show_preview), stringResource(R.string.pushprefs_show_preview_hint),
        onClick = { preview.value = !preview.value; ctx.getSharedPreferences("rf_push_user_prefs", Context.MODE_PRIVATE).edit().putBoolean("show_preview", preview.value).apply() },
        trailing = { Switch(checked = preview.value, onCheckedChange = { preview.value = it; ctx.getSharedPreferences("rf_push_user_prefs", Context.MODE_PRIVATE).edit().putBoolean("show_preview", it).apply() }) })
}

@Composable
internal fun quickReactionSection() { val ctx = LocalContext.current
    // Falls back to the default emoji both when the key is missing and when the stored value is
    // null.
    val emoji = remember { mutableStateOf(QuickReactionStore.getPrefs(ctx).getString("emoji", "\ud83d\udc4d") ?: "\ud83d\udc4d") }
    val expanded = remember { mutableStateOf(false) }
    SettingsItem(stringResource(R.string.settings_quick_reaction), stringResource(R.string.settings_quick_reaction_hint), onClick = { expanded.value = true }, trailing = { Text(emoji.value) })
    if (expanded.value) {
        AlertDialog(onDismissRequest = { expanded.value = false },
            confirmButton = { TextButton(onClick = { expanded.value = false }) { Text(stringResource(android.R.string.ok)) } },
            title = { Text(stringResource(R.string.settings_quick_reaction)) },
            text = { OutlinedTextField(value = emoji.value, onValueChange = { picked -> if (picked.isNotBlank()) { QuickReactionStore.getPrefs(ctx).edit().putString("emoji", picked).apply(); emoji.value = picked } }, singleLine = true) },
            containerColor = dialogContainerColor())
    }
}

@Composable
internal fun dndSection() { val ctx = LocalContext.current
    // Quiet hours mirror the dark-theme schedule row: they are read once, labelled the same way,
    // and saved through TimeWindowSettings with this section's state.
    val quiet = remember { mutableStateOf(QuietHoursStore.loadWindow(ctx)) }; val expanded = remember { mutableStateOf(false) }
    val label = if (quiet.value.enabled) formatMinutes(quiet.value.startMinutes) + " \u2192 " + formatMinutes(quiet.value.endMinutes) else stringResource(R.string.settings_schedule_off)
    SettingsItem(stringResource(R.string.settings_dnd), label, onClick = { expanded.value = true })
    if (expanded.value) { ScheduleDialog(stringResource(R.string.settings_dnd), quiet.value.enabled, quiet.value.startMinutes, quiet.value.endMinutes, onDismiss = { expanded.value = false }, onSave = TimeWindowSettings(ctx, quiet as MutableState<Any?>, expanded as MutableState<Any?>, 0)::invoke) }
}

@Composable
internal fun relaySection() { val ctx = LocalContext.current
    // The switch is on when the stored endpoint is RELAY, and also when nothing is stored or the
    // stored name no longer matches a constant. Each change is stored and applied to the RPC
    // interceptor at once, DIRECT when the switch is off.
    val relay = remember { mutableStateOf(ctx.getSharedPreferences("rpc_endpoint", Context.MODE_PRIVATE).getString("selected_endpoint", null).let { name -> if (name == null) RpcEndpoint.RELAY else runCatching { RpcEndpoint.valueOf(name) }.getOrDefault(RpcEndpoint.RELAY) } == RpcEndpoint.RELAY) }
    // The row click and the switch callback are separate helper objects built around the same
    // relay state.
    SettingsItem(stringResource(R.string.rpc_relay_title), stringResource(R.string.rpc_relay_hint),
        onClick = RelayToggleAction(ctx, relay),
        trailing = { Switch(checked = relay.value, onCheckedChange = RelayToggleCallback(ctx, relay)) })
}

@Composable
internal fun sendOnEnterSection() { val ctx = LocalContext.current
    // Send-on-enter defaults to off. The row click inverts the value, while the switch stores the
    // value it receives.
    val enabled = remember { mutableStateOf(SendOnEnterPrefs.getPrefs(ctx).getBoolean("enabled", false)) }
    SettingsItem(stringResource(R.string.settings_send_on_enter), stringResource(R.string.settings_send_on_enter_hint),
        onClick = { enabled.value = !enabled.value; SendOnEnterPrefs.getPrefs(ctx).edit().putBoolean("enabled", enabled.value).apply() },
        trailing = { Switch(checked = enabled.value, onCheckedChange = { enabled.value = it; SendOnEnterPrefs.getPrefs(ctx).edit().putBoolean("enabled", it).apply() }) })
}

@Composable
internal fun confirmDialog(onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // Each new instance starts with empty fields, because the state is remembered inside this
    // dialog and is lost when the caller stops showing it.
    val pin = remember { mutableStateOf("") }; val repeat = remember { mutableStateOf("") }; val error = remember { mutableStateOf<String?>(null) }
    val ctx = LocalContext.current
    AlertDialog(onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { if (pin.value.isEmpty() || pin.value != repeat.value) error.value = ctx.getString(R.string.applock_pin_mismatch) else onConfirm(pin.value) }) { Text(stringResource(android.R.string.ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } },
        title = { Text(stringResource(R.string.applock_setting_title)) },
        text = { Column {
            OutlinedTextField(value = pin.value, onValueChange = { pin.value = it; error.value = null }, singleLine = true)
            OutlinedTextField(value = repeat.value, onValueChange = { repeat.value = it; error.value = null }, singleLine = true)
            error.value?.let { Text(it, color = secondaryTextColor(), fontSize = 11.sp) }
        } },
        containerColor = dialogContainerColor())
}

@Composable
internal fun darkThemeSection() { val darkMode = isDarkThemeEnabled()
    SettingsItem(stringResource(R.string.settings_theme_dark), onClick = { setDarkThemeEnabled(!darkMode) }, trailing = { Switch(checked = darkMode, onCheckedChange = { setDarkThemeEnabled(it) }) })
}

@Composable
internal fun transportSection() { val ctx = LocalContext.current
    // A null forced transport means automatic selection; it is also the map key for the automatic
    // label.
    val forced = remember { mutableStateOf(TransportSelector.forcedTransport(ctx)) }; val showSheet = remember { mutableStateOf(false) }
    val options = buildMap<TransportSelector.Transport?, String> { put(null, stringResource(R.string.transport_override_auto)); put(TransportSelector.Transport.DIRECT, stringResource(R.string.transport_override_direct)); put(TransportSelector.Transport.NAIVE, stringResource(R.string.transport_override_naive)) }
    SettingsItem(stringResource(R.string.transport_section), onClick = { showSheet.value = true }, trailing = { Text(options[forced.value] ?: "") })
    // The pick, null included, goes to TransportSelector.setForcedTransport before the state is
    // updated and the sheet closes.
    if (showSheet.value) { ChoiceSheet(stringResource(R.string.transport_section), options.entries.map { it.key to it.value }, forced.value, onPick = { picked -> TransportSelector.setForcedTransport(ctx, picked); forced.value = picked; showSheet.value = false }, onDismiss = { showSheet.value = false }) }
}
}
