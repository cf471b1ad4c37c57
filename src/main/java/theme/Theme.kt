/*
 * Re-exports app.theme's palettes, locals and state, and offers palette colours in two forms:
 * composable getters that read LocalPalette.current as Color, and functions taking a Composer that
 * resolve the palette through paletteOf and return packed() Longs, the form Java sees of the Color
 * value class. Many names share one palette entry, e.g. text, onBackground, contentColor and
 * textPrimary all give textPrimary.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.theme.packed
import app.theme.paletteOf

// The theme under the names of package theme; the colours and the state live in app.theme.
typealias Palette = app.theme.ThemeColors
/**
 * AppColors names app.compose.AppColors, a different type from Palette.
 */
typealias AppColors = app.compose.AppColors
typealias ThemeMode = app.theme.ThemeMode

/**
 * Same CompositionLocal object as app.theme.LocalPalette, so a palette provided under either name
 * is read by both.
 */
val LocalPalette = app.theme.LocalPalette
val lightPalette = app.theme.lightPalette
val darkPalette = app.theme.darkPalette
/**
 * Getters, so each read fetches app.theme's state anew rather than keeping a value.
 */
val themeModeState get() = app.theme.ThemeStore.mode
val textScaleState get() = app.theme.FontSizePreference.scaleState

/** Theme colours read with the composer passed in (the Java call screens use these). */
object ThemeColors {
    /**
     * Composer forms: paletteOf picks the palette for this composer and packed() turns the chosen
     * Color into a Long.
     */
    @JvmStatic fun accent(composer: Composer): Long = paletteOf(composer).accent.packed()
    @JvmStatic fun background(composer: Composer): Long = paletteOf(composer).background.packed()
    /**
     * Composable forms return Color and read LocalPalette, so callers recompose when the provided
     * palette changes.
     */
    @Composable @ReadOnlyComposable fun barColor(): Color = LocalPalette.current.surface
    @JvmStatic fun border(composer: Composer): Long = paletteOf(composer).border.packed()
    @Composable @ReadOnlyComposable fun buttonColor(): Color = LocalPalette.current.accent
    @JvmStatic fun contentColor(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
    @JvmStatic fun danger(composer: Composer): Long = paletteOf(composer).danger.packed()
    @JvmStatic fun dialogBackground(composer: Composer): Long = paletteOf(composer).dialog.packed()
    /**
     * muted, secondaryText and textSecondary share textSecondary; outline and border share border.
     */
    @JvmStatic fun muted(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
    @JvmStatic fun onBackground(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
    @JvmStatic fun onDanger(composer: Composer): Long = paletteOf(composer).onDanger.packed()
    @JvmStatic fun outline(composer: Composer): Long = paletteOf(composer).border.packed()
    /**
     * primaryText comes as a composable Color and as a Composer Long, both from textPrimary.
     */
    @Composable @ReadOnlyComposable fun primaryText(): Color = LocalPalette.current.textPrimary
    @JvmStatic fun primaryText(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
    @JvmStatic fun secondaryText(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
    @JvmStatic fun surface(composer: Composer): Long = paletteOf(composer).surface.packed()
    @JvmStatic fun text(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
    @JvmStatic fun textPrimary(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
    @JvmStatic fun textSecondary(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
}

/**
 * accentColor exists as a composable property, a composable function and a Composer function, all
 * reading accent.
 */
val accentColor: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.accent
@Composable @ReadOnlyComposable fun accentColor(): Color = LocalPalette.current.accent
fun accentColor(composer: Composer): Long = paletteOf(composer).accent.packed()
@Composable @ReadOnlyComposable fun backgroundColor(): Color = LocalPalette.current.background
@Composable @ReadOnlyComposable fun bannerColor(): Color = LocalPalette.current.banner
fun bodyTextColor(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
@Composable @ReadOnlyComposable fun borderColor(): Color = LocalPalette.current.border
fun borderColor(composer: Composer): Long = paletteOf(composer).border.packed()
@Composable @ReadOnlyComposable fun cardColor(): Color = LocalPalette.current.card
/**
 * dividerColor and listDividerColor give the same divider entry; errorColor reads danger.
 */
@Composable @ReadOnlyComposable fun dividerColor(): Color = LocalPalette.current.divider
@Composable @ReadOnlyComposable fun errorColor(): Color = LocalPalette.current.danger
@Composable @ReadOnlyComposable fun hintTextColor(): Color = LocalPalette.current.textHint
@Composable @ReadOnlyComposable fun listDividerColor(): Color = LocalPalette.current.divider
/**
 * mutedTextColor, secondaryTextColor and textSecondaryColor all read textSecondary.
 */
@Composable @ReadOnlyComposable fun mutedTextColor(): Color = LocalPalette.current.textSecondary
fun mutedTextColor(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
/**
 * onAccentColor, like accentColor, has property and function forms that agree.
 */
val onAccentColor: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.onAccent
@Composable @ReadOnlyComposable fun onAccentColor(): Color = LocalPalette.current.onAccent
/**
 * outlineColor matches borderColor, and panelColor matches cardColor.
 */
@Composable @ReadOnlyComposable fun outlineColor(): Color = LocalPalette.current.border
@Composable @ReadOnlyComposable fun panelColor(): Color = LocalPalette.current.card
/**
 * primaryTextColor, textColor and textPrimaryColor all return textPrimary.
 */
@Composable @ReadOnlyComposable fun primaryTextColor(): Color = LocalPalette.current.textPrimary
@Composable @ReadOnlyComposable fun secondaryTextColor(): Color = LocalPalette.current.textSecondary
@Composable @ReadOnlyComposable fun successColor(): Color = LocalPalette.current.success
@Composable @ReadOnlyComposable fun surfaceColor(): Color = LocalPalette.current.surface
fun surfaceColor(composer: Composer): Long = paletteOf(composer).surface.packed()
@Composable @ReadOnlyComposable fun textColor(): Color = LocalPalette.current.textPrimary
/**
 * Top-level textPrimary and textSecondary mirror the ThemeColors Composer forms of the same names.
 */
fun textPrimary(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
@Composable @ReadOnlyComposable fun textPrimaryColor(): Color = LocalPalette.current.textPrimary
fun textSecondary(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
@Composable @ReadOnlyComposable fun textSecondaryColor(): Color = LocalPalette.current.textSecondary
