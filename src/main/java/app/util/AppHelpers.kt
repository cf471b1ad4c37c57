/*
 * Collects unrelated stateless helpers in one object: Compose providers that scope a view model to
 * an owner, a launcher for activity results, a resolver that fills unset text style fields with
 * defaults, and small routines for scroll deltas, ordering against an anchor, building handlers,
 * picking camera ids, painting paragraph items, choosing collection factories, hit-testing text,
 * checking for a flash, and truncating strings. Most methods only read their arguments and return
 * a value. The Compose pair must run in order: provideViewModelStore installs the owner locals
 * that provideViewModelContent then reads. The activity result launcher registers with a registry
 * while it is in the composition and unregisters when it leaves.
 */
package app.util

import accounts.AccountViewModel
import activity.ActivityResultRegistryOwner
import android.content.Context
import android.content.ContextWrapper
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.camera.camera2.internal.compat.quirk.FlashAvailabilityBufferUnderflowQuirk
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import anim.AnimationViewModel
import camera.CameraLookupException
import camera.VolunteerSettingsKt
import capture.ImportState
import chats.ChatsRepository
import common.ActivityContract
import common.AppLog
import composeutil.ComposeUtils
import construct.CollectionFactory
import drawing.FontFamilyResolver
import drawing.FontFamilyResolverDefault
import factories.ArrayListFactory
import factories.ConstantFactory
import factories.HashMapFactory
import factories.LinkedHashMapFactory
import font.FontFamily
import font.FontStyleValue
import font.FontSynthesisValue
import font.FontWeight
import geometry.Offset
import graphics.DrawCanvas
import graphics.PaintState
import graphics.Shadow
import handlers.HandlerFactory
import helpers.ComposeHelper
import intl.LocaleSource
import media.Anchor
import media.CallMedia
import offers.PendingOffer
import quirks.QuirkRegistry
import results.ActivityResultLocals
import app.ui.Callback
import results.PendingLaunch
import saveable.ViewModelContent
import style.BaselineShift
import style.GeometricTransform
import style.LineBreak
import style.TextAlignMarker
import style.TextDecoration
import style.TextDirectionMarker
import style.TextIndent
import style.TextIndentMarker
import style.TextMotion
import style.UnspecifiedForeground
import telemetry.Telemetry
import text.Paragraph
import text.ParagraphDefaults
import text.ParagraphStyle
import text.SpanStyle
import text.TextColor
import text.TextDefaults
import text.TextLayoutInfo
import unit.LayoutDirection
import java.lang.reflect.InvocationTargetException
import java.lang.ref.WeakReference
import java.nio.BufferUnderflowException
import java.util.Collections
import java.util.UUID

object AppHelpers {
    var appContext: Context? = null

    var cachedFlag: Boolean? = null

    // Packs the raw bits of two floats into one long, the first in the high half.
    inline fun packFloatBits(first: Float, second: Float): Long =
        (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xFFFFFFFFL)

    /**
     * Gives the same result as packFloatBits. For example, 1f and 2f have raw bits 0x3F800000 and
     * 0x40000000, so the result is 0x3F80000040000000. The mask on the second value stops a
     * negative bit pattern, such as that of -1f, from sign-extending into the high half.
     */
    inline fun packFloatBitsCopy(first: Float, second: Float): Long =
        (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xFFFFFFFFL)

    @Composable
    fun provideViewModelStore(
        owner: PendingOffer,
        viewModelContent: ViewModelContent,
        content: @Composable () -> Unit
    ) {
        // One PendingOffer serves as the view model store, lifecycle and saved-state owner at
        // once. The nested call must run inside this provider, because it reads
        // LocalViewModelStoreOwner and expects to find this owner there.
        CompositionLocalProvider(
            LocalViewModelStoreOwner provides owner,
            LocalLifecycleOwner provides owner,
            LocalSavedStateRegistryOwner provides owner,
        ) {
            provideViewModelContent(viewModelContent, content)
        }
    }

    @Composable
    fun provideViewModelContent(viewModelContent: ViewModelContent, content: @Composable () -> Unit) {
        // Throws when no owner is provided. When the owner supplies default creation extras, the
        // view model is built with them; otherwise it is built with empty extras.
        val current = LocalViewModelStoreOwner.current ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner".toString())
        val extras = if (current is HasDefaultViewModelProviderFactory) current.defaultViewModelCreationExtras else CreationExtras.Empty
        // Fetches or creates the AnimationViewModel scoped to that owner, so it outlives
        // recompositions for as long as the owner keeps it.
        val helper = ComposeHelper.viewModel(current, AnimationViewModel::class, null, null, extras)
        val animViewModel = helper as AnimationViewModel
        // A WeakReference lets the view model point back at the content without keeping that
        // content reachable on its own.
        animViewModel.target = WeakReference(viewModelContent)
        viewModelContent.provide(animViewModel.state, content)
    }

    // Returns how much of the requested delta can be consumed, depending on the direction.
    fun consumeScrollDelta(current: Int, amount: Int, limit: Int, reverse: Boolean): Int {
        // Worked cases. With amount >= limit, the result is 0 in reverse, or the non-positive
        // value limit - amount otherwise. With current=5, amount=3 and limit=10, forward gives
        // 5-3=2 through the first branch and reverse gives 5 because 7 > 5. With current=8 in
        // reverse, 7 > 8 fails and 3 <= 8 holds, so the result is 8-3=5.
        if (amount >= limit) {
            return if (reverse) 0 else limit - amount
        }
        val cond = if (reverse) limit - amount > current else amount <= current
        if (cond) {
            return if (reverse) current else current - amount
        }
        val cond2 = if (reverse) amount <= current else limit - amount > current
        if (cond2) {
            return if (reverse) current - amount else current
        }
        // Reached only when neither earlier test held. For example, forward with current=-1,
        // amount=3 and limit=10 ends here with 0.
        return if (reverse) limit - amount else 0
    }

    fun compareWithAnchor(
        first: Int,
        second: Int,
        callMedia: CallMedia,
        offset: Long,
        anchor: Anchor?
    ): Int {
        // The two ints are compared only when there is no anchor. Otherwise they are ignored, and
        // the answer depends only on where the anchor sits relative to offset.
        if (anchor == null) {
            return Telemetry.compareInts(first, second)
        }
        val compare = callMedia.comparator.compare(anchor.position, offset)
        // Maps the comparator sign to 1 when the anchor position comes before offset, 3 when it
        // comes after, and 2 when they are equal.
        return if (compare < 0) 1 else if (compare > 0) 3 else 2
    }

    fun createHandler(looper: Looper): Handler {
        // From API 28 the factory builds the handler directly. Older levels reach the
        // three-argument constructor by reflection, passing true for the boolean.
        if (Build.VERSION.SDK_INT >= 28) {
            return HandlerFactory.createAsync(looper)
        }
        return try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                java.lang.Boolean.TYPE
            ).newInstance(looper, null, true)
        } catch (e: IllegalAccessException) {
            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
            // When the constructor cannot be reached, this falls back to a plain Handler on the
            // same looper, so the caller still gets a working handler.
            Handler(looper)
        } catch (e: InstantiationException) {
            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
            Handler(looper)
        } catch (e: NoSuchMethodException) {
            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
            Handler(looper)
        } catch (e: InvocationTargetException) {
            // An exception thrown inside the constructor is unwrapped. Runtime exceptions and
            // Errors are rethrown as they are, and any other cause is wrapped in a
            // RuntimeException.
            val cause = e.cause
            if (cause is RuntimeException) {
                throw cause
            } else if (cause is Error) {
                throw cause
            } else {
                throw RuntimeException(cause)
            }
        }
    }

    @Throws(CameraLookupException::class)
    fun selectCameraId(camera: VolunteerSettingsKt, integer: Int?, list: List<String>): String? {
        // Returns null unless both ids "0" and "1" are listed. Any other integer value also gives
        // null.
        if (integer == null) {
            return null
        }
        if (list.contains("0") && list.contains("1")) {
            if (integer == 1) {
                // Asking for 1 reads the characteristics of camera "0". If its LENS_FACING is 1,
                // which is LENS_FACING_BACK, the result is "1". The case for 0 mirrors this with
                // camera "1" and LENS_FACING_FRONT. A missing LENS_FACING value makes the Int cast
                // throw.
                val characteristics = camera.getCharacteristics("0")
                if ((characteristics.get(CameraCharacteristics.LENS_FACING) as Int) == 1) {
                    return "1"
                }
            } else if (integer == 0) {
                val characteristics = camera.getCharacteristics("1")
                if ((characteristics.get(CameraCharacteristics.LENS_FACING) as Int) == 0) {
                    return "0"
                }
            }
        }
        return null
    }

    fun paintChildren(
        paragraph: Paragraph,
        canvas: DrawCanvas,
        paint: PaintState,
        alpha: Float,
        shadow: Shadow,
        decoration: TextDecoration,
        resolver: FontFamilyResolver,
        flags: Int,
    ) {
        // The canvas is not restored afterwards. Items 10 and 20 units high leave it translated 30
        // units down when the method returns.
        val items = paragraph.items
        val size = items.size
        for (index in 0 until size) {
            val item = items[index]
            item.painter.paint(canvas, paint, alpha, shadow, decoration, resolver, flags)
            // Each following item is drawn below the previous one.
            canvas.translate(0.0f, item.painter.height())
        }
    }

    fun findCollectionFactory(type: Class<*>): CollectionFactory? {
        // Matching uses exact class equality, so a subclass such as LinkedHashSet, or a TreeMap,
        // falls through to null. The AccountViewModel case is checked before the Collection and
        // Map branches.
        if (type == AccountViewModel::class.java) {
            return ChatsRepository()
        }
        if (Collection::class.java.isAssignableFrom(type)) {
            if (type == ArrayList::class.java) {
                return ArrayListFactory.instance
            }
            // The empty constants are compared by their runtime class. A request for that class
            // gets a factory that always hands back the shared immutable instance.
            if (Collections.EMPTY_SET.javaClass == type) {
                return ConstantFactory(Collections.EMPTY_SET)
            }
            if (Collections.EMPTY_LIST.javaClass == type) {
                return ConstantFactory(Collections.EMPTY_LIST)
            }
            return null
        } else if (Map::class.java.isAssignableFrom(type)) {
            if (type == LinkedHashMap::class.java) {
                return LinkedHashMapFactory.instance
            }
            if (type == HashMap::class.java) {
                return HashMapFactory.instance
            }
            if (Collections.EMPTY_MAP.javaClass == type) {
                return ConstantFactory(Collections.EMPTY_MAP)
            }
            return null
        }
        return null
    }

    fun getOffsetForPosition(offset: Long, layout: TextLayoutInfo): Int {
        // Positions at or before y = 0 map to offset 0 without asking the paragraph.
        if (Offset.y(offset) <= 0.0f) {
            return 0
        }
        // A point at or below the paragraph's bottom edge maps to the end of the text, which is
        // its length. Only points strictly inside the vertical range reach the paragraph lookup.
        if (Offset.y(offset) >= layout.paragraph.height) {
            return layout.text.annotated.text.length
        }
        return layout.paragraph.offsetFor(offset)
    }

    fun isFlashAvailable(state: ImportState): Boolean {
        // Holds null until the characteristic is read, and stays null when the key is absent. Both
        // the null case and the exception case end in false.
        var it: Boolean? = null
        try {
            val key = CameraCharacteristics.FLASH_INFO_AVAILABLE
            val kind = state.kind
            val characteristics = state.characteristics
            // This when has only an else branch, so the key is read the same way for every kind.
            when (kind) {
                else -> it = characteristics.get(key) as Boolean?
            }
        } catch (e: BufferUnderflowException) {
            // The log level depends on whether a FlashAvailabilityBufferUnderflowQuirk is
            // registered. It is a warning for devices known to throw here and an error with the
            // exception otherwise. Either way flash is reported as unavailable.
            if (QuirkRegistry.instance.find(FlashAvailabilityBufferUnderflowQuirk::class.java) != null) {
                AppLog.warning(
                        "FlashAvailability",
                        String.format(
                                "Device is known to throw an exception while checking flash availability. Flash is not available. [Manufacturer: %s, Model: %s, API Level: %d].",
                                Build.MANUFACTURER,
                                Build.MODEL,
                                Build.VERSION.SDK_INT
                        )
                )
            } else {
                AppLog.error(
                        "FlashAvailability",
                        String.format("Exception thrown while checking for flash availability on device not known to throw exceptions during this check. Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this error message [Manufacturer: %s, Model: %s, API Level: %d].\nFlash is not available.", Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT),
                        e
                )
            }
            it = false
        }
        if (it == null) {
            AppLog.info("FlashAvailability", "Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not available.")
        }
        if (it == null) {
            return false
        }
        return it
    }

    @Composable
    fun rememberActivityResultLauncher(contract: ActivityContract, callback: (Any?) -> Unit): Callback {
        rememberUpdatedState(contract)
        // The registered lambda reads currentState, so a new callback is used on the next result
        // without registering again.
        val currentState = rememberUpdatedState(callback)
        // rememberSaveable keeps the same key across recreation, so a result that arrives
        // afterwards is delivered under the id it was launched with.
        val uuidString = rememberSaveable {
            UUID.randomUUID().toString()
        }
        // Falls back to the first context in the wrapper chain that owns a registry.
        val localOwner = ActivityResultLocals.registryOwner.current
            ?: run {
                var baseContext: Context? = LocalContext.current
                while (true) {
                    // Reaching a context that is not a ContextWrapper ends the search with null,
                    // which leads to the exception below.
                    if (baseContext !is ContextWrapper) {
                        return@run null
                    }
                    if (baseContext is ActivityResultRegistryOwner) {
                        break
                    }
                    baseContext = baseContext.baseContext
                }
                baseContext as ActivityResultRegistryOwner?
            }
            ?: throw IllegalStateException(
                "No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner".toString()
            )
        val registry = localOwner.activityResultRegistry
        // The PendingLaunch and Callback are remembered, so the caller keeps one stable object
        // while the effect swaps the launcher inside it.
        val pendingLaunch = remember { PendingLaunch() }
        val launchCallback = remember { Callback(pendingLaunch) }
        // The effect registers again whenever the registry, key or contract changes. onDispose
        // unregisters the old launcher first, so only one registration per key is live.
        DisposableEffect(registry, uuidString, contract) {
            pendingLaunch.launcher = registry.register(uuidString, contract) { currentState.value(it) }
            onDispose { pendingLaunch.unregister() }
        }
        return launchCallback
    }

    /**
     * Returns a style where each unset span and paragraph field is replaced by a default, while
     * the platform styles and lineHeightStyle pass through unchanged.
     */
    fun resolveTextStyle(textStyle: TextColor, layoutDirection: LayoutDirection): TextColor {
        val spanStyle = textStyle.spanStyle
        val foreground = spanStyle.foreground
        val spanStyleColor = if (foreground == UnspecifiedForeground.instance) TextDefaults.foreground else foreground
        val fontSize = if (ComposeUtils.isUnspecified(spanStyle.fontSize)) TextDefaults.fontSize else spanStyle.fontSize
        val fontWeight = spanStyle.fontWeight ?: FontWeight.standard
        // A null font style becomes 0 and a null synthesis becomes 1. The fallback locale list is
        // taken from LocaleSource when the style has none.
        val fontStyle = FontStyleValue(spanStyle.fontStyle?.value ?: 0)
        val fontSynthesis = FontSynthesisValue(spanStyle.fontSynthesis?.value ?: 1)
        val fontFamily = spanStyle.fontFamily ?: FontFamily.standard
        val fontFeatureSettings = spanStyle.fontFeatureSettings ?: ""
        var letterSpacing = spanStyle.letterSpacing
        if (ComposeUtils.isUnspecified(letterSpacing)) {
            letterSpacing = TextDefaults.letterSpacing
        }
        val baselineShift = BaselineShift(spanStyle.baselineShift?.value ?: 0.0f)
        val transform = spanStyle.transform ?: GeometricTransform.none
        val localeList = spanStyle.locales ?: LocaleSource.instance.current()
        // 16L marks an unspecified background color.
        val background = if (spanStyle.background == 16L) TextDefaults.background else spanStyle.background
        val decoration = spanStyle.decoration ?: TextDecoration.none
        val shadow = spanStyle.shadow ?: Shadow.none
        val platformSpanStyle = spanStyle.platformStyle
        val resolver = spanStyle.resolver ?: FontFamilyResolverDefault.instance
        val resolvedSpan = SpanStyle(
            spanStyleColor,
            fontSize,
            fontWeight,
            fontStyle,
            fontSynthesis,
            fontFamily,
            fontFeatureSettings,
            letterSpacing,
            baselineShift,
            transform,
            localeList,
            background,
            decoration,
            shadow,
            platformSpanStyle,
            resolver
        )
        val paragraphStyleSource = textStyle.paragraphStyle
        // A textAlign equal to the Int.MIN_VALUE marker becomes 5, and any other value is kept.
        val textAlign = if (TextAlignMarker.matches(paragraphStyleSource.textAlign, Int.MIN_VALUE)) 5 else paragraphStyleSource.textAlign
        val direction = paragraphStyleSource.textDirection
        // Content-dependent and unspecified directions are resolved against the layout direction.
        val textDirection = if (TextDirectionMarker.matches(direction, 3)) {
            // The mapping depends only on the layout direction's ordinal. Direction 3 with ordinal
            // 1 becomes 5, and the Int.MIN_VALUE marker with ordinal 0 becomes 1.
            when (layoutDirection.ordinal) {
                0 -> 4
                1 -> 5
                else -> throw NoWhenBranchMatchedException()
            }
        } else if (TextDirectionMarker.matches(direction, Int.MIN_VALUE)) {
            when (layoutDirection.ordinal) {
                0 -> 1
                1 -> 2
                else -> throw NoWhenBranchMatchedException()
            }
        } else {
            direction
        }
        val lineHeight = if (ComposeUtils.isUnspecified(paragraphStyleSource.lineHeight)) {
            ParagraphDefaults.lineHeight
        } else {
            paragraphStyleSource.lineHeight
        }
        val textIndent = paragraphStyleSource.textIndent ?: TextIndent.none
        val platformParagraphStyle = paragraphStyleSource.platformStyle
        val lineHeightStyle = paragraphStyleSource.lineHeightStyle
        val wordBreak =
                if (paragraphStyleSource.lineBreak == 0) {
                    LineBreak.standard
                } else {
                    paragraphStyleSource.lineBreak
                }
        val paragraphHyphens =
                if (TextIndentMarker.matches(paragraphStyleSource.hyphens, Int.MIN_VALUE)) {
                    1
                } else {
                    paragraphStyleSource.hyphens
                }
        val textMotion = paragraphStyleSource.textMotion ?: TextMotion.standard
        val resolvedParagraph =
                ParagraphStyle(
                        textAlign,
                        textDirection,
                        lineHeight,
                        textIndent,
                        platformParagraphStyle,
                        lineHeightStyle,
                        wordBreak,
                        paragraphHyphens,
                        textMotion,
                )

        val platformStyle = textStyle.platformStyle
        return TextColor(resolvedSpan, resolvedParagraph, platformStyle)
    }

    /**
     * Returns the kept prefix and the number of chars dropped. Text no longer than index comes
     * back whole with 0 dropped, and a negative index keeps nothing.
     */
    fun truncateSafely(index: Int, text: String): Pair<String, Int> {
        if (text.length <= index) {
            return Pair(text, 0)
        }
        var end = index
        if (end < 0) {
            end = 0
        }
        // Never cut a surrogate pair in half.
        if (end > 0 && end < text.length && Character.isHighSurrogate(text[end - 1])) {
            end--
        }
        val prefix = text.substring(0, end)
        return Pair(prefix, text.length - end)
    }
}
