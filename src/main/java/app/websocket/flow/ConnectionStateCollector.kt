/*
 * Routes each value collected from a flow to one of several behaviours chosen by the fixed integer
 * kind, casting state and target to the types that behaviour expects. emit sends kinds 0, 1, 3, 4
 * and 5 to handleEvent, sends kinds 8 and 9 and every other unlisted kind (such as 6) to
 * handleCount, and handles kinds 2 and 7 itself. Most branches change the shared state object (a
 * list, buffer, counter or Boolean ref) and then push a derived result into target. If kind does
 * not match the runtime types of state, target or the value, a cast throws ClassCastException.
 */
package app.websocket.flow

import android.content.Context
import app.animation.TimeHolder
import app.chat.RulesSync
import app.chat3.ChatListViewModel
import app.chat3.ChatViewModel2
import app.compose.PressStateNode
import app.core.MutableStateFactory
import app.effects.MutableState
import app.geometry.TimeValue
import app.graphics.ColorStop
import app.hooks.ControllerHooks
import app.media.CallSession
import app.media.ChatMediaOwner
import app.media.ChatMediaOwnerImpl
import app.media.ChatRegistry
import app.media.MediaInfo
import app.media.MediaSession
import app.media.PendingCalls
import app.ui.callbacks.CallbackFlags
import app.ui.callbacks.EventBuffer
import app.util3.CommonUtils
import com.bratenor.messenger.network.WebSocketManager
import com.bratenor.messenger.network.WsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Shared collector whose behaviour is selected by [kind]; [state] and [target]
 * hold the objects the selected behaviour works on.
 */
class ConnectionStateCollector(
    val kind: Int,
    val state: Any,
    val target: Any,
) : FlowCollector<Any?> {

    /**
     * Kind 8 clears a true flag without refreshing, so only one emission is skipped, and refreshes
     * the chat list on every later emission. Kind 9 refreshes group state from the current names.
     * Any other kind emits START the first time a positive count arrives. The count value itself
     * is read only by the last branch.
     */
    suspend fun handleCount(count: Int) {
        when (kind) {
            8 -> {
                val boolRef = state as Ref.BooleanRef
                if (boolRef.element) {
                    boolRef.element = false
                } else {
                    ChatListViewModel.refresh(target as ChatListViewModel)
                }
            }
            9 -> {
                val viewModel = target as ChatViewModel2
                // runCatching discards exceptions from the cast or the refresh, so one failed
                // refresh does not end the collection.
                runCatching {
                    val oldNames = viewModel.state.value as List<String>
                    ChatViewModel2.refreshGroupState(viewModel, oldNames)
                }
            }
            else -> {
                // Zero or negative counts do nothing, and the ref blocks repeat emissions: counts
                // 1, 3, 0, 2 produce exactly one START.
                if (count > 0) {
                    val boolRef = state as Ref.BooleanRef
                    if (!boolRef.element) {
                        boolRef.element = true
                        val collector = target as FlowCollector<SharingCommand>
                        collector.emit(SharingCommand.START)
                    }
                }
            }
        }
    }

    /**
     * Kinds without their own branch, including 5, fall through to the counter branch at the end.
     */
    fun handleEvent(event: CallDirection) {
        when (kind) {
            0 -> {
                // The list holds active events not yet removed, and target reflects whether any
                // remain. RemoveEvent removes by its startEvent through list equality, so it only
                // takes effect when that value equals the stored ActiveEvent.
                val events = state as MutableList<CallDirection>
                when (event) {
                    is ActiveEvent -> events.add(event)
                    is RemoveEvent -> events.remove(event.startEvent)
                    else -> {}
                }
                (target as MutableState<Boolean>).value = events.isNotEmpty()
            }
            1 -> {
                when (event) {
                    is ConnectedEvent -> (state as EventBuffer).add(event)
                    is ActiveEvent -> (state as EventBuffer).add(event)
                    is AppUpdater -> (state as EventBuffer).add(event)
                    is PeerEvent -> (state as EventBuffer).remove(event.startEvent)
                    is RemoveEvent -> (state as EventBuffer).remove(event.startEvent)
                    is CallEndEvent -> (state as EventBuffer).remove(event.startEvent)
                    is CallRejectEvent -> (state as EventBuffer).remove(event.startEvent)
                    else -> {}
                }
                // Flags are recomputed from every item still in the buffer rather than from the
                // incoming event. Removing one of two ConnectedEvents therefore keeps bit 2 set.
                // For example, items [ActiveEvent, AppUpdater] give 1 or 4 = 5.
                val buffer = state as EventBuffer
                val callBackFlags = target as CallbackFlags
                // Bit flags: 1 = active, 2 = connected, 4 = app update
                var flags = 0
                var i = 0
                while (i < buffer.size) {
                    when (buffer.items[i] as CallDirection) {
                        is ConnectedEvent -> flags = flags or 2
                        is ActiveEvent -> flags = flags or 1
                        is AppUpdater -> flags = flags or 4
                        else -> {}
                    }
                    i = i + 1
                }
                callBackFlags.flagState.update(flags)
            }
            3 -> {
                when (event) {
                    is AppUpdater -> {
                        // The controller is created on the first AppUpdater and cached on the
                        // owner, so later updates reuse it and hooks are attached only once.
                        val call = state as ChatMediaOwnerImpl
                        var controller = call.controller
                        if (controller == null) {
                            controller = ChatRegistry.create(call.container)
                            call.controller = controller
                            ControllerHooks.attach(controller)
                        }
                        // The session starts with the owner's current bounds, size, colour stop
                        // value and info level. It is then published in activeSession so that a
                        // later end or reject event can finish it.
                        val session = controller.sessionFor(call)
                        val stream = (call.colorState.value as ColorStop).value
                        session.begin(
                            event,
                            call.bounded,
                            call.width,
                            call.height,
                            stream,
                            (call.infoState.value as MediaInfo).level,
                            call.onUpdate,
                        )
                        call.activeSession.value = session
                    }
                    is CallEndEvent -> {
                        val call = state as ChatMediaOwnerImpl
                        // A null active session means none was begun, so the end event is ignored.
                        // Rejection below does the same.
                        val session = call.activeSession.value as MediaSession?
                        if (session != null) session.finish()
                    }
                    is CallRejectEvent -> {
                        val call = state as ChatMediaOwnerImpl
                        val session = call.activeSession.value as MediaSession?
                        if (session != null) session.finish()
                    }
                    else -> {
                        (state as ChatMediaOwner).eventHandler.handle(event, target as CoroutineScope)
                    }
                }
            }
            4 -> {
                // Before the session is attached, press events are queued in pending instead of
                // being delivered.
                if (event is PressEvent) {
                    val signalingCall = state as CallSession
                    if (signalingCall.attached) {
                        signalingCall.onPress(event)
                    } else {
                        signalingCall.pending.add(event)
                    }
                } else {
                    val signalingCall = state as CallSession
                    // The handler is built and stored on the first non-press event, and the node
                    // is refreshed only at that moment. Later events reuse the stored handler.
                    val handler =
                        signalingCall.pendingHandler ?: PendingCalls(signalingCall.bounded, signalingCall.stateProvider).also {
                            CommonUtils.refreshNode(signalingCall)
                            signalingCall.pendingHandler = it
                        }
                    handler.handle(event, target as CoroutineScope)
                }
            }
            else -> {
                // The counter is the number of AppUpdater events minus end and reject events, and
                // pressed holds while it is above zero. For example, two updates and then one end
                // leave 1, so pressed stays true.
                val counter = state as Ref.IntRef
                when (event) {
                    is AppUpdater -> counter.element++
                    is CallEndEvent -> counter.element--
                    is CallRejectEvent -> counter.element--
                    else -> {}
                }
                val pressed = counter.element > 0
                val node = target as PressStateNode
                // The node is refreshed only when pressed actually changes.
                if (node.pressed != pressed) {
                    node.pressed = pressed
                    CommonUtils.refreshPressed(node)
                }
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> handleEvent(value as CallDirection)
            1 -> handleEvent(value as CallDirection)
            // The change animates on the scope only when both the current and incoming times are
            // set and their components differ. Otherwise the new time is written directly with no
            // animation.
            2 -> {
                val incomingTime = (value as TimeValue).packedValue
                val history = state as TimeHolder
                val currentTime = history.current() as TimeValue
                if (
                    MutableStateFactory.isSet(currentTime.packedValue) &&
                    MutableStateFactory.isSet(incomingTime) &&
                    TimeValue.component(currentTime.packedValue) != TimeValue.component(incomingTime)
                ) {
                    (target as CoroutineScope).launch { history.animateTo(TimeValue(incomingTime)) }
                } else {
                    history.update(TimeValue(incomingTime))
                }
            }
            3 -> handleEvent(value as CallDirection)
            4 -> handleEvent(value as CallDirection)
            5 -> handleEvent(value as CallDirection)
            7 -> {
                // When target's key is absent the empty set is emitted, so each map emission
                // yields exactly one downstream value.
                val result = (value as Map<String, Set<*>>)[target as String]
                state as FlowCollector<Set<*>>
                val resolvedItems = result ?: emptySet<Any?>()
                state.emit(resolvedItems)
            }
            8 -> handleCount((value as Number).toInt())
            9 -> handleCount((value as Number).toInt())
            else -> handleCount((value as Number).toInt())
        }
    }

}
