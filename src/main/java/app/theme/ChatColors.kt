/*
 * Offers the chat and call screens theme colours in two forms: composable functions that return a
 * Color from LocalPalette.current, and static functions that take the composer and return the
 * packed Long through paletteOf. Where both forms share a name, they read the same palette entry.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/** Theme colours under the names the chat and call screens use. */
object ChatColors {
    @Composable @ReadOnlyComposable fun accent(): Color = LocalPalette.current.accent
    /**
     * Same entry as accent() above, for callers that hold a composer rather than run as
     * composables.
     */
    @JvmStatic fun accent(composer: Composer): Long = paletteOf(composer).accent.packed()
    @Composable @ReadOnlyComposable fun accentColor(): Color = LocalPalette.current.accent
    @Composable @ReadOnlyComposable fun background(): Color = LocalPalette.current.background
    @Composable @ReadOnlyComposable fun danger(): Color = LocalPalette.current.danger
    /**
     * destructive and danger() both read the danger entry.
     */
    @JvmStatic fun destructive(composer: Composer): Long = paletteOf(composer).danger.packed()
    @Composable @ReadOnlyComposable fun dialogContainer(): Color = LocalPalette.current.dialog
    @JvmStatic fun hint(composer: Composer): Long = paletteOf(composer).textHint.packed()
    @JvmStatic fun iconTint(composer: Composer): Long = paletteOf(composer).textSecondary.packed()
    /**
     * Reads textPrimary, not the palette's onSurface entry; onSurfaceVariantColor likewise reads
     * textSecondary.
     */
    @Composable @ReadOnlyComposable fun onSurfaceColor(): Color = LocalPalette.current.textPrimary
    @Composable @ReadOnlyComposable fun onSurfaceVariantColor(): Color = LocalPalette.current.textSecondary
    @JvmStatic fun primary(composer: Composer): Long = paletteOf(composer).primary.packed()
    @JvmStatic fun secondary(composer: Composer): Long = paletteOf(composer).secondary.packed()
    @Composable @ReadOnlyComposable fun success(): Color = LocalPalette.current.success
    /**
     * surface and surfaceColor both read surface; surfaceVariantColor reads surfaceVariant.
     */
    @Composable @ReadOnlyComposable fun surface(): Color = LocalPalette.current.surface
    @Composable @ReadOnlyComposable fun surfaceColor(): Color = LocalPalette.current.surface
    @Composable @ReadOnlyComposable fun surfaceVariantColor(): Color = LocalPalette.current.surfaceVariant
    @Composable @ReadOnlyComposable fun textPrimary(): Color = LocalPalette.current.textPrimary
    @Composable @ReadOnlyComposable fun textSecondary(): Color = LocalPalette.current.textSecondary
}
