/*
 * Gives package app.ui.theme its own names for theme types and colours, each one handing straight
 * on to app.theme or app.compose.
 */
package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.theme.LocalPalette

// The theme under the names of package app.ui.theme; the colours and the state live in app.theme.
typealias AppColors = app.compose.AppColors
typealias FontScale = app.theme.FontScale
/**
 * FontScaleSettings is FontSizePreference under another name.
 */
typealias FontScaleSettings = app.theme.FontSizePreference

@Composable @ReadOnlyComposable fun bodyTextColor(): Color = LocalPalette.current.textPrimary
@Composable @ReadOnlyComposable fun dialogContainerColor(): Color = LocalPalette.current.dialog
/**
 * errorColor and errorTextColor both give danger, and dialog and sheet containers share the dialog
 * colour.
 */
@Composable @ReadOnlyComposable fun errorColor(): Color = LocalPalette.current.danger
@Composable @ReadOnlyComposable fun errorTextColor(): Color = LocalPalette.current.danger
@Composable @ReadOnlyComposable fun sheetContainerColor(): Color = LocalPalette.current.dialog
@Composable @ReadOnlyComposable fun topBarColor(): Color = LocalPalette.current.surface
