package app.diagnostics

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.primaryTextColor
import app.theme.surfaceColor
import com.bratenor.messenger.foss.R

/** The tabs of the settings hub, in the order the tab row draws them and the pages are picked. */
enum class SettingsSection { ACCOUNT, SECURITY, CHATS, DATA }

/** The settings hub's top bar: the title and a back arrow that runs [onBack]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsTopBar(onBack: () -> Unit) {
    TopAppBar(
        title = { Text(stringResource(R.string.settings), color = primaryTextColor()) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back), tint = primaryTextColor())
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = surfaceColor()),
    )
}
