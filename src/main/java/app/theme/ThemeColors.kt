/*
 * Defines the colour set of a theme, its light and dark instances, the static composition local
 * that carries the current set, and many accessors that each read one entry of it. Composable
 * accessors read LocalPalette.current and are read-only composables, so they emit no groups of
 * their own. Accessors that take a Composer go through paletteOf, whose Composer.consume call is
 * internal Compose API and needs the opt-in above. Because the local is static, providing a new
 * palette recomposes everything under the provider, not only the readers.
 */
@file:OptIn(InternalComposeApi::class)

package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The app's colours for one theme. themedContent provides the light or dark set through
 * [LocalPalette] and builds the Material colour scheme from its first ten entries; the accessors
 * on the companion read the current set, in composable form (a Color) or, for the hand-written
 * composer code, with the composer passed in (the Color's packed Long).
 */
class ThemeColors(
    val primary: Color,
    val onPrimary: Color,
    val primaryContainer: Color,
    val secondary: Color,
    val background: Color,
    val onBackground: Color,
    val surface: Color,
    val onSurface: Color,
    val surfaceVariant: Color,
    val error: Color,
    val accent: Color,
    val onAccent: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textHint: Color,
    val divider: Color,
    val border: Color,
    val danger: Color,
    val onDanger: Color,
    val success: Color,
    val warning: Color,
    val backgroundAlt: Color,
    val card: Color,
    val dialog: Color,
    val banner: Color,
    val bubbleOutgoing: Color,
    val bubbleIncoming: Color,
) {
    // Kotlin callers name some entries after their use.
    val accentColor: Color get() = accent
    val onAccentColor: Color get() = onAccent
    val primaryTextColor: Color get() = textPrimary
    val secondaryTextColor: Color get() = textSecondary
    val surfaceColor: Color get() = surface
    /**
     * cardBackgroundColor reads card, which holds the same value as surface in both palettes.
     */
    val cardBackgroundColor: Color get() = card
    /**
     * Reads danger, not error; both palettes hold the same value in the two, so changing only one
     * entry splits them.
     */
    val errorColor: Color get() = danger
    val successColor: Color get() = success
    val warningColor: Color get() = warning

    companion object {
        @Composable @ReadOnlyComposable fun accent(): Color = LocalPalette.current.accent
        /**
         * Overloads accent() by its parameter: same entry, packed form.
         */
        @JvmStatic fun accent(composer: Composer): Long = paletteOf(composer).accent.packed()
        /**
         * actionColor and highlightColor read accent too, so all three always match.
         */
        @JvmStatic fun actionColor(composer: Composer): Long = paletteOf(composer).accent.packed()
        /**
         * alert reads danger; there is no separate alert entry.
         */
        @Composable @ReadOnlyComposable fun alert(): Color = LocalPalette.current.danger
        @Composable @ReadOnlyComposable fun background(): Color = LocalPalette.current.background
        @JvmStatic fun background(composer: Composer): Long = paletteOf(composer).background.packed()
        @JvmStatic fun backgroundAlt(composer: Composer): Long = paletteOf(composer).backgroundAlt.packed()
        @Composable @ReadOnlyComposable fun barColor(): Color = LocalPalette.current.surface
        @JvmStatic fun border(composer: Composer): Long = paletteOf(composer).border.packed()
        @Composable @ReadOnlyComposable fun buttonColor(): Color = LocalPalette.current.accent
        /**
         * caption and textHint read the same entry, and emptyText below does as well.
         */
        @JvmStatic fun caption(composer: Composer): Long = paletteOf(composer).textHint.packed()
        /**
         * contentColor, text, textColor, textPrimary and primaryText all read textPrimary.
         */
        @JvmStatic fun contentColor(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
        @JvmStatic fun danger(composer: Composer): Long = paletteOf(composer).danger.packed()
        @JvmStatic fun dialogBackground(composer: Composer): Long = paletteOf(composer).dialog.packed()
        @Composable @ReadOnlyComposable fun dialogContainer(): Color = LocalPalette.current.dialog
        @JvmStatic fun divider(composer: Composer): Long = paletteOf(composer).divider.packed()
        @Composable @ReadOnlyComposable fun emptyText(): Color = LocalPalette.current.textHint
        @JvmStatic fun highlightColor(composer: Composer): Long = paletteOf(composer).accent.packed()
        @Composable @ReadOnlyComposable fun muted(): Color = LocalPalette.current.textSecondary
        @JvmStatic fun muted(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
        @JvmStatic fun onAccent(composer: Composer): Long = paletteOf(composer).onAccent.packed()
        /**
         * Reads textPrimary, not the onBackground entry; both palettes hold equal values in the
         * two, so editing only onBackground leaves this accessor as it was.
         */
        @JvmStatic fun onBackground(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
        @JvmStatic fun onDanger(composer: Composer): Long = paletteOf(composer).onDanger.packed()
        /**
         * Reads textPrimary rather than the onSurface entry, and onSurfaceVariant reads
         * textSecondary, the same split as onBackground above.
         */
        @JvmStatic fun onSurface(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
        @JvmStatic fun onSurfaceVariant(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
        /**
         * outline and border both read the border entry.
         */
        @JvmStatic fun outline(composer: Composer): Long = paletteOf(composer).border.packed()
        @JvmStatic fun primary(composer: Composer): Long = paletteOf(composer).primary.packed()
        @Composable @ReadOnlyComposable fun primaryText(): Color = LocalPalette.current.textPrimary
        @JvmStatic fun primaryText(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
        @Composable @ReadOnlyComposable fun secondaryText(): Color = LocalPalette.current.textSecondary
        @JvmStatic fun secondaryText(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
        @JvmStatic fun surface(composer: Composer): Long = paletteOf(composer).surface.packed()
        @JvmStatic fun surfaceVariant(composer: Composer): Long = paletteOf(composer).surfaceVariant.packed()
        /**
         * tabRowContainer and barColor read surface; tabRowContent reads textPrimary.
         */
        @Composable @ReadOnlyComposable fun tabRowContainer(): Color = LocalPalette.current.surface
        @Composable @ReadOnlyComposable fun tabRowContent(): Color = LocalPalette.current.textPrimary
        @Composable @ReadOnlyComposable fun text(): Color = LocalPalette.current.textPrimary
        @JvmStatic fun text(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
        @JvmStatic fun textColor(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
        @JvmStatic fun textHint(composer: Composer): Long = paletteOf(composer).textHint.packed()
        @JvmStatic fun textPrimary(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
        @JvmStatic fun textSecondary(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
    }
}

/**
 * Another name for ThemeColors, so a Palette and a ThemeColors are the same type.
 */
typealias Palette = ThemeColors

/**
 * The set the local holds by default. Here primary and accent carry the same value, as do error
 * and danger, textPrimary with onBackground and onSurface, surface with card, and background with
 * dialog.
 */
val lightPalette = ThemeColors(
    primary = Color(0xFF2F5BD3), onPrimary = Color.White, primaryContainer = Color(0xFFDCE4FB),
    secondary = Color(0xFF5A6B8C), background = Color(0xFFFFFFFF), onBackground = Color(0xFF17191E),
    surface = Color(0xFFF3F5F9), onSurface = Color(0xFF17191E), surfaceVariant = Color(0xFFE2E6EE),
    error = Color(0xFFC62828), accent = Color(0xFF2F5BD3), onAccent = Color.White,
    textPrimary = Color(0xFF17191E), textSecondary = Color(0xFF5C6270), textHint = Color(0xFF8E94A0),
    divider = Color(0xFFE0E3EA), border = Color(0xFFC3C8D3), danger = Color(0xFFC62828),
    onDanger = Color.White, success = Color(0xFF2E7D32), warning = Color(0xFFB26A00),
    backgroundAlt = Color(0xFFE6ECFA), card = Color(0xFFF3F5F9), dialog = Color(0xFFFFFFFF),
    banner = Color(0xFFFFF1C7), bubbleOutgoing = Color(0xFFD7E3FF), bubbleIncoming = Color(0xFFEEF0F4),
)

/**
 * The dark set follows the same pairings: primary with accent, onPrimary with onAccent, error with
 * danger, textPrimary with onBackground and onSurface, and surface with card.
 */
val darkPalette = ThemeColors(
    primary = Color(0xFF8AB0FF), onPrimary = Color(0xFF0B1A3C), primaryContainer = Color(0xFF233A73),
    secondary = Color(0xFFA9B6D3), background = Color(0xFF111317), onBackground = Color(0xFFE6E8EE),
    surface = Color(0xFF1B1E24), onSurface = Color(0xFFE6E8EE), surfaceVariant = Color(0xFF292D35),
    error = Color(0xFFEF6B6B), accent = Color(0xFF8AB0FF), onAccent = Color(0xFF0B1A3C),
    textPrimary = Color(0xFFE6E8EE), textSecondary = Color(0xFFA4AAB6), textHint = Color(0xFF737985),
    divider = Color(0xFF2C3038), border = Color(0xFF454A55), danger = Color(0xFFEF6B6B),
    onDanger = Color(0xFF2A0606), success = Color(0xFF6CCB70), warning = Color(0xFFFFC44D),
    backgroundAlt = Color(0xFF1A2440), card = Color(0xFF1B1E24), dialog = Color(0xFF22262E),
    banner = Color(0xFF3B3417), bubbleOutgoing = Color(0xFF2A4378), bubbleIncoming = Color(0xFF252932),
)

/** The palette of the current theme; the light one until themedContent provides another. */
val LocalPalette = staticCompositionLocalOf { lightPalette }

/**
 * Reads the palette provided at the composer's current position, the value LocalPalette.current
 * would give inside a composable there; outside any provider it is lightPalette.
 */
internal fun paletteOf(composer: Composer): ThemeColors = composer.consume(LocalPalette)

/**
 * Keeps the 64 bits of the Color's ULong value unchanged, so the Long can be turned back into the
 * same Color; a value with its top bit set comes out negative.
 */
internal fun Color.packed(): Long = value.toLong()

/**
 * A top-level getter and function that share a name read the same entry: accent and accent(),
 * accentColor and accentColor() all give accent.
 */
val accent: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.accent
@Composable @ReadOnlyComposable fun accent(): Color = LocalPalette.current.accent
val accentColor: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.accent
@Composable @ReadOnlyComposable fun accentColor(): Color = LocalPalette.current.accent
/**
 * accentTextColor, actionTextColor, buttonColor, buttonTextColor, controlColor,
 * outlinedButtonColor, progressColor and textButtonColor also read accent.
 */
@Composable @ReadOnlyComposable fun accentTextColor(): Color = LocalPalette.current.accent
@Composable @ReadOnlyComposable fun actionTextColor(): Color = LocalPalette.current.accent
/**
 * alertColor, errorColor and errorTextColor read danger, not error.
 */
@Composable @ReadOnlyComposable fun alertColor(): Color = LocalPalette.current.danger
@Composable @ReadOnlyComposable fun bannerBackground(): Color = LocalPalette.current.banner
/**
 * barColor reads surface, as surfaceColor does.
 */
@Composable @ReadOnlyComposable fun barColor(): Color = LocalPalette.current.surface
@Composable @ReadOnlyComposable fun bodyColor(): Color = LocalPalette.current.textPrimary
@Composable @ReadOnlyComposable fun buttonColor(): Color = LocalPalette.current.accent
val buttonTextColor: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.accent
@Composable @ReadOnlyComposable fun buttonTextColor(): Color = LocalPalette.current.accent
/**
 * cancelTextColor, infoTextColor, mutedColor and mutedTextColor read textSecondary.
 */
@Composable @ReadOnlyComposable fun cancelTextColor(): Color = LocalPalette.current.textSecondary
/**
 * cardBackground and cardBackgroundColor read card; cardContentColor reads textPrimary.
 */
@Composable @ReadOnlyComposable fun cardBackground(): Color = LocalPalette.current.card
@Composable @ReadOnlyComposable fun cardBackgroundColor(): Color = LocalPalette.current.card
@Composable @ReadOnlyComposable fun cardContentColor(): Color = LocalPalette.current.textPrimary
@Composable @ReadOnlyComposable fun contentColor(): Color = LocalPalette.current.textPrimary
@Composable @ReadOnlyComposable fun controlColor(): Color = LocalPalette.current.accent
@Composable @ReadOnlyComposable fun dialogColor(): Color = LocalPalette.current.dialog
@Composable @ReadOnlyComposable fun dialogContainerColor(): Color = LocalPalette.current.dialog
/**
 * disabledTextColor reads textHint, the same entry as the hint and caption accessors.
 */
@Composable @ReadOnlyComposable fun disabledTextColor(): Color = LocalPalette.current.textHint
val dividerColor: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.divider
@Composable @ReadOnlyComposable fun dividerColor(): Color = LocalPalette.current.divider
/**
 * enabledColor, positiveColor, verifiedColor and successColor all read success.
 */
@Composable @ReadOnlyComposable fun enabledColor(): Color = LocalPalette.current.success
@Composable @ReadOnlyComposable fun errorColor(): Color = LocalPalette.current.danger
@Composable @ReadOnlyComposable fun errorTextColor(): Color = LocalPalette.current.danger
/**
 * iconColor reads textPrimary, whereas app.ui's defaultIconColor and iconTintColor read
 * textSecondary.
 */
@Composable @ReadOnlyComposable fun iconColor(): Color = LocalPalette.current.textPrimary
@Composable @ReadOnlyComposable fun infoTextColor(): Color = LocalPalette.current.textSecondary
@Composable @ReadOnlyComposable fun mutedColor(): Color = LocalPalette.current.textSecondary
@Composable @ReadOnlyComposable fun mutedTextColor(): Color = LocalPalette.current.textSecondary
@Composable @ReadOnlyComposable fun onAccent(): Color = LocalPalette.current.onAccent
@Composable @ReadOnlyComposable fun onAccentColor(): Color = LocalPalette.current.onAccent
@Composable @ReadOnlyComposable fun outlinedButtonColor(): Color = LocalPalette.current.accent
@Composable @ReadOnlyComposable fun positiveColor(): Color = LocalPalette.current.success
@Composable @ReadOnlyComposable fun primary(): Color = LocalPalette.current.primary
val primaryTextColor: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.textPrimary
@Composable @ReadOnlyComposable fun primaryTextColor(): Color = LocalPalette.current.textPrimary
@Composable @ReadOnlyComposable fun progressColor(): Color = LocalPalette.current.accent
/**
 * screenBackground, screenBackgroundColor and themeBackgroundColor read background.
 */
@Composable @ReadOnlyComposable fun screenBackground(): Color = LocalPalette.current.background
@Composable @ReadOnlyComposable fun screenBackgroundColor(): Color = LocalPalette.current.background
@Composable @ReadOnlyComposable fun secondary(): Color = LocalPalette.current.secondary
val secondaryTextColor: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.textSecondary
@Composable @ReadOnlyComposable fun secondaryTextColor(): Color = LocalPalette.current.textSecondary
val successColor: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.success
@Composable @ReadOnlyComposable fun surfaceColor(): Color = LocalPalette.current.surface
@Composable @ReadOnlyComposable fun textButtonColor(): Color = LocalPalette.current.accent
@Composable @ReadOnlyComposable fun textColor(): Color = LocalPalette.current.textPrimary
@Composable @ReadOnlyComposable fun textPrimary(): Color = LocalPalette.current.textPrimary
@Composable @ReadOnlyComposable fun textPrimaryColor(): Color = LocalPalette.current.textPrimary
@Composable @ReadOnlyComposable fun textSecondary(): Color = LocalPalette.current.textSecondary
@Composable @ReadOnlyComposable fun textSecondaryColor(): Color = LocalPalette.current.textSecondary
@Composable @ReadOnlyComposable fun themeBackgroundColor(): Color = LocalPalette.current.background
@Composable @ReadOnlyComposable fun titleColor(): Color = LocalPalette.current.textPrimary
/**
 * A track's off state takes border, the same entry the outline accessor returns.
 */
@Composable @ReadOnlyComposable fun trackOff(): Color = LocalPalette.current.border
@Composable @ReadOnlyComposable fun verifiedColor(): Color = LocalPalette.current.success
