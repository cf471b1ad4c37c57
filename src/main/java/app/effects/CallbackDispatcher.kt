/*
 * Dispatches single-argument callbacks by the integer kind, casting the captured first and second
 * values and the argument to whatever types that kind expects. The entry point is invoke(Any?). It
 * handles most kinds inline and hands some groups to invoke(Throwable?), startEffect or place,
 * which switch on the same kind again. Each helper has a final else branch, so the kind lists in
 * invoke(Any?) must line up with the helpers' branches. An object carries no state beyond its
 * three constructor values, so the same instance can be invoked repeatedly.
 */
package app.effects

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.view.Choreographer
import android.view.MotionEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.collection.ValueSet
import app.crop.CropRequest
import app.disposables.EffectDisposal
import app.disposables.NoOpDisposer
import app.font.FontResolver
import app.font.GenericFamily
import app.font.ResolvedTypeface
import app.font.SystemDefaultFamily
import app.font.TypefaceCache
import app.font.TypefaceRequest
import app.genai.GenerationSettings
import app.geometry.PackedOffsets
import app.graphics.GraphicsLayerNode
import app.graphics.LayerBlockNode
import app.input.TouchDispatchState
import app.input.TouchInteropFilter
import app.lambda.TrackedComposableLambda
import app.layout.PlaceableItem
import app.layout.PlacingScope
import app.location.SingleLocationListener
import app.modifier.ModifierChain
import app.modifier.ZIndexNode
import app.navcompose.ComposeNavEntry
import app.navgraph.NavGraphStart
import app.navgraph.NavHierarchy
import app.navigation.AnimationSpec
import app.navigation.LifecycleNavigationHost
import app.navigation.NavLambdas
import app.navigation.NavOptionsDsl
import app.navigation.NavTarget
import app.navigation.NavTargetGraph
import app.navigation.NavigationHost
import app.node.LayoutNodeEntry
import app.pairing.PairingRegistry
import pairing.PairListenFilter
import app.platform.ChoreographerClock
import app.platform.ConfigurationCallbacks
import app.platform.FrameCallbackQueue
import app.platform.InputMethodHost
import app.platform.InputSessionHandle
import app.platform.ResourceCallbacks
import app.platform.TextInputTarget
import app.platform.ViewTreeOwners
import app.platform.WrappedCompositionHost
import app.platform.WrappedContent
import app.popup.PopupDisposer
import app.popup.PopupLayout
import app.popup.PopupPositioner
import app.result.ResultLauncher
import app.session.SessionAction
import app.storage.StoredFile
import app.support.TypefaceFactory
import app.textinput.CommitTextCommand
import app.textinput.ComposingRegionCommand
import app.textinput.DeleteAroundCodePointsCommand
import app.textinput.DeleteAroundCommand
import app.textinput.DeleteBackCommand
import app.textinput.EditCommand
import app.textinput.FinishComposingCommand
import app.textinput.SelectionCommand
import app.textinput.SetComposingTextCommand
import app.textinput.TrackedInputConnection
import app.tunnel.ForwardRegistry
import app.typeface.TypefaceStyles
import com.google.android.gms.internal.mlkit_genai_prompt.ja_2
import com.bratenor.messenger.network.helper.LocalTcpForward
import com.bratenor.messenger.network.helper.TunnelMux
import com.bratenor.messenger.network.helper.VolunteerSearch
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.lang.ref.WeakReference
import java.net.InetSocketAddress
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/**
 * Single-argument function whose behaviour is selected by [kind]; [first] and [second]
 * hold the values captured for that kind.
 */
class CallbackDispatcher(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : kotlin.jvm.internal.Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * The casts are unchecked. An instance built with a kind and captured values of the wrong
     * types fails with ClassCastException at the first cast. Kinds not listed here, including 21,
     * any value above 28 and any negative value, all reach the final branch.
     */
    override fun invoke(param: Any?): Any? {
        when (kind) {
            // Kind 25 reaches the final branch of invoke(Throwable?). A non-null argument that is
            // not a Throwable throws ClassCastException before dispatch.
            0, 9, 10, 11, 22, 25 -> {
                invoke(param as Throwable?)
                return Unit
            }
            // The write is always recorded on first. The set add happens only when a set was
            // captured, so a null second just skips it.
            1 -> {
                (first as CompositionRecord).recordWrite(param)
                (second as ValueSet?)?.add(param)
                return Unit
            }
            // Kind 4 is handled by the final branch of place.
            2, 3, 4 -> {
                place(param as PlacingScope)
                return Unit
            }
            5 -> {
                val event = param as MotionEvent
                val filter = second as TouchInteropFilter
                // Only ACTION_DOWN decides the dispatch mode: 3 if the filter did not consume the
                // event, 2 if it did. Later events in the gesture are still passed to the filter,
                // but their results are ignored.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    (first as TouchDispatchState).mode = if (!filter.onTouchEvent(event)) 3 else 2
                } else {
                    filter.onTouchEvent(event)
                }
                return Unit
            }
            // Kind 20 is handled by the final branch of startEffect.
            6, 7, 17, 19, 20 -> {
                return startEffect(param as EffectScope)
            }
            8 -> {
                // Returns a new session handle rather than Unit, so the caller receives the handle
                // as the lambda result.
                return InputSessionHandle(first as InputMethodHost, SessionAction(second as TextInputTarget, 8))
            }
            12 -> {
                val owners = param as ViewTreeOwners
                val host = first as WrappedCompositionHost
                // A disposed host ignores new owners completely and does not even store the
                // content.
                if (!host.disposed) {
                    val lifecycle = owners.lifecycleOwner.lifecycle
                    @Suppress("UNCHECKED_CAST")
                    val content = second as Function2<Any?, Any?, Any?>
                    // The content is stored before the lifecycle checks, so it is kept even on
                    // calls that do not apply it right away.
                    host.lastContent = content
                    // The first call only registers the host as an observer and does not set
                    // content. Later calls set content directly, but only if the lifecycle is at
                    // least CREATED, so an INITIALIZED or DESTROYED lifecycle skips it.
                    if (host.addedLifecycle == null) {
                        host.addedLifecycle = lifecycle
                        lifecycle.addObserver(host)
                    } else if (lifecycle.currentState >= Lifecycle.State.CREATED) {
                        host.original.setContent(
                            TrackedComposableLambda(-2000640158, WrappedContent(host, content, 1), true))
                    }
                }
                return Unit
            }
            13 -> {
                val request = second as TypefaceRequest
                val family = request.fontFamily
                val loader = (first as FontResolver).platformAdapter.loader
                val style = request.fontStyle
                val weight = request.fontWeight
                // Loader variant 0 uses the plain create path, and any other variant uses the
                // weight-aware createWeighted path.
                val resolved: ResolvedTypeface? = when {
                    // A null family and the system default family are treated the same way, as the
                    // default typeface with the requested weight and style.
                    family == null || family is SystemDefaultFamily -> ResolvedTypeface(
                        if (loader.variant == 0) {
                            TypefaceFactory.create(null, weight, style)
                        } else {
                            TypefaceFactory.createWeighted(null, weight, style)
                        },
                        true)
                    family is GenericFamily -> {
                        val typeface = if (loader.variant == 0) {
                            TypefaceFactory.create(family.name, weight, style)
                        } else {
                            // Try a weight-suffixed family name first, e.g. "sans-serif-light".
                            var name = family.name
                            // The bucket is the weight divided by 100. For example, 300 gives 3
                            // and "-light", 500 gives "-medium", and 900 gives "-black". Weights
                            // of 400, 600 and 700 fall in no bucket and keep the bare family name.
                            when (weight.weight / 100) {
                                in 0 until 2 -> name += "-thin"
                                in 2 until 4 -> name += "-light"
                                5 -> name += "-medium"
                                in 8 until 11 -> name += "-black"
                            }
                            var suffixed: Typeface? = null
                            if (name.isNotEmpty()) {
                                val candidate = TypefaceFactory.createWeighted(name, weight, style)
                                if (candidate != Typeface.create(Typeface.DEFAULT, TypefaceStyles.androidStyle(weight, style))
                                    && candidate != TypefaceFactory.createWeighted(null, weight, style)) {
                                    suffixed = candidate
                                }
                            }
                            suffixed ?: TypefaceFactory.createWeighted(family.name, weight, style)
                        }
                        ResolvedTypeface(typeface, true)
                    }
                    else -> null
                }
                // Any other family type yields null here and is reported as a load failure.
                return resolved ?: throw IllegalStateException("Could not load font")
            }
            14 -> {
                val cache = first as TypefaceCache
                val request = second as TypefaceRequest
                // The cache update is done under the cache lock. A cacheable result is stored
                // under its request. A non-cacheable one removes any earlier entry for that
                // request, so a stale typeface is not served later.
                synchronized(cache.lock) {
                    val resolved = param as ResolvedTypeface
                    if (resolved.cacheable) {
                        cache.entries.put(request, resolved)
                    } else {
                        cache.entries.remove(request)
                    }
                }
                return Unit
            }
            15 -> {
                val command = param as EditCommand
                // The reference check marks only the exact instance captured in first with " > ".
                // Other commands get three spaces so the descriptions stay aligned.
                val prefix = if (first as EditCommand === command) " > " else "   "
                // Commit and set-composing commands log only the text length and cursor position,
                // never the text itself. Unknown subclasses fall back to their simple class name,
                // or to a placeholder if they are anonymous.
                val description = when (command) {
                    is CommitTextCommand ->
                        "CommitTextCommand(text.length=${command.annotatedString.text.length}, newCursorPosition=${command.newCursorPosition})"
                    is SetComposingTextCommand ->
                        "SetComposingTextCommand(text.length=${command.annotatedString.text.length}, newCursorPosition=${command.newCursorPosition})"
                    is ComposingRegionCommand -> command.toString()
                    is DeleteAroundCommand -> command.toString()
                    is DeleteAroundCodePointsCommand -> command.toString()
                    is SelectionCommand -> command.toString()
                    is FinishComposingCommand -> command.toString()
                    is DeleteBackCommand -> command.toString()
                    else -> "Unknown EditCommand: " + (command::class.simpleName ?: "{anonymous EditCommand}")
                }
                return prefix + description
            }
            16 -> {
                (first as LayoutNodeEntry).applyModifier((param as ModifierChain).then(second as ModifierChain))
                return Unit
            }
            18 -> {
                val options = param as NavOptionsDsl
                val animations = AnimationSpec()
                // Enter and exit start at -1 before applyAnimations may change them. The pop
                // animations are always forced to -1.
                animations.enter = -1
                animations.exit = -1
                NavLambdas.applyAnimations.invoke(animations)
                val data = options.options
                data.enterAnim = animations.enter
                data.exitAnim = animations.exit
                data.popEnterAnim = -1
                data.popExitAnim = -1
                val destination = first as NavTarget
                // Only graph destinations are checked. If no node in the destination's hierarchy
                // is the parent of the current back-stack top, the options pop up to the host
                // graph's start destination. An empty back stack gives a null parent, never
                // matches, and so always pops.
                if (destination is NavTargetGraph) {
                    val host = second as NavigationHost
                    var found = false
                    for (node in NavHierarchy.of(destination)) {
                        val current = host.backStack.lastEntry()?.destination
                        if (node == current?.parent) {
                            found = true
                            break
                        }
                    }
                    if (!found) {
                        val graph = host.graph
                            ?: throw IllegalStateException("You must call setGraph() before calling getGraph()")
                        options.popUpTo(NavGraphStart.find(graph).id, NavLambdas.popUpToConfig)
                    }
                }
                return Unit
            }
            23 -> {
                val settings = param as GenerationSettings
                settings.context = (first as Context).applicationContext
                // A temperature of 0 with a topK of 1 restricts sampling to the single most likely
                // token.
                settings.temperature = 0.0f
                settings.topK = 1
                // The token limit is twice the length of the captured string, clamped to between
                // 80 and 600. For example, 30 characters gives 60, raised to 80; 100 gives 200;
                // 400 gives 800, cut to 600.
                settings.maxOutputTokens = ((second as String).length * 2).coerceIn(80, 600)
                return Unit
            }
            24 -> {
                val renderer = param as SurfaceViewRenderer
                val track = second as VideoTrack
                // Each step is wrapped separately, so a failure while detaching the sink still
                // lets release run. Exceptions from both steps are discarded.
                runCatching { track.removeSink(renderer) }
                runCatching { renderer.release() }
                return Unit
            }
            26 -> return PairListenFilter(first, second)(param as StoredFile)
            27 -> {
                val target = param as InetSocketAddress
                val owner = first
                val mux = second as TunnelMux
                // The check and the insert both happen under the registry lock. Only the owner
                // that is currently active, compared by reference, may create or reuse a forward.
                synchronized(ForwardRegistry) {
                    if (ForwardRegistry.activeOwner === owner) {
                        // A forward already registered for the same address is reused instead of
                        // opening a second one.
                        val forward = ForwardRegistry.forwards.getOrPut(target) {
                            LocalTcpForward(mux, target)
                        } as LocalTcpForward
                        // Returns the start result as an Int, or null if starting throws.
                        // Returning from inside the synchronized block still releases the lock.
                        return runCatching { forward.start() }.getOrNull() as Int?
                    }
                }
                return null
            }
            28 -> {
                val uri = param as Uri?
                if (uri != null) {
                    val context = first as Context
                    val file = File(context.cacheDir, "avatar_crop.jpg")
                    // Any earlier crop output is deleted so the cropper writes a fresh file at the
                    // same cache path.
                    file.delete()
                    val request = CropRequest(uri, Uri.fromFile(file))
                    (request.options as Bundle).putFloat("com.yalantis.ucrop.AspectRatioX", 1.0f)
                    (request.options as Bundle).putFloat("com.yalantis.ucrop.AspectRatioY", 1.0f)
                    (request.options as Bundle).putInt("com.yalantis.ucrop.MaxSizeX", 512)
                    (request.options as Bundle).putInt("com.yalantis.ucrop.MaxSizeY", 512)
                    (request.intent as Intent).setClass(context, UCropActivity::class.java)
                    (request.intent as Intent).putExtras(request.options as Bundle)
                    (second as ResultLauncher).launch(request.intent as Intent)
                }
                return Unit
            }
            else -> {
                val enabled = param as Boolean
                val search = first as VolunteerSearch
                // When the IP warning is needed, the choice is only stored in the state and not
                // accepted. Otherwise it is accepted at once.
                if (search.needsIpWarning) {
                    (second as MutableValueState).value = enabled
                } else {
                    search.accept(enabled)
                }
                return Unit
            }
        }
    }

    /**
     * Kind 25 is handled by the final branch. Each branch tears down something the matching
     * registration set up.
     */
    fun invoke(throwable: Throwable?) {
        when (kind) {
            0 -> {
                val scheduler = first as CompositionScheduler
                val cause = second as Throwable?
                synchronized(scheduler.stateLock) {
                    // The new throwable is added to the captured cause as suppressed only when
                    // both exist and it is not a cancellation. The close cause is set and the
                    // shutdown state published under the same lock.
                    if (cause != null && throwable != null && throwable !is CancellationException) {
                        cause.addSuppressed(throwable)
                    }
                    scheduler.closeCause = cause
                    scheduler.stateFlow.publish(SchedulerState.ShutDown)
                }
            }
            9 -> {
                val session = first as InputSessionHandle
                synchronized(session.lock) {
                    // The session is marked disposed before the connections are walked, all under
                    // one lock.
                    session.disposed = true
                    val connections = session.connections
                    val size = connections.size
                    val content = connections.content
                    for (index in 0 until size) {
                        // Connections already cleared from their weak reference are skipped. Live
                        // ones close and drop their delegate only if one is still attached.
                        val connection = (content[index] as WeakReference<*>).get() as TrackedInputConnection?
                        if (connection != null) {
                            val delegate = connection.delegate
                            if (delegate != null) {
                                connection.closeDelegate(delegate)
                                connection.delegate = null
                            }
                        }
                    }
                    session.connections.clear()
                }
                (second as TextInputTarget).inputService.channel.close()
            }
            10 -> {
                val queue = first as FrameCallbackQueue
                val callback = second as Choreographer.FrameCallback
                synchronized(queue.lock) {
                    // The callback is removed from the pending list under the queue lock.
                    queue.pendingCallbacks.remove(callback)
                }
            }
            11 -> {
                (first as ChoreographerClock).choreographer.removeFrameCallback(second as Choreographer.FrameCallback)
            }
            22 -> {
                (first as CancellationSignal?)?.cancel()
                (second as Job).cancel(null)
            }
            else -> {
                val manager = first as LocationManager
                val listener = second as SingleLocationListener
                // Failures while removing the location listener are swallowed.
                runCatching { manager.removeUpdates(listener) }
            }
        }
    }

    /**
     * Each branch registers or updates something and returns a disposer for the caller to hold.
     * Kind 20 reaches the final branch.
     */
    fun startEffect(scope: EffectScope): EffectDisposer {
        when (kind) {
            6 -> {
                val context = first as Context
                val callbacks = second as ConfigurationCallbacks
                // Registration always goes through the application context. The returned disposal
                // receives the same context and callbacks.
                context.applicationContext.registerComponentCallbacks(callbacks)
                return EffectDisposal(8, context, callbacks)
            }
            7 -> {
                val context = first as Context
                val callbacks = second as ResourceCallbacks
                context.applicationContext.registerComponentCallbacks(callbacks)
                return EffectDisposal(9, context, callbacks)
            }
            17 -> {
                val popup = first as PopupLayout
                popup.setPositionProvider(second as PopupPositioner)
                // The position is recomputed right away, so the new positioner takes effect
                // without waiting for another trigger.
                popup.updatePosition()
                return PopupDisposer()
            }
            19 -> {
                val host = first as LifecycleNavigationHost
                val owner = second as LifecycleOwner
                // The observer moves only when the owner actually changes. It is removed from the
                // previous lifecycle, if any, and added to the new one, so it is never registered
                // on two lifecycles at once.
                if (owner != host.lifecycleOwner) {
                    val previous = host.lifecycleOwner
                    val observer = host.lifecycleObserver
                    previous?.lifecycle?.removeObserver(observer)
                    host.lifecycleOwner = owner
                    owner.lifecycle.addObserver(observer)
                }
                return NoOpDisposer()
            }
            else -> {
                // Packs the holder and the navigation entry into a disposal of type 11.
                return EffectDisposal(11, first as StateRegistryHolder, second as ComposeNavEntry)
            }
        }
    }

    /**
     * Kind 2 places the item with the z-index from the captured node. Kind 3 and any other kind
     * place it layered at the origin using the captured node's layer block.
     */
    fun place(scope: PlacingScope) {
        when (kind) {
            2 -> {
                val item = first as PlaceableItem
                val zIndex = (second as ZIndexNode).zIndex
                val position = ja_2.a(0, 0)
                // The placement is marked on the scope before the item is placed. The item's
                // offset correction is added to the base position.
                PlacingScope.markPlacement(scope, item)
                item.placeAt(PackedOffsets.add(position, item.offsetCorrection), zIndex, null)
            }
            3 -> PlacingScope.placeLayered(scope, first as PlaceableItem, 0, 0, (second as LayerBlockNode).layerBlock, 4)
            else -> PlacingScope.placeLayered(scope, first as PlaceableItem, 0, 0, (second as GraphicsLayerNode).layerBlock, 4)
        }
    }
}
