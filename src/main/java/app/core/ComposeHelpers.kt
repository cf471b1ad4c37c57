/*
 * Gathers standalone helpers used across the app: list builders and views, stream copying, decimal
 * parsing into unsigned types, kotlinx.serialization helpers, a Compose text-field color set,
 * timestamp formatting, tagged logging, binary search and a coroutine delay. The functions keep no
 * shared state. readAllBytes delegates to copyStream, binarySearchOf validates bounds through
 * checkFromToIndex, delay finds its scheduler through delayOf, and optimizeReadOnly builds on
 * singletonListOf. Both unsigned parsers use the same two-stage overflow check. defaultFieldColors
 * reads the current theme colors, so it must be called during composition.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_USAGE_ERROR")

package app.core

import android.util.Log
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bratenor.messenger.foss.R
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlin.collections.builders.ListBuilder
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.NullableSerializer
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import app.chat.NightScheduleStore as ScheduleStore
import theme.LocalPalette
import theme.ThemeMode
import theme.backgroundColor
import theme.borderColor
import theme.darkPalette
import theme.lightPalette
import theme.mutedTextColor
import theme.surfaceColor
import theme.textColor
import theme.textScaleState
import theme.themeModeState

public fun <E> build(builder: List<E>): List<E> {
    // The argument must actually be a ListBuilder, or this cast throws ClassCastException.
    val listBuilder = builder as ListBuilder<E>
    // A builder that has already been frozen is rejected here, so one builder cannot be finished
    // twice.
    listBuilder.checkIsMutable()
    listBuilder.isReadOnly = true
    // The same builder instance is returned once frozen, except that an empty builder is swapped
    // for the shared empty instance.
    return if (listBuilder.length > 0) listBuilder else ListBuilder.Empty
}

public fun <T> Iterable<T>.shuffledCopy(): List<T> {
    // The elements are copied first, so the receiver keeps its order and only the copy is
    // shuffled.
    val list = toMutableList()
    Collections.shuffle(list)
    return list
}

public fun InputStream.readAllBytes(): ByteArray {
    // Sizes the output buffer to at least 8192 bytes, or larger when available() reports more,
    // which saves regrowth for small known-size streams.
    val bufferSize = maxOf(8192, available())
    val buffer = ByteArrayOutputStream(bufferSize)
    copyStream(buffer, 8192)
    return buffer.toByteArray()
}

public fun InputStream.copyStream(out: OutputStream, bufferSize: Int): Long {
    val buffer = ByteArray(bufferSize)
    var bytesCopied = 0L
    // read returns -1 only at end of stream, so a read of 0 bytes keeps the loop going. Neither
    // stream is closed here.
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}

public fun String.toUIntOrNull(): UInt? {
    val radix = 10
    checkRadix(radix)
    val length = this.length
    if (length == 0) return null
    val start: Int
    val firstChar = this[0]
    // A first character below '0' is read as a sign. Letters and other high characters fall
    // through to the digit check instead.
    if (firstChar < '0') {
        // only a leading '+' is accepted as sign
        if (length == 1 || firstChar != '+') return null
        start = 1
    } else {
        start = 0
    }
    // UInt.MAX_VALUE / 36, refined to the exact bound for this radix on first overflow
    val limitForMaxRadix = 119304647u
    var limitBeforeMul = limitForMaxRadix
    var result = 0u
    for (index in start until length) {
        // Character.digit also accepts non-ASCII Unicode decimal digits, so those parse as well.
        val digit = Character.digit(this[index].code, radix)
        if (digit < 0) return null
        if (result > limitBeforeMul) {
            // Once the exact bound is in use, passing it means the next multiply would overflow.
            // For example "42949672950" reaches 4294967295 and returns null here.
            if (limitBeforeMul != limitForMaxRadix) return null
            limitBeforeMul = UInt.MAX_VALUE / radix.toUInt()
            if (result > limitBeforeMul) return null
        }
        val beforeAdding = result * radix.toUInt()
        result = beforeAdding + digit.toUInt()
        // Unsigned addition wraps silently, so a sum smaller than its addend is the only sign of
        // overflow.
        if (result < beforeAdding) return null
    }
    return result
}

public fun String.toULongOrNull(): ULong? {
    val radix = 10
    checkRadix(radix)
    val length = this.length
    if (length == 0) return null
    var start = 0
    val firstChar = this[0]
    if (firstChar < '0') {
        // only a leading '+' is accepted as sign
        start = 1
        if (length == 1 || firstChar != '+') return null
    }
    val uradix = 10uL
    // ULong.MAX_VALUE / 36, refined to the exact bound for this radix on first overflow
    val limitForMaxRadix = 512409557603043100uL
    var limitBeforeMul = limitForMaxRadix
    var result = 0uL
    for (index in start until length) {
        val digit = Character.digit(this[index].code, radix)
        if (digit < 0) return null
        if (result > limitBeforeMul) {
            // Mirrors the UInt parser: the coarse bound is swapped once for ULong.MAX_VALUE / 10,
            // and a second excess means overflow.
            if (limitBeforeMul != limitForMaxRadix) return null
            limitBeforeMul = ULong.MAX_VALUE / uradix
            if (result > limitBeforeMul) return null
        }
        val beforeAdding = result * uradix
        result = beforeAdding + digit.toUInt().toULong()
        if (result < beforeAdding) return null
    }
    return result
}

public fun <T> nullifyElementAt(index: Int, array: Array<T?>) {
    // Indices at or past the end are ignored silently instead of throwing.
    if (index < array.size) {
        array[index] = null
    }
}

public fun checkFromToIndex(size: Int, fromIndex: Int, toIndex: Int) {
    // Ordering is checked before range, so (size 5, from 3, to 2) reports
    // IllegalArgumentException, not an index error.
    if (fromIndex > toIndex) {
        throw IllegalArgumentException("fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
    }
    if (fromIndex < 0) {
        throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than zero.")
    }
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

public fun Encoder.requireJsonEncoder() {
    // Returns nothing on success. Any non-JSON encoder ends in IllegalStateException from error.
    this as? JsonEncoder ?: error(/* message = */ "This serializer can be used only with Json format." +
            "Expected Encoder to be JsonEncoder, got ${this::class}")
}

public fun Decoder.requireJsonDecoder(): JsonDecoder {
    return this as? JsonDecoder ?: error(/* message = */ "This serializer can be used only with Json format." +
            "Expected Decoder to be JsonDecoder, got ${this::class}")
}

@Suppress("UNCHECKED_CAST")
public fun <T : Any> KSerializer<T>.nullableSerializer(): KSerializer<T?> {
    // Wraps only serializers that are not already nullable, so a nullable serializer is never
    // wrapped twice.
    return if (!descriptor.isNullable) {
        NullableSerializer(this)
    } else {
        this as KSerializer<T?>
    }
}

@Composable
public fun defaultFieldColors(): TextFieldColors {
    // Focused and unfocused indicators share borderColor, so focus does not change the underline.
    // Colors not listed keep the TextFieldDefaults values.
    return TextFieldDefaults.colors(
        unfocusedIndicatorColor    = borderColor(),
        focusedSupportingTextColor = mutedTextColor(),
        focusedTextColor           = textColor(),
        unfocusedTextColor         = textColor(),
        focusedIndicatorColor      = borderColor(),
    )
}

public fun <T> listSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> {
    // Decoded values are ArrayList instances.
    return ArrayListSerializer(elementSerializer)
}

public fun <K, V> mapSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map<K, V>> {
    // Decoded maps are LinkedHashMap instances, so entries keep their encoded order.
    return LinkedHashMapSerializer(keySerializer, valueSerializer)
}

public fun throwCountOverflow() {
    throw ArithmeticException("Count overflow has happened.")
}

public fun throwIndexOverflow() {
    throw ArithmeticException("Index overflow has happened.")
}

/** Formats epoch seconds as local date and time, or a dash when unset. */
public fun formatTimestamp(epochSeconds: Long): String {
    // Zero and negative seconds both count as unset.
    return if (epochSeconds <= 0L) {
        "\u2014"
    } else {
        // Seconds are scaled to milliseconds. The device's default time zone applies, Locale.US
        // keeps the digits ASCII, and a new formatter per call means no SimpleDateFormat instance
        // is shared between threads.
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(epochSeconds * 1000))
    }
}

public fun <T> newArrayList(vararg elements: T): ArrayList<T> {
    // An empty vararg yields a fresh ArrayList with default capacity. Otherwise the elements are
    // copied into a new list, so later changes never reach the argument array.
    return if (elements.size == 0) ArrayList() else ArrayList(ArrayAsCollection(elements, isVarargs = true))
}

public fun <T> newMutableList(vararg elements: T): ArrayList<T> {
    return if (elements.size == 0) ArrayList() else ArrayList(ArrayAsCollection(elements, isVarargs = true))
}

public fun logError(tag: String, message: String) {
    // Every tag gets the same fixed prefix, so all entries from these helpers can be filtered
    // together.
    Log.e("SecurityComp10200303: ".plus(tag), message)
}

public fun logInfo(tag: String, message: String) {
    Log.i("SecurityComp10200303: ".plus(tag), message)
}

/**
 * Expects the list sorted ascending under compareValues, which orders null before any non-null
 * value.
 */
public fun <T : Comparable<T>> ArrayList<T?>.binarySearchOf(element: T?): Int {
    val toIndex = size
    // With bounds 0 and size this check cannot fail. It only mirrors the ranged form.
    checkFromToIndex(size, 0, toIndex)
    var low = 0
    var high = toIndex - 1
    while (low <= high) {
        // The unsigned shift halves the sum without sign trouble, even if low + high overflows
        // Int.
        val mid = (low + high).ushr(1)
        val cmp = compareValues(get(mid), element)
        if (cmp < 0) {
            low = mid + 1
        } else if (cmp > 0) {
            high = mid - 1
        } else {
            return mid
        }
    }
    // A miss returns -(insertion point + 1). For example, searching [1, 3, 5] for 4 ends with low
    // 2 and returns -3.
    return -(low + 1)
}

public suspend fun delay(timeMillis: Long) {
    // Non-positive delays return without suspending at all.
    if (timeMillis <= 0L) return
    // If the coroutine is cancelled while waiting, it resumes with a CancellationException.
    return suspendCancellableCoroutine { cont ->
        // Long.MAX_VALUE means wait forever: never resumed
        if (timeMillis < Long.MAX_VALUE) {
            delayOf(cont.context).scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

@OptIn(InternalCoroutinesApi::class)
public fun delayOf(context: CoroutineContext): Delay {
    // Uses the dispatcher's own timer when its interceptor implements Delay, and otherwise falls
    // back to DefaultDelay.
    return context[ContinuationInterceptor] as? Delay ?: DefaultDelay
}

public fun Collection<*>.indexRange(): IntRange {
    // An empty collection gives 0..-1, an empty range, so loops over it run zero times.
    return IntRange(0, size - 1)
}

public fun List<*>.lastValidIndex(): Int {
    // Returns -1 for an empty list.
    return size - 1
}

public fun <T> singletonListOf(element: T): List<T> {
    return Collections.singletonList(element)
}

public fun <T> listOfElements(vararg elements: T): List<T> {
    // asList returns a view over the vararg array rather than a copy.
    return if (elements.size > 0) elements.asList() else emptyList()
}

public fun <T> List<T>.optimizeReadOnly(): List<T> {
    // Only sizes 0 and 1 get new immutable lists. Larger lists are returned as the same instance,
    // so later changes to a mutable receiver still show through.
    return when (size) {
        0 -> emptyList()
        1 -> singletonListOf(this[0])
        else -> this
    }
}
