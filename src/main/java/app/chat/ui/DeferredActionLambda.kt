/*
 * Packs four different click handlers into one no-argument function object whose constructor
 * decides the behavior. Each constructor fills the same untyped slots with its own arguments, and
 * invoke casts them back according to kind, so a slot may only be read in the branch whose
 * constructor wrote it. Translation and location sharing first set a state value the UI can
 * observe and then launch a suspend job on the given coroutine scope. The recording branch toggles
 * a recorder, and the call branch hands everything to CallScreens.
 */
package app.chat.ui

import android.content.Context
import android.location.Location
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.location.ShareLocationJob
import com.bratenor.messenger.NoraApp
import app.call.CallMedia
import app.stats.CallScreens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Each constructor fixes the kind that invoke dispatches on; the slots hold different values per kind.
class DeferredActionLambda : () -> Unit {
    /**
     * Fixed per constructor: 0 is translation, 1 is the round-video recording toggle, 2 is a group
     * audio call and 3 is location sharing.
     */
    private val kind: Int
    /**
     * The one slot every kind uses: translation status, the recording-in-progress flag, the flag
     * handed to startGroupCall, or the location to share.
     */
    private val state: MutableState<Any?>
    /**
     * Holds the launcher, the preview state, the input text state or the busy flag, depending on
     * kind; the slots below are reused the same way.
     */
    private val store: Any?
    private val context: Any?
    private val owner: Any?
    private val extra: Any?
    private val aux: Any?
    private val text: Any?

    constructor(
        context: Context,
        text: String,
        target: String,
        launcher: ManagedActivityResultLauncher<Any?, *>,
        first: State<Any?>,
        second: State<Any?>,
        flag: MutableState<Any?>,
    ) {
        this.kind = 2
        this.context = context
        this.text = text
        this.owner = target
        this.store = launcher
        this.extra = first
        this.aux = second
        this.state = flag
    }

    constructor(
        recorder: RoundVideoRecorder,
        flag: MutableState<Any?>,
        preview: MutableState<Any?>,
        context: Context,
        onRecorded: (Any?, Any?) -> Unit,
        onDismiss: () -> Unit,
    ) {
        this.kind = 1
        this.owner = recorder
        this.state = flag
        this.store = preview
        // Filled from a fixed value rather than an argument; the recording branch casts it and
        // passes it on when it builds the start callback.
        this.extra = androidx.compose.foundation.layout.b_2.a
        this.context = context
        this.aux = onRecorded
        this.text = onDismiss
    }

    constructor(
        scope: CoroutineScope,
        flag: MutableState<Any?>,
        context: Context,
        text: String,
        input: MutableState<Any?>,
        output: MutableState<Any?>,
        error: MutableState<Any?>,
    ) {
        this.kind = 0
        this.owner = scope
        this.state = flag
        this.context = context
        this.text = text
        this.store = input
        this.extra = output
        this.aux = error
    }

    constructor(
        scope: CoroutineScope,
        location: MutableState<Any?>,
        busy: MutableState<Any?>,
        app: NoraApp,
        text: String,
        onDone: () -> Unit,
        result: MutableState<Any?>,
    ) {
        this.kind = 3
        this.owner = scope
        this.state = location
        this.store = busy
        this.aux = app
        this.text = text
        this.context = onDone
        this.extra = result
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                // Status moves to SENDING before the job starts, and TextTranslationJob later sets
                // DONE or ERROR.
                state.value = TranslationStatus.SENDING
                (owner as CoroutineScope).launch(
                    block = TextTranslationJob(
                        context as Context,
                        text as String,
                        store as MutableState<String>,
                        extra as MutableState<String?>,
                        state as MutableState<TranslationStatus>,
                        aux as MutableState<String?>,
                    ),
                )
            }
            1 -> {
                // The flag is the toggle itself: true means a recording is active, so this click
                // stops it.
                if (state.value as Boolean) {
                    val recorder = owner as RoundVideoRecorder
                    // Exceptions while closing are swallowed, so the flag is still reset to false.
                    runCatching { recorder.recording?.close() }
                    state.value = false
                } else {
                    (store as MutableState<Any?>).value = null
                    val recorder = owner as RoundVideoRecorder
                    val ctx = context as Context
                    val preview = store as MutableState<Any?>
                    val onStarted = a2.q2_2(extra as k1.u_2, ctx, aux as (Any?, Any?) -> Unit, text as () -> Unit, preview)
                    val onError = RecordingErrorHandler(ctx, preview, state, 0)
                    // There are three cases. An existing recording reports an error through the
                    // handler, an unbound recorder waits on a separate named thread before it
                    // starts, and otherwise recording starts at once.
                    if (recorder.recording != null) {
                        onError(IllegalStateException("already recording"))
                    } else if (!recorder.isBound) {
                        Thread(BindWaitTask(recorder, onStarted, onError, 0), "round-video-bind-wait").start()
                    } else {
                        recorder.startRecording(onStarted, onError)
                    }
                    // Set once the start attempt is dispatched, so the next click takes the stop
                    // path.
                    state.value = true
                }
            }
            2 -> {
                // Starts the call as audio-only, and the state slot is passed straight through to
                // startGroupCall.
                CallScreens.startGroupCall(
                    context as Context,
                    text as String,
                    owner as String,
                    store as ManagedActivityResultLauncher<Any?, *>,
                    extra as State<Any?>,
                    aux as State<Any?>,
                    state,
                    CallMedia.AUDIO,
                )
            }
            else -> {
                // With no known location the click does nothing.
                val value = state.value as Location?
                if (value != null) {
                    val busy = store as MutableState<Any?>
                    // Busy is raised synchronously before the launch, so the UI shows it before
                    // the job runs; ShareLocationJob receives the same state to update later.
                    busy.value = true
                    (owner as CoroutineScope).launch(
                        block = ShareLocationJob(
                            value,
                            aux as NoraApp,
                            text as String,
                            context as () -> Unit,
                            busy,
                            extra as MutableState<Any?>,
                        ),
                    )
                }
            }
        }
    }
}
