/*
 * Four read-only composables that give each dialog button label role its colour from the current
 * LocalPalette, so labels follow a palette change.
 */
package app.ui.buttons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.theme.LocalPalette

/** Label colours of dialog buttons, from the current palette. */
@Composable @ReadOnlyComposable fun textColorPrimary(): Color = LocalPalette.current.textPrimary
@Composable @ReadOnlyComposable fun textColorSecondary(): Color = LocalPalette.current.textSecondary
/**
 * Tertiary labels use the palette's hint colour, not a separate text colour.
 */
@Composable @ReadOnlyComposable fun textColorTertiary(): Color = LocalPalette.current.textHint
@Composable @ReadOnlyComposable fun textColorDanger(): Color = LocalPalette.current.danger
