package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Background of full screens in the current theme. */
@Composable
fun screenBackground(): Color = MaterialTheme.colorScheme.background

/** Background of the request and invite banners above a chat. */
@Composable
fun bannerBackground(): Color = MaterialTheme.colorScheme.surfaceVariant
