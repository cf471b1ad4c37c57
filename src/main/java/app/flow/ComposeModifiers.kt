package app.flow

import androidx.compose.ui.Modifier

object ComposeModifiers {
    /** The empty modifier that hand-written composer code starts its chains from. */
    @JvmField val EMPTY: Modifier = Modifier
}
