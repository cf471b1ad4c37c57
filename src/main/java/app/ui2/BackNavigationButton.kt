/*
 * Draws the auto-download settings screen: a top bar with a back button, and a body built by
 * SettingsContentLambda over the choices loaded from AutoDownloadStore. BackNavigationButton hands
 * its composer to invokeComposable so that code calling with an explicit composer can show the
 * screen; its changed flags are not used.
 */
package app.ui2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.chat.AutoDownloadStore
import app.compose.invokeComposable
import app.core.NoraColors
import app.diagnostics.SettingsScreen
import app.settings.SettingsContentLambda

/**
 * Route "auto_download" (the graph's BackNavigationButton): which media downloads by itself on each
 * network, one card a network (SettingsContentLambda kind 4) over the choices AutoDownloadStore keeps.
 */
fun BackNavigationButton(onBack: () -> Unit, composer: Composer, changed: Int) =
    invokeComposable(composer) { AutoDownloadScreen(onBack) }

/**
 * TopAppBar needs the experimental Material 3 opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AutoDownloadScreen(onBack: () -> Unit) {
    // The same context both loads the stored choices and goes to SettingsContentLambda.
    val context = LocalContext.current
    // Loading runs once when the screen enters the composition, and the result is kept across
    // recompositions in a state typed Any, which SettingsContentLambda takes as it is.
    val prefs = remember { mutableStateOf<Any>(AutoDownloadStore.INSTANCE.load(context)) }
    // Bar and background colours come from NoraColors, not the Material theme; the body function
    // is built with kind 4 and then called with the scaffold padding.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { SettingsScreen.autodownloadScreen() },
                navigationIcon = { IconButton(onClick = onBack) { SettingsScreen.autodownloadBackScreen() } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = NoraColors.surface),
            )
        },
        containerColor = NoraColors.background,
    ) { padding ->
        SettingsContentLambda(prefs, context, 4)(padding)
    }
}
