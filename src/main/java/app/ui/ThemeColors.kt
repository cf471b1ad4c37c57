/*
 * Colour accessors for the ui package, each a read-only composable returning one entry of
 * LocalPalette.current.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.theme.LocalPalette

/**
 * cancelColor, defaultIconColor, iconTintColor and secondaryTextColor all read textSecondary.
 */
@Composable @ReadOnlyComposable fun cancelColor(): Color = LocalPalette.current.textSecondary
@Composable @ReadOnlyComposable fun defaultIconColor(): Color = LocalPalette.current.textSecondary
@Composable @ReadOnlyComposable fun defaultTextColor(): Color = LocalPalette.current.textPrimary
@Composable @ReadOnlyComposable fun dividerColor(): Color = LocalPalette.current.divider
@Composable @ReadOnlyComposable fun iconTintColor(): Color = LocalPalette.current.textSecondary
@Composable @ReadOnlyComposable fun primaryTextColor(): Color = LocalPalette.current.textPrimary
/**
 * saveColor reads accent, the entry the theme's button and action accessors also use.
 */
@Composable @ReadOnlyComposable fun saveColor(): Color = LocalPalette.current.accent
@Composable @ReadOnlyComposable fun secondaryTextColor(): Color = LocalPalette.current.textSecondary
