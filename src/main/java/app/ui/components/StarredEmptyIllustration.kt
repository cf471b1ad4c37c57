package app.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.AppColors

/** The starred list's placeholder art while no message is starred: an outlined star. */
@Composable
fun StarredEmptyIllustration() {
    Icon(Icons.Outlined.StarBorder, contentDescription = null, tint = AppColors.textSecondary(), modifier = Modifier.size(72.dp))
}
