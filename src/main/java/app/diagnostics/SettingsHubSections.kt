package app.diagnostics

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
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
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import app.common.ChoiceSheet
import app.common.SettingsCard
import app.common.SettingsItem
import app.common.isDarkThemeEnabled
import app.common.setDarkThemeEnabled
import app.ui.secondaryTextColor
import app.ui.theme.FontScale
import app.ui.theme.FontScaleSettings
import app.ui.theme.sheetContainerColor
import app.wallet.Identity
import com.bratenor.messenger.foss.R

// The settings hub's own sections (profile header, dark theme, font size), moved here from SettingsSections.kt.
@Composable
internal fun fontSizeSection() { val expanded = remember { mutableStateOf(false) }
    val selected = FontScaleSettings.scale.value
    val options = mapOf(FontScale.COMPACT to stringResource(R.string.settings_font_compact), FontScale.NORMAL to stringResource(R.string.settings_font_normal), FontScale.LARGE to stringResource(R.string.settings_font_large), FontScale.XLARGE to stringResource(R.string.settings_font_xlarge))
    // A scale missing from options shows an empty label.
    SettingsItem(stringResource(R.string.settings_font_size), onClick = { expanded.value = true }, trailing = { Text(options[selected] ?: "") })
    // The pick is written straight to the shared FontScaleSettings state and applies wherever that
    // state is read.
    if (expanded.value) { ChoiceSheet(stringResource(R.string.settings_font_size), options.entries.map { it.key to it.value }, selected, onPick = { picked -> FontScaleSettings.scale.value = picked; expanded.value = false }, onDismiss = { expanded.value = false }) }
}

/**
 * A missing value or Base64 that fails to decode both yield null, which shows the initial-letter
 * placeholder.
 */
private fun loadOwnAvatar(ctx: Context): ByteArray? = ctx.applicationContext.getSharedPreferences("rf_avatar", Context.MODE_PRIVATE).getString("own_avatar_b64", null)?.let { runCatching { Base64.decode(it, Base64.NO_WRAP) }.getOrNull() }

@Composable
internal fun avatarHeader(onClick: () -> Unit) { val ctx = LocalContext.current; val lifecycle = LocalLifecycleOwner.current
    // A missing address is held as an empty string so the shortening and display code below never
    // see null.
    val username = remember { mutableStateOf(Identity.getUsername(ctx)) }; val pubKey = remember { mutableStateOf(Identity.getEthAddress(ctx) ?: "") }
    val avatarBytes = remember { mutableStateOf(loadOwnAvatar(ctx)) }
    // The name, address and avatar are re-read on every resume so changes made on other screens
    // show up when returning here.
    DisposableEffect(lifecycle) { val obs = LifecycleEventObserver { _, ev -> if (ev == Lifecycle.Event.ON_RESUME) { username.value = Identity.getUsername(ctx); pubKey.value = Identity.getEthAddress(ctx) ?: ""; avatarBytes.value = loadOwnAvatar(ctx) } }; lifecycle.lifecycle.addObserver(obs); onDispose { lifecycle.lifecycle.removeObserver(obs) } }
    // Without a username, show the address shortened to its first 6 and last 4 characters.
    val displayName = username.value ?: if (pubKey.value.length > 10) pubKey.value.take(6) + "\u2026" + pubKey.value.takeLast(4) else pubKey.value
    SettingsCard { Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 18.dp), verticalAlignment = Alignment.CenterVertically) {
        val bytes = avatarBytes.value
        val bitmap = remember(bytes) { bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } }
        if (bitmap != null) { Image(bitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.size(64.dp).clip(CircleShape), contentScale = ContentScale.Crop) }
        else { Box(Modifier.size(64.dp).clip(CircleShape).background(sheetContainerColor()), contentAlignment = Alignment.Center) { Text(displayName.take(1).uppercase()) } }
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) { Text(displayName, maxLines = 1); Text(pubKey.value, maxLines = 1, color = secondaryTextColor(), fontSize = 11.sp) }
        Text("\u203a", color = secondaryTextColor())
    } } }

@Composable
internal fun darkThemeSection() { val darkMode = isDarkThemeEnabled()
    SettingsItem(stringResource(R.string.settings_theme_dark), onClick = { setDarkThemeEnabled(!darkMode) }, trailing = { Switch(checked = darkMode, onCheckedChange = { setDarkThemeEnabled(it) }) })
}
