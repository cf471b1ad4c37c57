package app.nav

import android.net.Uri
import share.ShareEvent
import state.StateFlowHolder

/** The latest share into the app, kept until a chat takes it. */
object ShareEventBus : StateFlowHolder<ShareEvent>() {
    @JvmField val instance = this
}

/** Shared text. */
data class TextShareEvent(val text: String) : ShareEvent

/** Shared files or media. */
data class MultiShareEvent(val uris: List<Uri>) : ShareEvent
