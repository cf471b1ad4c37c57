/*
 * Bundles many one-argument callbacks into one class. The integer kind fixed at construction picks
 * which body runs, and captured holds the single object that body reads or changes. invoke(Any?)
 * dispatches on kind and casts both the argument and captured to the types that body expects. The
 * body then either runs inline or forwards to a typed helper, which switches on kind again. A kind
 * paired with the wrong captured or argument type fails with ClassCastException at the cast. Kinds
 * with no branch of their own, such as 8, reach createDisposable's View branch.
 */
package app.effects

import android.app.Activity
import android.os.CancellationSignal
import android.view.Choreographer
import android.view.View
import android.view.Window
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import app.call.ActiveGroupCall
import calls.GridItemSelector
import calls.IndexedItemLambda
import events.EventReceiver
import events.Events
import events.IndexEvent
import grid.GridItemContent
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import screen.SecureFlagDisposable

/** One-argument callbacks of several call sites in one class; [kind] selects the body, [captured] is its captured value. */
class EffectLambda(@JvmField val captured: Any?, @JvmField val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Kind 5 returns a traversal action; kinds 11, 13, 22, 27 and 28 return a Boolean; kind 20
     * returns the resolved value; kind 14 and the default return the disposable result; all other
     * kinds return Unit.
     */
    override fun invoke(p: Any?): Any? = when (kind) {
        // Kinds 0, 1, 10 and 18 cast the argument to Throwable? and delegate; kind 18 lands in the
        // default branch there, which cancels a CancellationSignal.
        0 -> { invoke(p as Throwable?); Unit }
        1 -> { invoke(p as Throwable?); Unit }
        // Kinds 2, 3, 4 and 15 delegate to onValue; kind 15 uses its default branch, where only
        // the caller that flips the shared flag q3.f2_2.b from false to true calls n on captured.
        2 -> { onValue(p); Unit }
        3 -> { onValue(p); Unit }
        4 -> { onValue(p); Unit }
        5 -> { // Visits attached child nodes and clears the node's links.
            val node = p as u2.f_2
            val action: p3.b2_2
            // When node.a_4.m is false, the node's o and n fields are left untouched and its
            // subtree is skipped.
            if (!node.a_4.m) {
                action = p3.b2_2.SkipSubtreeAndContinueTraversal
            } else {
                val child = node.o
                action = p3.b2_2.ContinueTraversal
                if (child != null) {
                    val target = captured as u2.b_2
                    val childNode = child as u2.f_2
                    // A fresh kind-5 visitor with the same target recurses. It is first applied to
                    // the child directly, and p3.g_2.z is called with the child and that visitor
                    // only if the result is ContinueTraversal.
                    val visitor = EffectLambda(target, 5)
                    if (visitor.invoke(childNode) == action) {
                        p3.g_2.z(childNode, visitor)
                    }
                }
                // The fields are cleared only after the child has been handled, so the child is
                // still reachable while it is visited.
                node.o = null
                node.n = null
            }
            action
        }
        6 -> { applyLayerProperties(p as y2.c0_2); Unit }
        7 -> { applyLayerProperties(p as y2.c0_2); Unit }
        9 -> { // update { } delivery.
            val view = p as e3.d0_2
            val holder = captured as e3.c_2
            holder.g(view)
            // holder.i is read after g runs, so the value present after g is the one invoked; when
            // it is null, no callback runs.
            val update = holder.i
            if (update != null) {
                update.invoke(view)
            }
            Unit
        }
        10 -> { invoke(p as Throwable?); Unit }
        11 -> { // Disposes and reports entries whose key is no longer in range.
            val entry = p as Map.Entry<*, *>
            val key = entry.key
            val value = entry.value as n3.k1_2
            val state = captured as n3.j0_2
            val index = state.m.j(key)
            var removed = false
            // The index comes from state.m.j(key), and a negative index or one at or past state.e
            // counts as out of range. Example: with e = 3, indexes 0 to 2 keep the entry, while -1
            // or 3 dispose it.
            if (index < 0 || index >= state.e) {
                value.dispose()
                removed = true
            }
            // True tells the caller the entry was disposed; the map itself is not modified here.
            removed
        }
        12 -> { // Collects alignment lines up the coordinator chain.
            val node = p as p3.b_2
            // Nothing is collected when node.R() is false.
            if (node.R()) {
                // When node.a().b is set, node.M() runs before positions are read.
                if (node.a().b) {
                    node.M()
                }
                val positions = node.a().i
                val alignment = captured as p3.a_2
                for (entry in (positions as Map<*, *>).entries) {
                    // Each recorded position is added with node.i() as the coordinator it belongs
                    // to.
                    p3.a_2.a(alignment, entry.key as n3.a_2, (entry.value as Number).toInt(), node.i())
                }
                // The walk follows o from the node's coordinator up to, but not including,
                // alignment.a.i(); the !! throws NullPointerException if the chain ends first.
                var coordinator = node.i().o!!
                while (coordinator != alignment.a.i()) {
                    for (line in alignment.c(coordinator).keys as Set<n3.a_2>) {
                        p3.a_2.a(alignment, line, alignment.d(coordinator, line), coordinator)
                    }
                    coordinator = coordinator.o!!
                }
            }
            Unit
        }
        13 -> {
            val outcome = p as r2.p_2
            (captured as h2.e_2).b(outcome)
            true
        }
        14 -> createDisposable(p as s0_2)
        15 -> { onValue(p); Unit }
        16 -> { drawLayer(p as a3.g_2); Unit }
        17 -> { // Closes the session's input connection and forgets it.
            val session = p as d4.s_2
            val connection = session.b
            if (connection != null) {
                // The connection is handed to session.a before the field is cleared, so a receives
                // the live value.
                session.a(connection)
                session.b = null
            }
            val owner = captured as q3.i2_2
            val sessions = owner.d
            val count = sessions.c
            // Linear equality search over dereferenced weak references; a cleared reference yields
            // null and never matches the session. Example: with count 3 and a match in slot 1,
            // index stays 1.
            var index = 0
            run search@{
                if (count > 0) {
                    val refs = sessions.a
                    do {
                        val ref: Any? = (refs[index] as WeakReference<*>?)?.get()
                        if (ref == session) {
                            return@search
                        }
                    } while (++index < count)
                }
                // Reached only when no slot matched or count is 0.
                index = -1
            }
            val remaining = owner.d
            if (index >= 0) {
                // n is called with the match index only when a match was found.
                remaining.n(index)
            }
            // owner.b runs whenever remaining.k() returns true, whether or not a match was found.
            if (remaining.k()) {
                owner.b.invoke()
            }
            Unit
        }
        18 -> { invoke(p as Throwable?); Unit }
        19 -> { v3.u_2.f(p as v3.w_2, (captured as v3.h_2).a); Unit }
        20 -> { // Resolves a copy of the request without its first field.
            val request = p as c4.u_2
            val resolver = captured as c4.f_2
            (resolver.a(c4.u_2(null, request.b, request.c, request.d, request.e)) as c4.w_2).a
        }
        21 -> { (captured as p3.i0_2).X(p as j4.b_2); Unit }
        22 -> hasKey(p as String)
        23 -> { // Marks the journal as having errors.
            // The exception is only cast, not inspected, so any IOException sets the flag.
            p as IOException
            (captured as w6.i_2).k = true
            Unit
        }
        24 -> { // Adds the text as a part of the content.
            val builder = p as o8.c_2
            val text = (captured as com.google.android.gms.internal.aicore.n0_2).a
            builder.b.add(o8.o_2(text))
            Unit
        }
        25 -> {
            // The argument must be a Number and is truncated to Int before sending; e.g. 2.9
            // becomes IndexEvent(2).
            val value = (p as Number).toInt()
            Events.send(captured as EventReceiver, IndexEvent(value))
            Unit
        }
        26 -> { // LazyVerticalGrid content: one item per entry of the call's list.
            val lazyGridScope = p as m1.c0_2
            val items = (captured as ActiveGroupCall).items
            val keySelector = GridItemSelector.KEY
            val contentTypeSelector = GridItemSelector.CONTENT_TYPE
            // count is read once, so the grid registers exactly items.size entries at this call;
            // key and contentType are built over the same list with different selectors.
            val count = items.size
            val key = IndexedItemLambda(0, items, keySelector)
            val contentType = IndexedItemLambda(1, items, contentTypeSelector)
            val itemContent = GridItemContent(items, 4)
            n2.c_2.a
            val renderedContent = n2.b_2(699646206, itemContent, true)
            (lazyGridScope as m1.k_2).g(count, key, null, contentType, renderedContent)
            Unit
        }
        27 -> hasKey(p as String)
        28 -> {
            val address = p as InetAddress
            (captured as Set<*>).contains(address)
        }
        else -> createDisposable(p as s0_2)
    }

    fun invoke(throwable: Throwable?) {
        when (kind) {
            // Kind 0 ignores the throwable and always removes the captured frame callback from
            // l0_2.b.
            0 -> l0_2.b.removeFrameCallback(captured as Choreographer.FrameCallback)
            1 -> { // Recomposer effect job completed: shut down or start shutting down.
                val cancellation = CancellationException("Recomposer effect job completed")
                // The throwable, which may be null, becomes the cause of the cancellation.
                cancellation.initCause(throwable)
                val recomposer = captured as m2_2
                // All recomposer fields change while holding recomposer.b.
                synchronized(recomposer.b) {
                    val job = recomposer.c
                    // With a job present, the state becomes ShuttingDown, job.c receives the
                    // cancellation and u is handed a follow-up. Without a job, the cancellation is
                    // stored in d and the state goes straight to ShutDown.
                    if (job != null) {
                        recomposer.r.j(g2_2.ShuttingDown)
                        job.c(cancellation)
                        recomposer.o = null
                        job.u(h2_2(0, recomposer, throwable))
                    } else {
                        recomposer.d = cancellation
                        recomposer.r.j(g2_2.ShutDown)
                    }
                }
            }
            10 -> {
                val owner = captured as k3.n0_2
                val continuation = owner.c
                if (continuation != null) {
                    continuation.s(throwable)
                }
                // c is cleared after s is called, so a later completion does not reach the same
                // stored value.
                owner.c = null
            }
            else -> if (throwable != null) {
                (captured as CancellationSignal).cancel()
            }
        }
    }

    /** DisposableEffect bodies; they return their disposal result. */
    fun createDisposable(s0: s0_2): r0_2 = when (kind) {
        14 -> b.c_2(captured as q3.b2_2, 8)
        else -> {
            val context = (captured as View).context
            // If the view's context is not itself an Activity, window stays null, no flag is
            // added, and SecureFlagDisposable receives null.
            val activity: Activity? = if (context is Activity) context else null
            var window: Window? = null
            if (activity != null) {
                window = activity.window
            }
            // 8192 is WindowManager.LayoutParams.FLAG_SECURE.
            window?.addFlags(8192)
            SecureFlagDisposable(window, 0)
        }
    }

    /**
     * Only kind 22 has its own branch; kind 27, and any other kind, tests the captured map with
     * containsKey.
     */
    fun hasKey(key: String): Boolean = when (kind) {
        22 -> { // True when the key is in none of the known key lists.
            val registry = captured as v5.u_2
            val saved = registry.b
            // registry.f and registry.i are read through getValue on each call, so the answer
            // reflects their current values.
            val entries = (registry.f.getValue() as Map<*, *>).values
            val keys = ArrayList<Any?>()
            for (entry in entries) {
                vf.r_2.M((entry as v5.r_2).b, keys)
            }
            val combined = vf.t_2.h0(keys, saved)
            !vf.t_2.h0(registry.i.getValue() as List<*>, combined).contains(key)
        }
        else -> (captured as Map<*, *>).containsKey(key)
    }

    fun drawLayer(drawScope: a3.g_2) {
        val owner = captured as q3.g2_2
        val canvas = drawScope.d0().a()
        val drawBlock = owner.d
        // Nothing is drawn when owner.d is null; otherwise it gets the canvas from d0().a() and
        // d0().b.
        if (drawBlock != null) {
            drawBlock.invoke(canvas, drawScope.d0().b)
        }
    }

    fun onValue(value: Any?) {
        when (kind) {
            // captured must be both an h0_2 and a y_2, or a cast throws.
            2 -> ((captured as h0_2) as y_2).c(value)
            3 -> {
                // Only values of type p2.i0_2 get f(4); every value is then passed to d.
                if (value is p2.i0_2) {
                    value.f(4)
                }
                (captured as b1.h0_2).d(value)
            }
            4 -> { // Records the read for the current observation scope.
                val observer = captured as p2.b0_2
                // Reads are ignored while observer.h is true.
                if (!observer.h) {
                    synchronized(observer.f) {
                        // Inside the lock, i and its b must be non-null, or !! throws.
                        val scope = observer.i!!
                        val owner = scope.b!!
                        val token = scope.d
                        var reads = scope.c
                        // The read set is created on the first read and registered with scope.f
                        // under owner, so later reads reuse it.
                        if (reads == null) {
                            reads = b1.a0_2()
                            scope.c = reads
                            scope.f.k(owner, reads)
                        }
                        scope.c(value, token, owner, reads)
                    }
                }
            }
            else -> if (q3.f2_2.b.compareAndSet(false, true)) {
                (captured as ug.k_2).n(Unit)
            }
        }
    }

    fun applyLayerProperties(scope: y2.c0_2) {
        when (kind) {
            6 -> { // Shadow element onto the graphics layer.
                val element = captured as ShadowGraphicsLayerElement
                val elevation = element.b
                val layer = scope as y2.r0_2
                // Elevation is scaled by layer.s.b() before h; e.g. elevation 4 with b() = 2.5
                // passes 10.
                layer.h(layer.s.b() * elevation)
                layer.i(element.c)
                layer.d(element.d)
                layer.c(element.e)
                layer.j(element.f)
            }
            else -> { // Copies every property and flags the changed ones.
                val properties = captured as y2.v0_2
                val n = properties.n
                val layer = scope as y2.r0_2
                // Setter calls run unconditionally, while the fields j, k, l, m and q are assigned
                // directly and only when they differ. Each such change sets its own bit in a:
                // 0x100, 0x200, 0x400, 0x800 and 0x8000.
                layer.e(n)
                layer.g(properties.o)
                layer.a(properties.p)
                layer.m(properties.q)
                layer.o(properties.r)
                layer.h(properties.s)
                val t = properties.t
                // Example: with a = 0 and t different from j, a becomes 0x100 and j becomes t; an
                // equal t leaves both unchanged.
                if (layer.j != t) {
                    layer.a = layer.a or 0x100
                    layer.j = t
                }
                val u = properties.u
                if (layer.k != u) {
                    layer.a = layer.a or 0x200
                    layer.k = u
                }
                val v = properties.v
                if (layer.l != v) {
                    layer.a = layer.a or 0x400
                    layer.l = v
                }
                val w = properties.w
                if (layer.m != w) {
                    layer.a = layer.a or 0x800
                    layer.m = w
                }
                layer.k(properties.x)
                layer.i(properties.y)
                layer.d(properties.z)
                // No render effect: both sides are null, so this flag is never set.
                val renderEffect: Any? = null
                if (renderEffect != null) {
                    layer.a = layer.a or 0x20000
                }
                layer.c(properties.A)
                layer.j(properties.B)
                val i = properties.C
                // q is compared through y2.p0_2.c rather than != and is flagged when c returns
                // false.
                if (!y2.p0_2.c(layer.q, i)) {
                    layer.a = layer.a or 0x8000
                    layer.q = i
                }
            }
        }
    }
}
