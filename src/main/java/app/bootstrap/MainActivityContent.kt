/*
 * Supplies the main activity's Compose content, either bare or wrapped in the app theme, and
 * builds the main screen from the window width, a two-pane support signal, a launch screen and a
 * chats state holder. The launch screen and state holder live in remembered mutable state that
 * effects update after first composition and that ChatRoot receives.
 */
package app.bootstrap

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.core.themedContent
import com.bratenor.messenger.MainActivity
import common.ChatsStateFactory
import common.LaunchScreen
import panes.PaneMode
import panes.trackTwoPaneSupport

/**
 * contentKind 0 renders the screen directly; any other value wraps a new kind-0 instance in
 * themedContent, so the theme wrapper is applied once and never nested.
 */
class MainActivityContent(private val contentKind: Int, private val activity: MainActivity) : (Composer, Int) -> Unit {

    /** The activity's content as setContent runs it. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Casts the composable lambda to the (Composer, Int) function type this class implements,
        // then calls it with the given composer and change flags.
        val content: @Composable () -> Unit = { renderContent() }
        (content as (Composer, Int) -> Unit)(composer, changed)
    }

    @Composable
    fun renderContent() {
        when (contentKind) {
            0 -> renderMainScreen()
            else -> themedContent {
                MainActivityContent(0, activity).renderMainScreen()
            }
        }
    }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    @Composable
    private fun renderMainScreen() {
        val windowSizeClass = calculateWindowSizeClass(activity)
        val context = LocalContext.current
        val activity = context as? Activity
        val owner = androidx.compose.ui.platform.LocalLifecycleOwner.current
        val isExpanded = windowSizeClass.widthSizeClass == WindowWidthSizeClass.Expanded
        // Extra signal that forces the two-pane layout on widths that are not expanded.
        val twoPaneSupported by produceState(false, activity, owner) {
            trackTwoPaneSupport(activity, owner)
        }
        // A compact width with twoPaneSupported false gives SINGLE_PANE; an expanded width or a
        // true support signal gives TWO_PANE.
        val paneMode = if (!isExpanded && !twoPaneSupported) PaneMode.SINGLE_PANE else PaneMode.TWO_PANE
        val launchScreen = remember { mutableStateOf(LaunchScreen.initial) }
        // Starts at LaunchScreen.initial and is replaced by resolveLaunchScreen; the Unit key
        // means this runs only once per composition entry.
        LaunchedEffect(Unit) { resolveLaunchScreen(launchScreen, context) }
        val ctx = LocalContext.current
        // Created once and kept across recompositions; loadLockState fills it asynchronously, and
        // observeLifecycle's effect is disposed and restarted whenever the lifecycle owner
        // changes.
        val stateHolder = remember { mutableStateOf(ChatsStateFactory.create(ctx)) }
        LaunchedEffect(Unit) { loadLockState(ctx, stateHolder) }
        val lifecycleOwner = LocalLifecycleOwner.current
        DisposableEffect(lifecycleOwner) { observeLifecycle(lifecycleOwner, ctx, stateHolder) }
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            ChatRoot(launchScreen, paneMode, stateHolder)
        }
    }
}
