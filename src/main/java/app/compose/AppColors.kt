package app.compose

import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.theme.LocalPalette
import app.theme.packed
import app.theme.paletteOf

/** Theme colours under the names the screens use (see app.theme.ThemeColors for the sets). */
object AppColors {
    val accent: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.accent
    @Composable @ReadOnlyComposable fun accent(): Color = LocalPalette.current.accent
    @JvmStatic fun accent(composer: Composer): Long = paletteOf(composer).accent.packed()
    val background: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.background
    @Composable @ReadOnlyComposable fun background(): Color = LocalPalette.current.background
    @JvmStatic fun background(composer: Composer): Long = paletteOf(composer).background.packed()
    @JvmStatic fun badgeBackground(composer: Composer): Long = paletteOf(composer).accent.packed()
    @JvmStatic fun badgeContent(composer: Composer): Long = paletteOf(composer).onAccent.packed()
    @Composable @ReadOnlyComposable fun border(): Color = LocalPalette.current.border
    @JvmStatic fun buttonContainer(composer: Composer): Long = paletteOf(composer).accent.packed()
    @JvmStatic fun buttonContent(composer: Composer): Long = paletteOf(composer).onAccent.packed()
    @Composable @ReadOnlyComposable fun cardBackground(): Color = LocalPalette.current.card
    @JvmStatic fun cardBackground(composer: Composer): Long = paletteOf(composer).card.packed()
    @Composable @ReadOnlyComposable fun danger(): Color = LocalPalette.current.danger
    @Composable @ReadOnlyComposable fun dialogBackground(): Color = LocalPalette.current.dialog
    val divider: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.divider
    @Composable @ReadOnlyComposable fun divider(): Color = LocalPalette.current.divider
    @JvmStatic fun divider(composer: Composer): Long = paletteOf(composer).divider.packed()
    @Composable @ReadOnlyComposable fun error(): Color = LocalPalette.current.danger
    @JvmStatic fun error(composer: Composer): Long = paletteOf(composer).danger.packed()
    @JvmStatic fun errorText(composer: Composer): Long = paletteOf(composer).danger.packed()
    @Composable @ReadOnlyComposable fun highlight(): Color = LocalPalette.current.accent
    @JvmStatic fun highlight(composer: Composer): Long = paletteOf(composer).accent.packed()
    @Composable @ReadOnlyComposable fun hint(): Color = LocalPalette.current.textHint
    @JvmStatic fun hint(composer: Composer): Long = paletteOf(composer).textHint.packed()
    val hintText: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.textHint
    @Composable @ReadOnlyComposable fun muted(): Color = LocalPalette.current.textSecondary
    @JvmStatic fun negative(composer: Composer): Long = paletteOf(composer).danger.packed()
    @Composable @ReadOnlyComposable fun onAccent(): Color = LocalPalette.current.onAccent
    @JvmStatic fun onAccent(composer: Composer): Long = paletteOf(composer).onAccent.packed()
    val onPrimary: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.onPrimary
    @JvmStatic fun onPrimary(composer: Composer): Long = paletteOf(composer).onPrimary.packed()
    val onSurface: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.textPrimary
    val onSurfaceVariant: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.textSecondary
    val outline: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.border
    @JvmStatic fun outline(composer: Composer): Long = paletteOf(composer).border.packed()
    @JvmStatic fun positive(composer: Composer): Long = paletteOf(composer).success.packed()
    val primary: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.primary
    @Composable @ReadOnlyComposable fun primary(): Color = LocalPalette.current.primary
    @JvmStatic fun primary(composer: Composer): Long = paletteOf(composer).primary.packed()
    val primaryAction: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.accent
    @JvmStatic fun primaryColor(composer: Composer): Long = paletteOf(composer).accent.packed()
    val primaryText: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.textPrimary
    @JvmStatic fun primaryText(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
    val secondaryText: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.textSecondary
    @JvmStatic fun secondaryText(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
    @JvmStatic fun subtitleColor(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
    @Composable @ReadOnlyComposable fun success(): Color = LocalPalette.current.success
    @JvmStatic fun success(composer: Composer): Long = paletteOf(composer).success.packed()
    val surface: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.surface
    @Composable @ReadOnlyComposable fun surface(): Color = LocalPalette.current.surface
    @JvmStatic fun surface(composer: Composer): Long = paletteOf(composer).surface.packed()
    @JvmStatic fun tertiaryText(composer: Composer): Long = paletteOf(composer).textHint.packed()
    @JvmStatic fun text(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
    @JvmStatic fun textColor(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
    @JvmStatic fun textHint(composer: Composer): Long = paletteOf(composer).textHint.packed()
    val textPrimary: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.textPrimary
    @Composable @ReadOnlyComposable fun textPrimary(): Color = LocalPalette.current.textPrimary
    @JvmStatic fun textPrimary(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
    val textSecondary: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.textSecondary
    @Composable @ReadOnlyComposable fun textSecondary(): Color = LocalPalette.current.textSecondary
    @JvmStatic fun textSecondary(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
    @JvmStatic fun textTertiary(composer: Composer): Long = paletteOf(composer).textHint.packed()
    @JvmStatic fun titleText(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
    @Composable @ReadOnlyComposable fun topBarContainer(): Color = LocalPalette.current.surface
    @Composable @ReadOnlyComposable fun warning(): Color = LocalPalette.current.warning

    /** Container colour of the app's cards. */
    @JvmStatic fun colorScheme(composer: Composer): Long = paletteOf(composer).card.packed()

    @JvmStatic
    fun radioColors(selectedColor: Long, composer: Composer): RadioButtonColors =
        invokeComposable(composer) { RadioButtonDefaults.colors(selectedColor = colorOf(selectedColor)) }

    /** Switch colours; an argument whose bit is set in [defaults] keeps the Material default. */
    @JvmStatic
    fun switchColors(checkedThumb: Long, checkedTrack: Long, uncheckedThumb: Long, uncheckedTrack: Long, composer: Composer, defaults: Int): SwitchColors =
        invokeComposable(composer) {
            val base = SwitchDefaults.colors()
            base.copy(
                checkedThumbColor = if (isDefault(defaults, 0)) base.checkedThumbColor else colorOf(checkedThumb),
                checkedTrackColor = if (isDefault(defaults, 1)) base.checkedTrackColor else colorOf(checkedTrack),
                uncheckedThumbColor = if (isDefault(defaults, 2)) base.uncheckedThumbColor else colorOf(uncheckedThumb),
                uncheckedTrackColor = if (isDefault(defaults, 3)) base.uncheckedTrackColor else colorOf(uncheckedTrack),
            )
        }
}

/** The current palette, under the name some screens read it by. */
val LocalAppColors = LocalPalette
