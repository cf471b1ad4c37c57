/*
 * Adapts Material 3 Scaffold to callers that pass slots as (Composer, Int) functions, colours as
 * packed Longs and a defaults mask naming arguments to replace with Scaffold's own. A null slot
 * shows nothing, and a null modifier or insets falls back to Modifier or
 * ScaffoldDefaults.contentWindowInsets.
 */
package widgets

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.FabPosition
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.compose.colorOf
import app.compose.invokeComposable
import app.compose.isDefault

/** Material's Scaffold for hand-written composer code; colours come as packed values. */
object ScaffoldWidget {
    @JvmStatic
    fun scaffold(
        modifier: Modifier?, topBar: ((Composer, Int) -> Unit)?, bottomBar: ((Composer, Int) -> Unit)?,
        snackbarHost: ((Composer, Int) -> Unit)?, floatingActionButton: ((Composer, Int) -> Unit)?, floatingActionButtonPosition: Int,
        containerColor: Long, contentColor: Long, contentWindowInsets: WindowInsets?,
        content: (PaddingValues, Composer, Int) -> Unit, composer: Composer, changed: Int, defaults: Int,
    ) = invokeComposable(composer) {
        // When isDefault(defaults, 6) holds, the theme background replaces containerColor. It is
        // computed before Scaffold because the content colour derives from it: with index 7
        // default, contentColorFor(background) gives the scheme's onBackground.
        val container = if (isDefault(defaults, 6)) MaterialTheme.colorScheme.background else colorOf(containerColor)
        // changed is not passed on, and every slot and the content get 0 as their flags. With
        // index 5 default the FAB sits at End; otherwise the Int is matched to a position by
        // hashCode.
        Scaffold(
            modifier = modifier ?: Modifier,
            topBar = { topBar?.invoke(currentComposer, 0) },
            bottomBar = { bottomBar?.invoke(currentComposer, 0) },
            snackbarHost = { snackbarHost?.invoke(currentComposer, 0) },
            floatingActionButton = { floatingActionButton?.invoke(currentComposer, 0) },
            floatingActionButtonPosition = if (isDefault(defaults, 5)) FabPosition.End else fabPositionOf(floatingActionButtonPosition),
            containerColor = container,
            contentColor = if (isDefault(defaults, 7)) contentColorFor(container) else colorOf(contentColor),
            contentWindowInsets = contentWindowInsets ?: ScaffoldDefaults.contentWindowInsets,
        ) { padding -> content(padding, currentComposer, 0) }
    }

    /** Matches a packed position value against the known positions; the end position otherwise. */
    private fun fabPositionOf(value: Int): FabPosition =
        listOf(FabPosition.Start, FabPosition.Center, FabPosition.End, FabPosition.EndOverlay)
            .firstOrNull { it.hashCode() == value } ?: FabPosition.End
}
