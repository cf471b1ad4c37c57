/*
 * Packs up to five captured values and a kind code into one single-argument function, and invoke
 * casts its argument and those slots to the types that kind expects, so a slot of the wrong type
 * fails at the cast. Kinds 0, 4 and 10 set up a disposable effect and return its disposer. The
 * other kinds draw a text cursor, fill an input-method request, react to list, back-stack,
 * transition, permission, profile-text and settings events, or emit lazy list rows. The secondary
 * constructors reorder their parameters into the slots each branch reads.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.lifecycle.LifecycleOwner
import app.anchor.ItemAnchor
import app.anim.TransitionUtils
import app.call.CallListLambda
import app.call.CallManager2
import app.call.CallMedia
import app.effect.ObserverDisposer
import app.geometry.BoundsRect
import app.geometry.SizeUtil
import app.graphics.StrokeBrush
import app.input.AdaptingInputNode
import app.input.CursorBlinkState
import app.input.InputMethodRequest
import app.input.InputServiceAdapter
import app.item.ItemEntry
import app.lambdas.ItemTypeLambda
import app.layout.WindowDirection
import app.list.ScrollToItemTask
import app.nav.BackStackEntry
import app.nav.RouteController
import app.navhost.NavigatorState
import app.node.NodeDrawScope
import app.node.NodeLocals
import app.observer.LifecycleStateObserver
import app.platform.CompositionLocals
import app.platform.ViewConfig
import app.popup.PopupConfig
import app.popup.PopupWindowLayout
import app.profile.SubmitUserTextTask
import app.result.ResultRegistry
import app.rows.ItemRowContent
import app.style.RowStyle
import app.text.ImeConfig
import app.text.OffsetMapper
import app.text.TextInputValue
import app.textfield.CursorDefaults
import app.textfield.TextInputState
import app.transition.ContentTransitionScope
import app.transition.EnterSpec
import app.transition.ExitSpec
import app.transition.TransitionSpec
import app.users.UserService
import app.util.ResultContract
import app.core.ScreenUtils
import app.viewmodel.ProfileViewModel
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.data.entities.UserEntity
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Shared one-argument lambda; [kind] selects which body runs. */
@Suppress("UNCHECKED_CAST")
class ScreenLambda(
    @JvmField val arg0: Any?,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val arg4: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Puts style in arg1 and query in arg2, which are the slots the lazy-list branch of invoke
     * reads them from.
     */
    constructor(
        items: MutableState<*>,
        query: String,
        style: RowStyle,
        onItemClick: Function2<*, *, *>,
        selection: MutableState<*>,
    ) : this(items, style, query, onItemClick, selection, 11)

    /**
     * Puts peerName in arg0, pendingMedia in arg1 and peerId in arg2. Branch 7 passes arg2 before
     * arg0 to CallManager2.startCall, so peerId goes first.
     */
    constructor(
        peerId: String,
        peerName: String,
        pendingMedia: MutableState<*>,
        videoRequested: MutableState<*>,
        permissionDenied: MutableState<*>,
    ) : this(peerName, pendingMedia, peerId, videoRequested, permissionDenied, 7)

    /**
     * Swaps properties and testTag into arg3 and arg2, and branch 4 of disposableEffect reads them
     * back in that layout for updateParameters.
     */
    constructor(
        popup: PopupWindowLayout,
        onDismissRequest: Function0<*>,
        properties: PopupConfig,
        testTag: String,
        direction: WindowDirection,
    ) : this(popup, onDismissRequest, testTag, properties, direction, 4)

    /**
     * The scope is not read. Kinds 0 and 4 have their own branches, and every other kind,
     * including the kind 10 that invoke routes here, takes the lifecycle-observer path.
     */
    fun disposableEffect(scope: DisposableEffectScope): DisposableEffectResult {
        return when (kind) {
            0 -> {
                val holder = arg0 as LauncherHolder
                val registry = arg1 as ResultRegistry
                val key = arg2 as String
                val contract = arg3 as ResultContract
                val onResult = arg4 as State<*>
                // The registered launcher is kept on the holder, and that same holder is what the
                // returned disposer receives.
                holder.launcher = registry.register(key, contract, ResultForwarder(onResult, 0))
                EffectDisposer(holder, 0)
            }

            4 -> {
                val popup = arg0 as PopupWindowLayout
                val params = popup.layoutParams
                popup.windowManager.addView(popup, params)
                popup.updateParameters(arg1 as Function0<*>, arg3 as PopupConfig, arg2 as String, arg4 as WindowDirection)
                EffectDisposer(popup, 10)
            }

            else -> {
                val context = arg1 as Context
                val observer = LifecycleStateObserver(
                    context,
                    arg2 as MutableState<*>,
                    arg3 as MutableState<*>,
                    arg4 as MutableState<*>
                )
                val owner = arg0 as LifecycleOwner
                owner.lifecycle.addObserver(observer)
                ObserverDisposer(owner, observer, 3)
            }
        }
    }

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> disposableEffect(p1 as DisposableEffectScope)

            1 -> {
                val drawScope = p1 as NodeDrawScope
                drawScope.drawContent()
                val cursorAlpha = (arg0 as CursorBlinkState).alpha.floatValue
                // The content is drawn first so the cursor line lands on top of it, and nothing
                // more is drawn while the blink alpha is exactly zero.
                if (cursorAlpha != 0.0f) {
                    val offsetMapper = arg1 as OffsetMapper
                    val selection = (arg2 as TextInputValue).selection
                    // Takes the upper 32 bits of the packed selection and maps them from original
                    // to transformed offsets. For example, a selection packed as (5 shl 32) or 7
                    // yields 5 before mapping.
                    val cursorOffset = offsetMapper.originalToTransformed((selection shr 32).toInt())
                    val layoutResult = (arg3 as TextInputState).layoutResult
                    val textLayout = layoutResult?.value
                    // Without a layout result the rect is all zeros, so the cursor becomes a
                    // zero-length line at the top.
                    val cursorRect = if (textLayout != null) {
                        textLayout.cursorRect(cursorOffset)
                    } else {
                        BoundsRect(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    val cursorWidth = drawScope.toPx(CursorDefaults.thickness)
                    // Worked example: a 2 px cursor gives halfWidth 1. On a 100 px canvas, a rect
                    // left of 99.5 becomes 100.5 and is capped to 99, while -3 becomes -2 and is
                    // raised to 1. On a canvas narrower than the cursor, the lower bound applies
                    // last and wins.
                    val halfWidth = cursorWidth / 2
                    // Keep the whole cursor stroke inside the drawing area.
                    val cursorX = (cursorRect.left + halfWidth)
                        .coerceAtMost(SizeUtil.width(drawScope.canvasScope.size) - halfWidth)
                        .coerceAtLeast(halfWidth)
                    val start = ScreenUtils.offset(cursorX, cursorRect.top)
                    val end = ScreenUtils.offset(cursorX, cursorRect.bottom)
                    drawScope.drawLine(arg4 as StrokeBrush, start, end, cursorWidth, 0, cursorAlpha, null, 3)
                }
                Unit
            }

            2 -> {
                // Every field of the request is written on each call. With no node attached,
                // textState, selectionManager and viewConfig are set to null instead of keeping
                // earlier values.
                val request = p1 as InputMethodRequest
                val value = arg0 as TextInputValue
                val node = (arg1 as InputServiceAdapter).node
                val imeConfig = arg2 as ImeConfig
                val onEditCommand = arg3 as Function1<*, *>
                val onImeAction = arg4 as Function1<*, *>
                request.value = value
                request.imeConfig = imeConfig
                request.onEditCommand = onEditCommand
                request.onImeAction = onImeAction
                request.textState = if (node != null) (node as AdaptingInputNode).textState else null
                request.selectionManager = if (node != null) (node as AdaptingInputNode).selectionManager else null
                request.viewConfig = if (node != null) {
                    NodeLocals.currentValueOf(node as AdaptingInputNode, CompositionLocals.viewConfiguration) as ViewConfig
                } else {
                    null
                }
                Unit
            }

            3 -> {
                val index = (p1 as Number).toInt()
                val expanded = arg1 as MutableState<Boolean>
                // The expanded flag is flipped on every call, before the scroll coroutine toward
                // the given index is launched.
                expanded.value = !expanded.value
                (arg0 as CoroutineScope).launch(
                    block = ScrollToItemTask(arg2 as LazyListState, index, arg3 as ItemAnchor, arg4 as ItemEntry, null)
                )
                Unit
            }

            4 -> disposableEffect(p1 as DisposableEffectScope)

            5 -> {
                // The BooleanRef in arg0 is set on every call, even when the entry is missing from
                // the list.
                val entry = p1 as BackStackEntry
                (arg0 as Ref.BooleanRef).element = true
                val entries = arg1 as List<BackStackEntry>
                // Hands over the entries from the saved position in arg2 up to and including this
                // entry, then moves the position past it. For example, with [A, B, C, D], position
                // 1 and entry C, it passes [B, C] and the position becomes 3. An absent entry
                // passes an empty list and leaves the position unchanged.
                val index = entries.indexOf(entry)
                val restoredEntries = if (index != -1) {
                    val lastIndex = arg2 as Ref.IntRef
                    val endIndex = index + 1
                    // Entries must arrive no earlier than the saved position, since subList throws
                    // when its end index is below its start.
                    val list = entries.subList(lastIndex.element, endIndex)
                    lastIndex.element = endIndex
                    list
                } else {
                    emptyList()
                }
                (arg3 as RouteController).addEntry(entry.destination, arg4 as Bundle?, entry, restoredEntries)
                Unit
            }

            6 -> {
                val scope = p1 as ContentTransitionScope
                val visibleEntries = (arg4 as State<List<*>>).value
                // Only transitions whose initial entry is still among the visible entries get a
                // z-index and animation specs; the others use no enter and no exit.
                if (visibleEntries.contains(scope.initialState)) {
                    val zIndices = arg0 as MutableMap<String, Float>
                    var zIndex = 0.0f
                    val storedIndex = zIndices[(scope.initialState as BackStackEntry).id]
                    if (storedIndex != null) {
                        zIndex = storedIndex
                    } else {
                        zIndices[(scope.initialState as BackStackEntry).id] = 0.0f
                    }
                    // Worked example: an initial entry stored at 2 moving to a different entry
                    // gives 1 on a pop and 3 otherwise, saved under the target id. A transition to
                    // the same id keeps 2, and an unseen initial entry starts from 0.
                    if ((scope.targetState as BackStackEntry).id != (scope.initialState as BackStackEntry).id) {
                        if ((arg1 as NavigatorState).isPop.value as Boolean) {
                            zIndex -= 1.0f
                        } else {
                            zIndex += 1.0f
                        }
                    }
                    zIndices[(scope.targetState as BackStackEntry).id] = zIndex
                    TransitionSpec(
                        (arg2 as Function1<Any?, Any?>).invoke(scope) as EnterSpec,
                        (arg3 as Function1<Any?, Any?>).invoke(scope) as ExitSpec,
                        zIndex,
                        8
                    )
                } else {
                    TransitionUtils.combine(EnterSpec.none, ExitSpec.none)
                }
            }

            7 -> {
                val results = p1 as Map<String, Boolean>
                val pendingMedia = arg1 as MutableState<CallMedia?>
                val media = pendingMedia.value
                if (media != null) {
                    // A missing result counts as granted, and the camera result matters only for
                    // video calls.
                    val audioGranted = results["android.permission.RECORD_AUDIO"] != false
                    val cameraGranted = !(media == CallMedia.VIDEO && results["android.permission.CAMERA"] == false)
                    // Example: a video request with CAMERA false sets arg3 and arg4 to true
                    // without starting the call. An audio request with RECORD_AUDIO false sets
                    // arg3 to false and arg4 to true.
                    if (audioGranted && cameraGranted) {
                        CallManager2.startCall(arg2 as String, arg0 as String, media)
                    } else {
                        (arg3 as MutableState<Boolean>).value = media == CallMedia.VIDEO
                        (arg4 as MutableState<Boolean>).value = true
                    }
                    // The pending media is cleared whatever the outcome, and a result that arrives
                    // with nothing pending is ignored.
                    pendingMedia.value = null
                }
                Unit
            }

            8 -> {
                // The text is submitted in a coroutine, and the state in arg4 is cleared right
                // after the launch, without waiting for the submission to finish.
                val text = p1 as String
                (arg0 as CoroutineScope).launch(
                    block = SubmitUserTextTask(arg1 as UserService, arg2 as UserEntity, text, arg3 as ProfileViewModel, null)
                )
                (arg4 as MutableState<Any?>).value = null
                Unit
            }

            9 -> {
                val enabled = p1 as Boolean
                // The change is applied only while arg2 holds true and arg3 holds null; otherwise
                // nothing happens and arg4 keeps its old value.
                if ((arg2 as MutableState<Boolean>).value && (arg3 as MutableState<String?>).value == null) {
                    (arg4 as MutableState<Boolean>).value = enabled
                    // The setting is stored in private shared preferences with apply, which writes
                    // to disk in the background.
                    val context = arg0 as Context
                    context.getSharedPreferences("nora_core", Context.MODE_PRIVATE)
                        .edit().putBoolean("core_transport", enabled).apply()
                    // Reconnect so the new transport setting takes effect.
                    val app = arg1 as NoraApp
                    app.client().disconnect()
                    app.client().connect()
                }
                Unit
            }

            10 -> disposableEffect(p1 as DisposableEffectScope)

            else -> {
                val listScope = p1 as LazyListScope
                val items = (arg0 as MutableState<List<*>>).value
                val query = arg2 as String
                val style = arg1 as RowStyle
                val onItemClick = arg3 as Function2<*, *, *>
                val selection = arg4 as MutableState<*>
                val itemType = ItemTypeLambda.shared
                val size = items.size
                val contentType = CallListLambda(19, items, itemType)
                val rowContent = ItemRowContent(items, query, style, onItemClick, selection)
                // Emits one row per item with no key, typing each row through the shared item-type
                // lambda, and ItemRowContent draws each row from the same list, query, style,
                // click handler and selection.
                listScope.items(size, null, contentType, composableLambdaInstance(-632812321, true, rowContent))
                Unit
            }
        }
    }
}
