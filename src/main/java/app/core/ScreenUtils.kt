package app.core

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.compose.invokeComposable
import app.chat.RoundVideoMessage
import java.io.File
import androidx.compose.ui.geometry.Offset
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** State, scope and geometry helpers that the screens call as ScreenUtils.*. */
object ScreenUtils {
    @JvmStatic
    fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    // The job of a long-lived scope: a failed child does not cancel its siblings.
    @JvmStatic
    fun emptyInstance(): CompletableJob = SupervisorJob()

    // launch with the defaults of the compiled call: bit 0 of [defaults] leaves the context out,
    // bit 1 the start mode.
    @JvmStatic
    fun launchCoroutine(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: Int,
        block: suspend CoroutineScope.() -> Unit,
        defaults: Int,
    ): Job = scope.launch(
        if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context,
        if (defaults and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.entries[start],
        block,
    )

    @JvmStatic
    fun offset(x: Float, y: Float): Offset = Offset(x, y)

    @JvmStatic
    fun roundFloatToInt(value: Float): Int = value.roundToInt()

    // Addresses longer than 10 characters keep their first 6 and last 4.
    @JvmStatic
    fun shortenAddress(address: String): String =
        if (address.length <= 10) address else "${address.take(6)}…${address.takeLast(4)}"

    /**
     * The file a round video plays from: the one kept in [cached], else its bytes written to a new
     * file in the cache directory (kept in [cached]); null when that fails.
     */
    @JvmStatic
    fun getVideoCacheFile(context: Context, video: RoundVideoMessage, cached: MutableState<File?>): File? =
        cached.value ?: runCatching {
            File.createTempFile("round_video_", ".mp4", context.cacheDir).apply { writeBytes(video.videoBytes) }
        }.getOrNull()?.also { cached.value = it }

    /** The chats route in single-pane mode (app.nav.NavRouteContent): the chat list, see [ChatListScreen]. */
    fun ChatListSection(
        onOpenChat: (String, String) -> Unit, onWallet: () -> Unit, onHelper: () -> Unit, onSettings: () -> Unit,
        onProfile: () -> Unit, onContacts: () -> Unit, onLogout: () -> Unit, composer: Composer, changed: Int, defaults: Int,
        onCalls: () -> Unit = {},
    ) = invokeComposable(composer) { ChatListScreen(onOpenChat, onWallet, onHelper, onSettings, onProfile, onContacts, onLogout, onCalls = onCalls) }
}
