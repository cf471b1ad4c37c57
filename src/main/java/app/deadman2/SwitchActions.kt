/*
 * Packs a dozen callback bodies into one function object: the integer kind picks the body, and the
 * four constructor slots are cast to whatever that body needs. The Any? invoke is the entry point;
 * kinds 2 and 3 go to startEffect, while kinds 6, 7, 9, 10 and any kind above 11 go to the String?
 * overload. Results reach callers only through the Ref holders and state objects passed in. For
 * example, kind 0 sets the BooleanRef that runSwitch reads after the frame loop. Passing slots of
 * the wrong types for a kind fails with ClassCastException when the body runs, not at
 * construction.
 */
package app.deadman2

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import app.callbacks.DisposeCallbacks
import app.callbacks.InputCallbacks
import app.chat.AvatarStore
import app.chat4.MessageCsvAction
import app.chat4.MessageItemLambda
import app.chat4.SuspendedSessionAction
import app.core.PinLock
import app.deadman3.DeadmanSetupResult
import app.lists.HeaderItem
import app.messages.MessageListHost
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.foss.R
import java.io.ByteArrayOutputStream
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Several callbacks merged into one class; [kind] selects which one runs. */
internal class SwitchActions(private val primary: Any?,
                             private val secondary: Any?,
                             private val tertiary: Any?,
                             private val quaternary: Any?,
                             private val kind: Int) : (Any?) -> Any? {

    /**
     * Builds a kind 4 instance with navigated moved to the last slot, because the kind 4 body
     * writes its flag through quaternary.
     */
    constructor(navigated: Ref.BooleanRef, controller: v5.p_2, destination: v5.w_2, args: Bundle?) : this(controller, destination, args, navigated, 4)

    /** Effect body for kinds 2 and 3. */
    fun startEffect(scope: f2.s0_2): f2.r0_2 {
        // Only kind 2 takes the first branch; kind 3, and any other kind passed in directly, takes
        // the else branch.
        when (kind) {
            2 -> {
                val fieldState = primary as n1.y0_2
                // The new n1.o1_2 is built from the other three slots and stored in fieldState.c
                // before the DisposeCallbacks is returned.
                fieldState.c = n1.o1_2(secondary as n1.k0_2, tertiary as n3.m1_2, quaternary as n1.q1_2)
                return DisposeCallbacks(fieldState, 3)
            }
            else -> {
                val inputState = primary as r1.s1_2
                // When inputState.b() is false, no session is created and the state is left
                // untouched; only the r1.g0_2 result is returned.
                if (inputState.b()) {
                    val service = secondary as d4.i0_2
                    val value = tertiary as d4.h0_2
                    val options = quaternary as d4.n_2
                    // The holder starts empty and is handed to the callbacks first; it gets its
                    // session only after platform.d has returned and the session exists.
                    val sessionRef = Ref.ObjectRef<Any?>()
                    val callbacks = InputCallbacks(inputState.d, inputState.t, sessionRef, 9)
                    val platform = service.a
                    platform.d(value, options, callbacks, inputState.u)
                    val session = d4.o0_2(service, platform)
                    // The same session object ends up in service.b, in sessionRef and in
                    // inputState.e.
                    service.b.set(session)
                    sessionRef.element = session
                    inputState.e = session
                }
                return r1.g0_2()
            }
        }
    }

    /**
     * Handles kinds 6, 7, 9 and 10, and its else branch is the PIN path reached from kinds above
     * 11.
     */
    fun invoke(p1: String?) {
        when (kind) {
            // The flag is cleared before the coroutine starts, so it changes even if the launched
            // block later fails.
            6 -> {
                (secondary as f2.n1_2<Any?>).value = false
                (primary as CoroutineScope).launch(block = MessageCsvAction(tertiary as Context, quaternary as MessageEntity, p1, null))
            }
            7 -> {
                val ctx = primary as Context
                val peerId = secondary as String
                // The chosen value is stored under the peer id; a null p1 removes that key, as
                // SharedPreferences treats a null string this way.
                ctx.getSharedPreferences("chat_wallpapers", 0).edit().putString(peerId, p1).apply()
                (tertiary as f2.n1_2<Any?>).value = p1
                (quaternary as f2.n1_2<Any?>).value = false
            }
            9 -> {
                val list = primary as List<MessageEntity>
                // Gives -1 when no message has id p1, and then nothing is changed or launched.
                val index = list.indexOfFirst { it.id == p1 }
                if (index >= 0) {
                    (tertiary as f2.n1_2<Any?>).value = true
                    (secondary as CoroutineScope).launch(block = SuspendedSessionAction(quaternary as l1.g0_2, index, null))
                }
            }
            10 -> {
                (secondary as f2.n1_2<Any?>).value = false
                // A non-null p1 is stored and the second flag raised; a null p1 runs the callback
                // held in primary instead.
                if (p1 != null) {
                    (tertiary as f2.n1_2<Any?>).value = p1
                    (quaternary as f2.n1_2<Any?>).value = true
                } else {
                    (primary as () -> Unit).invoke()
                }
            }
            else -> {
                val ctx = primary as Context
                // After the PIN is set, tertiary reports whether a "duress_hash" entry exists in
                // PinLock's preferences.
                PinLock.setPin(ctx, p1)
                (secondary as f2.n1_2<Any?>).value = true
                (tertiary as f2.n1_2<Any?>).value = PinLock.prefs(ctx).getString("duress_hash", null) != null
                (quaternary as f2.n1_2<Any?>).value = false
            }
        }
    }

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Runs once per frame for runSwitch. When e1.e_2.a returns a value different from the
            // frame's current one, that value is written to both holders, block runs,
            // animationScope.a() is called and the flag that makes runSwitch report end reason 1
            // is set. Otherwise only block runs.
            0 -> {
                val animationScope = p1 as e1.m_2
                val animatable = primary as e1.e_2
                e1.f_2.s(animationScope, animatable.c)
                val clamped = e1.e_2.a(animatable, animationScope.e.value)
                if (clamped != animationScope.e.value) {
                    animatable.c.b.value = clamped
                    (secondary as e1.o_2).b.value = clamped
                    (tertiary as ((e1.e_2) -> Unit)?)?.invoke(animatable)
                    animationScope.a()
                    (quaternary as Ref.BooleanRef).element = true
                } else {
                    (tertiary as ((e1.e_2) -> Unit)?)?.invoke(animatable)
                }
                Unit
            }
            1 -> {
                // An override value in primary, when present, replaces the frame time for play
                // time, but the start time in transition.c is still taken from the raw frame time.
                val frameTimeNanos = (p1 as Number).toLong()
                val override = (primary as f2.n1_2<f2.s3_2<*>?>).value
                val currentTimeNanos = if (override != null) (override.value as Number).toLong() else frameTimeNanos
                val transition = secondary as e1.p0_2
                val durationScale = tertiary as Ref.FloatRef
                val scope = quaternary as CoroutineScope
                val animations = transition.a
                // Restart all animations when first run or when the duration scale changed
                if (transition.c == Long.MIN_VALUE || durationScale.element != e1.f_2.m(scope.coroutineContext)) {
                    transition.c = frameTimeNanos
                    for (i in 0 until animations.c) {
                        (animations.a[i] as e1.k0_2).g = true
                    }
                    durationScale.element = e1.f_2.m(scope.coroutineContext)
                }
                val scale = durationScale.element
                // With a zero scale, each animation jumps straight to e.c and keeps g set.
                // transition.d is not updated in this branch.
                if (scale == 0.0f) {
                    for (i in 0 until animations.c) {
                        val animation = animations.a[i] as e1.k0_2
                        animation.d.value = animation.e.c
                        animation.g = true
                    }
                } else {
                    // Example: current 1_000_000_000, start 400_000_000 and scale 2.0 give
                    // 600_000_000 / 2 = 300_000_000 ns; the float result is truncated by toLong.
                    val playTimeNanos = ((currentTimeNanos - transition.c) / scale).toLong()
                    var allFinished = true
                    for (i in 0 until animations.c) {
                        val animation = animations.a[i] as e1.k0_2
                        if (!animation.f) {
                            animation.i.b.value = false
                            // Rebasing h to the current play time makes this animation's own time
                            // start at 0.
                            if (animation.g) {
                                animation.g = false
                                animation.h = playTimeNanos
                            }
                            val playTime = playTimeNanos - animation.h
                            animation.d.value = animation.e.f(playTime)
                            // Once f is true the animation is skipped on later frames but still
                            // counts as finished.
                            animation.f = animation.e.e(playTime)
                        }
                        if (!animation.f) {
                            allFinished = false
                        }
                    }
                    // Stays true while at least one animation is unfinished.
                    transition.d.value = !allFinished
                }
                Unit
            }
            2, 3 -> startEffect(p1 as f2.s0_2)
            4 -> {
                // The navigated flag is set before a is called, so it is already true if that call
                // throws; an empty list is passed as the last argument.
                val entry = p1 as v5.l_2
                (quaternary as Ref.BooleanRef).element = true
                (primary as v5.p_2).a(secondary as v5.w_2, tertiary as Bundle?, entry, emptyList<v5.l_2>())
                Unit
            }
            5 -> {
                val srcUri = p1 as Uri?
                if (srcUri != null) {
                    val context = primary as Context
                    val groupId = secondary as String
                    var bytes: ByteArray? = null
                    // Any exception leaves bytes null, so neither the state holder nor the
                    // callback is touched.
                    try {
                        val cr = context.contentResolver
                        // The first pass reads only the dimensions and decodes no pixels. If the
                        // stream is null or the read fails, the dimensions stay unset and the w >
                        // 0 check below skips decoding.
                        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                        cr.openInputStream(srcUri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
                        val w = bounds.outWidth; val h = bounds.outHeight
                        if (w > 0 && h > 0) {
                            var sample = 1
                            // Doubles until the longer side fits in 512. Example: 3000x2000 goes
                            // 3000→1500→750→375, so sample is 8 and the decode is about 375x250.
                            while (max(w, h) / sample > 512) sample *= 2
                            val opts = BitmapFactory.Options().apply { inSampleSize = sample }
                            var bmp = cr.openInputStream(srcUri)?.use { BitmapFactory.decodeStream(it, null, opts) }
                            if (bmp != null) {
                                // Only shrinks: 375x250 gives scale 256/375 ≈ 0.683 and a 256x170
                                // bitmap, while images already within 256 keep their size.
                                val scale = 256f / max(bmp.width, bmp.height)
                                if (scale < 1f) {
                                    val nw = (bmp.width * scale).toInt()
                                    val nh = (bmp.height * scale).toInt()
                                    val scaled = Bitmap.createScaledBitmap(bmp, nw, nh, true)
                                    bmp.recycle()
                                    bmp = scaled
                                }
                                // Lower the JPEG quality until the avatar fits in 200 KB
                                var quality = 78
                                var out: ByteArray
                                // Tries qualities 78, 68, 58, 48 and 38. If 38 is still over the
                                // limit, quality drops to 28, the loop ends, and the quality-38
                                // bytes are saved anyway.
                                do {
                                    val baos = ByteArrayOutputStream()
                                    bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                                    out = baos.toByteArray()
                                    if (out.size <= 200 * 1024) break
                                    quality -= 10
                                } while (quality >= 30)
                                AvatarStore.saveAvatar(context, groupId, out)
                                bytes = out
                            }
                        }
                    } catch (_: Exception) { }
                    // The state holder is updated before the callback runs.
                    if (bytes != null) {
                        (quaternary as f2.n1_2<Any?>).value = bytes
                        (tertiary as (ByteArray) -> Unit).invoke(bytes)
                    }
                }
                Unit
            }
            6 -> {
                invoke(p1 as String?)
                Unit
            }
            7 -> {
                invoke(p1 as String?)
                Unit
            }
            8 -> {
                // Hands the list size, a HeaderItem over the list and a MessageItemLambda (kind 1)
                // wrapped in n2.b_2 to the list builder.
                val lazyColumn = p1 as l1.x_2
                val list = primary as List<MessageEntity>
                val text = secondary as String
                val host = tertiary as MessageListHost
                val state = quaternary as f2.s3_2<*>
                (lazyColumn as l1.i_2).g(
                    list.size,
                    null,
                    HeaderItem(9, list),
                    n2.b_2(-1091073711, MessageItemLambda(list, text, host, state, 1), true)
                )
                Unit
            }
            9 -> {
                invoke(p1 as String?)
                Unit
            }
            10 -> {
                invoke(p1 as String?)
                Unit
            }
            11 -> {
                val rs = p1 as DeadmanSetupResult
                val prefs = primary as SharedPreferences
                val ctx = secondary as Context
                // The id is written both to the preferences and to tertiary. The guardians are
                // stored as one comma-joined string, and apply writes the preferences
                // asynchronously.
                val idHex = rs.id
                prefs.edit().putString("switch_id_hex", idHex).putString("switch_payload_uri", rs.payloadUri).putString("switch_guardians_csv", rs.guardians.joinToString(",")).putInt("switch_threshold", rs.threshold).apply()
                (tertiary as f2.n1_2<Any?>).value = idHex
                (quaternary as f2.n1_2<Any?>).value = ctx.getString(R.string.deadman_registered_ok, qg.o_2.E0(10, rs.displayId))
                Unit
            }
            else -> {
                invoke(p1 as String?)
                Unit
            }
        }
    }
}
