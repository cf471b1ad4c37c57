package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.theme.LocalPalette

/** The palette colors of chat bubbles and media rows, read from the current theme. */
object NoraColors {
    val bubbleOut: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.bubbleOutgoing
    val bubbleIn: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.bubbleIncoming

    // Text and icons drawn on the bubbles.
    val onBubbleOut: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.textPrimary
    val onBubbleIn: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.textPrimary

    val textSecondary: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.textSecondary
    val accent: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.accent
    val surface: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.surface
    val background: Color @Composable @ReadOnlyComposable get() = LocalPalette.current.background
}
