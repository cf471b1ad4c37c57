/*
 * Connects a text field to the Android input method. Start, stop, show and hide requests become
 * ImeCommands that are gathered in a queue and processed together by one job posted to a
 * Choreographer-backed executor. updateInputState stores the new field value and passes it to
 * every tracked connection. It then either restarts input or reports the selection and extracted
 * text to the input method manager. Editor and layout data are held in the command queue under its
 * lock: updateInputState clears them, and updateEditorState refills them, flushing when a batch or
 * edit is active.
 */
package ime.session

import android.graphics.Rect
import android.view.Choreographer
import android.view.View
import androidx.compose.runtime.collection.mutableVectorOf
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import kotlin.LazyThreadSafetyMode
import kotlin.math.roundToInt

class InputSessionAdapter(
    val view: View, textSource: TextSourceHolder
) : TextInputService {
    val imeHost: ImeHost = AndroidImeHost(view)

    /**
     * Last bounds reported for the focused field. A new value is requested on screen
     * while no input connection is tracked.
     */
    var focusRect: Rect? = null
        set(value) {
            field = value
            // A copy of the rectangle is requested on screen only while no connection is being
            // tracked; assigning null requests nothing.
            if (value != null && recordingListeners.isEmpty()) {
                view.requestRectangleOnScreen(Rect(value))
            }
        }

    /** Whether an input session is currently started. */
    var inputStarted: Boolean = false
        /**
         * Set to true by startInput and to false by stopInput.
         */
        private set

    /** Executor backed by the [Choreographer] that runs queued IME commands. */
    val executor: Executor = ChoreographerExecutor(Choreographer.getInstance())

    /** Callbacks of the current input session. */
    var onEditCommand: (List<EditCommand>) -> Unit = {}
    var onImeAction: (ImeAction) -> Unit = { _ -> }

    var textFieldValue: TextFieldValue = TextFieldValue("", TextRange.Zero)
    var imeOptions: ImeOptions = ImeOptions.Default

    /**
     * Weak references; entries whose connection is gone return null and are skipped.
     */
    val recordingListeners = ArrayList<WeakReference<RecordingInputConnection>>()

    /** Created lazily on first access. */
    val lazyInputManager = lazy(
        LazyThreadSafetyMode.NONE, inputManagerInitializer(this)
    )

    /**
     * The cast relies on imeHost, declared above, being an AndroidImeHost, so the declaration
     * order matters.
     */
    val commandQueue: FlowSource = FlowSource(textSource, imeHost as AndroidImeHost)

    val pendingCommands = mutableVectorOf<ImeCommand>()

    /** Job posted to process the queued commands; null while none is pending. */
    var updateJob: Runnable? = null

    override fun updateInputState(
        oldValue: TextFieldValue?, newValue: TextFieldValue
    ) {
        // These compare with the stored value, which is replaced on the next line, so the order
        // must stay.
        val selectionChanged = textFieldValue.selection != newValue.selection
        val compositionChanged = textFieldValue.composition != newValue.composition
        textFieldValue = newValue

        for (i in 0 until recordingListeners.size) {
            recordingListeners[i].get()?.let { it.value = newValue }
        }

        // Clear the editor state held by the command queue.
        synchronized(commandQueue.lock) {
            // Cached data stays empty until the next updateEditorState call sets it again.
            commandQueue.editorState = null
            commandQueue.layoutResult = null
            commandQueue.textLayoutResult = null
            commandQueue.imeAction =  ImeAction.Default
            commandQueue.anchor = null
            commandQueue.cursor = null
        }
        // Equal values only need the selection or composition reported; -1 means no composition.
        if (oldValue == newValue) {
            // The value is unchanged: only report a changed selection or composition.
            if (selectionChanged || compositionChanged) {
                val host = imeHost as AndroidImeHost
                host.inputMethodManager.value.updateSelection(
                    host.view,
                    newValue.selection.start,
                    newValue.selection.end,
                    newValue.composition?.start ?: -1,
                    newValue.composition?.end ?: -1
                )
            }
            return
        }

        // Restarts input when the text changed, or when only the composition changed. Example:
        // "ab" to "abc" restarts; the same text with the cursor moved from 1 to 2 takes the else
        // branch.
        if (oldValue != null && (oldValue.text != newValue.text || (oldValue.selection == newValue.selection && oldValue.composition != newValue.composition))) {
            val host = imeHost as AndroidImeHost
            host.inputMethodManager.value.restartInput(host.view)
        } else {
            for (i in 0 until recordingListeners.size) {
                val recorder = recordingListeners[i].get() ?: continue
                if (recorder.isActive) {
                    recorder.value = textFieldValue
                    val host = imeHost as AndroidImeHost
                    // Extracted text is sent only to connections that asked for it.
                    if (recorder.extractRequested) {
                        host.inputMethodManager.value.updateExtractedText(
                            host.view,
                            recorder.extractToken,
                            textFieldValue.toExtractedText()
                        )
                    }
                    host.inputMethodManager.value.updateSelection(
                        host.view,
                        textFieldValue.selection.start,
                        textFieldValue.selection.end,
                        textFieldValue.composition?.start ?: -1,
                        textFieldValue.composition?.end ?: -1
                    )
                }
            }
        }
    }

    override fun onRectChanged(rect: RectF) {
        // Each edge is rounded to the nearest pixel, e.g. 10.6 becomes 11.
        focusRect = Rect(
            rect.left.roundToInt(), rect.top.roundToInt(), rect.right.roundToInt(), rect.bottom.roundToInt()
        )
    }

    override fun updateEditorState( value: TextFieldValue, layout: TextLayoutResult, textLayoutResult: TextLayoutResultCopy, imeAction: ImeAction, anchor: RectF, cursor: RectF) {
        synchronized(commandQueue.lock) {
            commandQueue.run {
                this.editorState = value
                this.layoutResult = layout
                this.textLayoutResult = textLayoutResult
                this.imeAction = imeAction
                this.anchor = anchor
                this.cursor = cursor
                // Flushes only during a batch or an edit; otherwise the data waits for a later
                // flush.
                if (isBatchActive || isEditing) {
                    flush()
                }
            }
        }
    }

    override fun startInput(
        value: TextFieldValue,
        imeOptions: ImeOptions,
        onEditCommand: (List<EditCommand>) -> Unit,
        onImeAction: ((ImeAction) -> Unit)
    ) {
        // State is set before the command is queued, so the job sees the new callbacks.
        inputStarted = true
        textFieldValue = value
        this.imeOptions = imeOptions
        this.onEditCommand = onEditCommand
        this.onImeAction = onImeAction
        enqueueCommand(ImeCommand.StartInput)
    }

    override fun onStartInputRequest() {
        enqueueCommand(ImeCommand.StartInput)
    }

    override fun showKeyboard() {
        enqueueCommand(ImeCommand.ShowKeyboard)
    }

    override fun stopInput() {
        // Callbacks are replaced with no-ops, so late edits from the input method have no effect.
        inputStarted = false
        onEditCommand = {}
        onImeAction = {}
        focusRect = null
        enqueueCommand(ImeCommand.StopInput)
    }

    override fun hideKeyboard() {
        enqueueCommand(ImeCommand.HideKeyboard)
    }

    /**
     * Adds an IME command to the queue. If no job is currently posted to process the queue,
     * a new one is created and handed to the executor.
     */
    fun enqueueCommand(command: ImeCommand) {
        pendingCommands.add(command)
        // At most one job is pending; later commands join the same queue.
        if(updateJob == null) {
            Runnable {
                // Cleared before the flush, so a command added during the flush posts a new job.
                updateJob = null
                flushPending()
            }.run {
                updateJob = this
                executor.execute(this)
            }
        }
    }
}
