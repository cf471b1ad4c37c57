/*
 * Reads palette colours in two ways: ButtonColors takes a Composer and returns the colour packed
 * as a Long through paletteOf, and the top-level composables read LocalPalette.current. Several
 * names lead to the same palette entry.
 */
package app.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.theme.LocalPalette
import app.theme.packed
import app.theme.paletteOf

/** Theme colours read with the composer passed in. */
object ButtonColors {
    /**
     * color, contentColor and titleColor all give textPrimary; footerColor gives textSecondary.
     */
    @JvmStatic fun color(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
    @JvmStatic fun contentColor(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
    @JvmStatic fun dividerColor(composer: Composer): Long = paletteOf(composer).divider.packed()
    @JvmStatic fun footerColor(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
    @JvmStatic fun hint(composer: Composer): Long = paletteOf(composer).textHint.packed()
    @JvmStatic fun titleColor(composer: Composer): Long = paletteOf(composer).textPrimary.packed()
}

@Composable @ReadOnlyComposable fun accent(): Color = LocalPalette.current.accent
/**
 * error reads the palette's danger colour; onSurface exists both as a property and as a function,
 * and both give textPrimary.
 */
@Composable @ReadOnlyComposable fun error(): Color = LocalPalette.current.danger
val onSurface: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.textPrimary
@Composable @ReadOnlyComposable fun onSurface(): Color = LocalPalette.current.textPrimary
@Composable @ReadOnlyComposable fun onSurfaceVariant(): Color = LocalPalette.current.textSecondary
@Composable @ReadOnlyComposable fun outline(): Color = LocalPalette.current.border
@Composable @ReadOnlyComposable fun primary(): Color = LocalPalette.current.primary
