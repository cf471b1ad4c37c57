/*
 * Wraps one object of many unrelated types in a single class that implements several callback and
 * provider interfaces, with [kind] recording which constructor or factory filled [target]. Each
 * interface method casts [target] to the one type it expects, so a holder works only for the
 * methods that match how it was built, and a method used on a holder built for another kind can
 * fail with a ClassCastException at its cast. The companion builds holders from platform state
 * such as SDK level, camera characteristics and accessibility range info. It also parses vector
 * path strings into node lists, reading numbers with a hand-written float parser that packs its
 * end index and result into one Long. Menu, fingerprint, camera-quirk and transport callbacks each
 * delegate straight to the wrapped object.
 */
package app.dialog

import android.content.ContentProviderClient
import android.content.Context
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk
import androidx.lifecycle.Observer

import com.google.android.gms.internal.aicore.r_2
import com.google.android.gms.internal.mlkit_genai_prompt.ed_2
import com.google.android.gms.internal.mlkit_genai_prompt.qi
import com.google.android.gms.internal.mlkit_genai_prompt.ud_2
import com.bratenor.messenger.foss.R

import java.io.IOException
import java.nio.file.attribute.FileAttribute
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Objects

import kotlin.jvm.internal.k_2

import app.biometric.DrawableAnimations
import app.biometric.FingerprintDialog
import app.calls.LegacyResource
import app.camera.compat.CharacteristicsCompat
import app.camera.control.AeModes
import app.camera.corequirks.CoreDeviceQuirks
import app.camera.dynamicrange.DynamicRangeDefaults
import app.camera.dynamicrange.ProfilesApi33Impl
import app.camera.quirks.Camera2DeviceQuirks
import app.closeables.Api30Resource
import app.closeables.ClosableResource
import app.common.EventTransformer
import app.core.CameraLog
import app.emoji.TextViewHelper
import app.entries.CountedEntry
import app.inject.ContextProvider
import app.menu.MenuCallback
import app.menu.MenuModel
import app.menu.PresenterCallback
import app.menu.SubMenuModel
import app.menuview.MenuViewCallback
import app.menuview.OverflowMenuPresenter
import app.providers.ValueProvider
import app.res.DrawableLoader
import app.styles.EntryStyleReader
import app.tasks.TaskResult
import app.telemetry.TelemetrySource
import app.telemetry.TransportProvider
import app.transport.TransportEncoding
import app.transport.runtime.EventTransportFactoryImpl
import app.users.AttributeSource
import app.vector.ArcToNode
import app.vector.ClosePathNode
import app.vector.CurveToNode
import app.vector.FloatParsingTables
import app.vector.HorizontalToNode
import app.vector.LineToNode
import app.vector.MoveToNode
import app.vector.QuadToNode
import app.vector.ReflectiveCurveToNode
import app.vector.ReflectiveQuadToNode
import app.vector.RelativeArcToNode
import app.vector.RelativeCurveToNode
import app.vector.RelativeHorizontalToNode
import app.vector.RelativeLineToNode
import app.vector.RelativeMoveToNode
import app.vector.RelativeQuadToNode
import app.vector.RelativeReflectiveCurveToNode
import app.vector.RelativeReflectiveQuadToNode
import app.vector.RelativeVerticalToNode
import app.vector.VerticalToNode
import app.view.ViewControllerApi30
import app.view.ViewControllerBase

class MultiHolder : MenuCallback,
        PresenterCallback,
        MenuViewCallback,
        Observer<Any?>,
        EntryStyleReader,
        ValueProvider,
        AttributeSource,
        qi,
        TransportProvider {

    /** The object this holder wraps; its type depends on [kind]. */
    var target: Any? = null
    /**
     * Kind codes set in this class: 4 dynamic-range profiles, 5 extra-cropping quirk, 7 closable
     * resource, 8 large-JPEG quirk, 9 access-ordered map, 10 float buffer, 13 content provider
     * client, 15 range info, 17 text view helper, 18 view overlay, 25 task result, 28 telemetry
     * source; other values come straight from callers.
     */
    var kind: Int = 0

    /**
     * Leaves [target] null, so a holder from here gives the casting methods nothing to use until
     * [target] is assigned.
     */
    constructor(kind: Int, marker: Int) {
        this.kind = kind
    }

    /**
     * General form used by the companion factories, e.g. kind 7 for resources, 4 for dynamic-range
     * profiles and 15 for range info.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The third LinkedHashMap argument turns on access ordering, so iteration runs from the least
     * to the most recently accessed entry; kind is fixed at 9.
     */
    constructor()  {
        kind = 9
        target = LinkedHashMap<Any, Any>(0, 0.75f, true)
    }

    constructor(source: TelemetrySource) {
        kind = 28
        target = source
    }

    /**
     * Any mode but 18 wraps the view in a controller chosen by SDK level, and on API 30 and up the
     * controller also records the view as its host; mode 18 stores the view's overlay instead.
     */
    constructor(view: View, mode: Int) {
        kind = mode
        if (kind != 18) {
            target = if (Build.VERSION.SDK_INT >= 30)
                ViewControllerApi30(view)
                    .also { it.hostView = view }
            else
                ViewControllerBase(view)
        } else {
            target = view.overlay
        }
    }

    /**
     * Chooses the target by mode: 10 allocates the argument buffer that parsePathData requires, 8
     * looks up the large-JPEG quirk, and every other mode is rewritten to kind 5 with the
     * extra-cropping quirk.
     */
    constructor(mode: Int) {
        kind = mode
        when (mode) {
            10 -> {
                // parsePathData doubles this array when it fills, so 64 is only the starting
                // capacity.
                target = FloatArray(64)
            }
            8 -> {
                target = CoreDeviceQuirks.quirks
                    .find(LargeJpegImageQuirk::class.java)
            }
            else -> {
                kind = 5
                target = Camera2DeviceQuirks
                    .quirks
                    .find(ExtraCroppingQuirk::class.java)
            }
        }
    }

    constructor(value: TextView?) {
        kind = 17
        k_2.g(value, "textView cannot be null")
        target = TextViewHelper(value)
    }

    /**
     * acquireUnstableContentProviderClient returns null when no provider matches the Uri, so
     * [target] may be null; close2 handles that with a safe call.
     */
    constructor(
        context: Context,
        contentUri: Uri
    ) {
        kind = 13
        target = context.contentResolver
            .acquireUnstableContentProviderClient(contentUri)
    }

    /**
     * Only the task result is kept, after [source] is checked for null; failInference later
     * reports errors through the stored result.
     */
    constructor(
        source: ud_2,
        result: TaskResult
    ) {
        kind = 25
        Objects.requireNonNull(source)
        target = result
    }

    companion object {
        @JvmStatic
        fun newResourceHolder(): MultiHolder {
            // Kind 7 in both cases; the SDK level only picks which resource implementation close2
            // will close.
            if (Build.VERSION.SDK_INT >= 30) {
                return MultiHolder(Api30Resource(), 7)
            }
            return MultiHolder(LegacyResource(), 7)
        }

        @JvmStatic
        fun fromCameraCharacteristics(
            characteristics: CharacteristicsCompat
        ): MultiHolder {
            // Profiles are read only on API 33 and above; on older devices, or when the camera
            // reports none, the shared default instance is returned instead of a new holder.
            if (Build.VERSION.SDK_INT >= 33) {
                val availableDynamicRangeProfiles = characteristics
                    .read(
                        CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES,
                    ) as DynamicRangeProfiles?
                if (availableDynamicRangeProfiles != null) {
                    k_2.h(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        Build.VERSION.SDK_INT >= 33
                    )
                    return MultiHolder(
                            ProfilesApi33Impl(availableDynamicRangeProfiles),
                            4
                    )
                }
            }

            return DynamicRangeDefaults.instance
        }

        @JvmStatic
        fun obtainRange(
            min: Float,
            max: Float,
            value: Float
        ): MultiHolder {
            // Wraps a float-typed range as kind 15, e.g. obtainRange(0f, 100f, 25f) describes the
            // value 25 between 0 and 100.
            return MultiHolder(
                AccessibilityNodeInfo.RangeInfo.obtain(
                    AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_FLOAT,
                    min,
                    max,
                    value
                ),
                15,
            )
        }

        /**
         * Parses the path data string into a list of path nodes, using the float
         * array held by [holder] as the argument buffer.
         *
         * @param s the string to be parsed.
         * @return the list of parsed nodes.
         */
        @JvmStatic
        fun parsePathData(
            holder: MultiHolder,
            s: String
        ): ArrayList<Any> {
            // Requires [holder] built with mode 10, so its target is a FloatArray; a larger array
            // may replace it during parsing and stays in place afterwards. Example: "M10,20L30
            // 40z" yields MoveTo(10,20), LineTo(30,40) and ClosePath.
            val list = ArrayList<Any>()
            var length = s.length
            var i = 0
            // Trim leading and trailing whitespace.
            while (i < length && s[i] <= ' ') i++
            while (length > i && s[length - 1] <= ' ') length--

            var count = 0
            while (i < length) {
                var next = i + 1
                var command = s[i]
                // Skip to the next command letter; 'e' and 'E' belong to exponents.
                while (true) {
                    val letter = command.code or 0x20
                    if ((letter - 'z'.code) * (letter - 'a'.code) <= 0 && letter != 'e'.code) {
                        break
                    }
                    // No letter remains before the end, so the NUL marker ends parsing without
                    // adding a node.
                    if (next >= length) {
                        command = '\u0000'
                        break
                    }
                    i = next
                    next = i + 1
                    command = s[i]
                }

                if (command == '\u0000') {
                    i = next
                    continue
                }

                // Close-path commands take no numbers, so count is reset and arguments are read
                // only for other commands.
                if ((command.code or 0x20) != 'z'.code) {
                    count = 0
                    while (true) {
                        // Whitespace before each number is skipped here and commas after it are
                        // skipped below, so both "1,2" and "1 2" give two values.
                        if (next < length && s[next] <= ' ') {
                            next++
                            continue
                        }
                        // A NaN result means no number starts here; for a letter the returned
                        // index is unchanged, so next stays on that letter and the outer loop
                        // resumes there.
                        val packed = parseFloatAt(s, next, length)
                        next = (packed ushr 32).toInt()
                        val value = Float.fromBits((packed and 0xffffffffL).toInt())
                        if (!value.isNaN()) {
                            val values = holder.target as FloatArray
                            values[count] = value
                            count++
                            // Grow the argument buffer once it is full.
                            if (count >= values.size) {
                                val grown = FloatArray(count * 2)
                                holder.target = grown
                                System.arraycopy(values, 0, grown, 0, values.size)
                            }
                        }
                        while (next < length && s[next] == ',') next++
                        if (next >= length || value.isNaN()) {
                            break
                        }
                    }
                }

                i = next
                // Read again because growth may have replaced the buffer during argument
                // collection.
                val args = holder.target as FloatArray
                when (command) {
                    'z', 'Z' -> list.add(ClosePathNode.instance)

                    'm' -> {
                        // Pairs after the first become line-to nodes of the same relativity, as
                        // SVG path syntax specifies; with fewer than two numbers nothing is added.
                        val last = count - 2
                        if (last >= 0) {
                            list.add(RelativeMoveToNode(args[0], args[1]))
                            for (j in 2..last step 2) {
                                list.add(RelativeLineToNode(args[j], args[j + 1]))
                            }
                        }
                    }

                    'M' -> {
                        val last = count - 2
                        if (last >= 0) {
                            list.add(MoveToNode(args[0], args[1]))
                            for (j in 2..last step 2) {
                                list.add(LineToNode(args[j], args[j + 1]))
                            }
                        }
                    }

                    'l' -> for (j in 0..count - 2 step 2) {
                        // A range such as 0..count-2 step 2 is empty when count < 2, and a
                        // trailing odd value is ignored, e.g. three numbers after 'L' give one
                        // node.
                        list.add(RelativeLineToNode(args[j], args[j + 1]))
                    }

                    'L' -> for (j in 0..count - 2 step 2) {
                        list.add(LineToNode(args[j], args[j + 1]))
                    }

                    'h' -> for (j in 0..count - 1) {
                        // One node per number; a count of 0 adds nothing.
                        list.add(RelativeHorizontalToNode(args[j]))
                    }

                    'H' -> for (j in 0..count - 1) {
                        list.add(HorizontalToNode(args[j]))
                    }

                    'v' -> for (j in 0..count - 1) {
                        list.add(RelativeVerticalToNode(args[j]))
                    }

                    'V' -> for (j in 0..count - 1) {
                        list.add(VerticalToNode(args[j]))
                    }

                    'c' -> for (j in 0..count - 6 step 6) {
                        // Six numbers per curve: two control points and the end point; numbers
                        // short of a full group are dropped.
                        list.add(
                            RelativeCurveToNode(
                                args[j],
                                args[j + 1],
                                args[j + 2],
                                args[j + 3],
                                args[j + 4],
                                args[j + 5],
                            )
                        )
                    }

                    'C' -> for (j in 0..count - 6 step 6) {
                        list.add(
                            CurveToNode(
                                args[j],
                                args[j + 1],
                                args[j + 2],
                                args[j + 3],
                                args[j + 4],
                                args[j + 5],
                            )
                        )
                    }

                    's' -> for (j in 0..count - 4 step 4) {
                        // Four numbers per segment; numbers short of a full group are dropped.
                        list.add(
                            RelativeReflectiveCurveToNode(
                                args[j],
                                args[j + 1],
                                args[j + 2],
                                args[j + 3],
                            )
                        )
                    }

                    'S' -> for (j in 0..count - 4 step 4) {
                        list.add(
                            ReflectiveCurveToNode(
                                args[j],
                                args[j + 1],
                                args[j + 2],
                                args[j + 3],
                            )
                        )
                    }

                    'q' -> for (j in 0..count - 4 step 4) {
                        list.add(
                            RelativeQuadToNode(
                                args[j],
                                args[j + 1],
                                args[j + 2],
                                args[j + 3],
                            )
                        )
                    }

                    'Q' -> for (j in 0..count - 4 step 4) {
                        list.add(
                            QuadToNode(
                                args[j],
                                args[j + 1],
                                args[j + 2],
                                args[j + 3],
                            )
                        )
                    }

                    't' -> for (j in 0..count - 2 step 2) {
                        list.add(RelativeReflectiveQuadToNode(args[j], args[j + 1]))
                    }

                    'T' -> for (j in 0..count - 2 step 2) {
                        list.add(ReflectiveQuadToNode(args[j], args[j + 1]))
                    }

                    'a' -> for (j in 0..count - 7 step 7) {
                        // Seven numbers per arc; the fourth and fifth become flags, true for any
                        // value whose compareTo with 0.0f is nonzero, which includes -0.0f.
                        list.add(
                            RelativeArcToNode(
                                args[j],
                                args[j + 1],
                                args[j + 2],
                                args[j + 3].compareTo(0.0f) != 0,
                                args[j + 4].compareTo(0.0f) != 0,
                                args[j + 5],
                                args[j + 6],
                            )
                        )
                    }

                    'A' -> for (j in 0..count - 7 step 7) {
                        list.add(
                            ArcToNode(
                                args[j],
                                args[j + 1],
                                args[j + 2],
                                args[j + 3].compareTo(0.0f) != 0,
                                args[j + 4].compareTo(0.0f) != 0,
                                args[j + 5],
                                args[j + 6],
                            )
                        )
                    }

                    else -> {
                        // Any other letter, such as 'x' or 'B', ends parsing with an exception,
                        // and the nodes collected so far are not returned.
                        throw IllegalArgumentException("Unknown command for: $command")
                    }
                }
            }

            return list
        }

        /** Packs the end index into the upper and the raw float bits into the lower 32 bits. */
        private fun pack(index: Int, value: Float): Long {
            // Masking stops a negative float's sign bit from spreading into the index half;
            // callers split the result with ushr 32 and the low 32-bit mask.
            return (index.toLong() shl 32) or (value.toRawBits().toLong() and 0xffffffffL)
        }

        /**
         * Parses a float that starts at [start] and ends before [end]; the result is
         * packed by [pack], with NaN when no number was found.
         */
        private fun parseFloatAt(s: String, start: Int, end: Int): Long {
            // An empty range returns NaN without moving, so parsePathData sees no number at the
            // end of input.
            if (start == end) {
                return pack(start, Float.NaN)
            }

            var c = s[start]
            val negative = c == '-'
            var index: Int
            // A minus must be followed by a digit or '.', otherwise NaN is returned with the index
            // just past the minus.
            if (negative) {
                index = start + 1
                if (index == end) {
                    return pack(index, Float.NaN)
                }
                c = s[index]
                if ((c - '0') !in 0..9 && c != '.') {
                    return pack(index, Float.NaN)
                }
            } else {
                index = start
            }

            val fullLength = s.length
            var intEnd = index
            var mantissa = 0L
            // Integer digits accumulate into mantissa; c is refreshed from the string, or set to
            // NUL past its end, so the loop stops at the first non-digit.
            while (intEnd != end) {
                val digit = c - '0'
                if (digit !in 0..9) {
                    break
                }
                mantissa = mantissa * 10L + digit
                intEnd++
                c = if (intEnd < fullLength) s[intEnd] else '\u0000'
            }

            // Counts the integer digits; the fraction branch below adds the fraction digits by
            // subtracting its negative exponent.
            var digitCount = intEnd - index
            val fracStart: Int
            var pos: Int
            var exponent: Int
            // Fraction digits are appended to mantissa and exponent becomes minus their count,
            // e.g. "12.345" gives mantissa 12345, exponent -3 and digitCount 5.
            if (intEnd != end && c == '.') {
                fracStart = intEnd + 1
                pos = fracStart
                // Read four fraction digits at a time while they are all digits.
                while (end - pos >= 4) {
                    val chunk = s[pos].code.toLong() or
                        (s[pos + 1].code.toLong() shl 16) or
                        (s[pos + 2].code.toLong() shl 32) or
                        (s[pos + 3].code.toLong() shl 48)
                    val shifted = chunk - 13511005043687472L
                    val digits =
                        if ((((chunk + 19703549022044230L) or shifted) and 0x7f007f007f007fL.inv()) != 0L) {
                            -1
                        } else {
                            (shifted * 281475406208040961L ushr 48).toInt()
                        }
                    // A chunk containing any non-digit yields -1 and leaves the rest to the
                    // single-digit loop below.
                    if (digits < 0) {
                        break
                    }
                    mantissa = mantissa * 10000L + digits
                    pos += 4
                }

                var fracChar = if (pos < fullLength) s[pos] else '\u0000'
                // Finishes the fraction one digit at a time after the four-digit chunks.
                while (pos != end) {
                    val digit = fracChar - '0'
                    if (digit !in 0..9) {
                        break
                    }
                    mantissa = mantissa * 10L + digit
                    pos++
                    fracChar = if (pos < fullLength) s[pos] else '\u0000'
                }
                exponent = fracStart - pos
                digitCount -= exponent
                c = fracChar
            } else {
                fracStart = intEnd
                pos = fracStart
                exponent = 0
            }

            // A lone "." or "-." has no digits and is not a number.
            if (digitCount == 0) {
                return pack(pos, Float.NaN)
            }

            var expEnd: Int
            var explicitExponent: Int
            // Optional exponent in either letter case with an optional sign, added to the fraction
            // exponent, e.g. "1.5e2" gives mantissa 15 and exponent -1 + 2 = 1.
            if ((c.code or 0x20) == 'e'.code) {
                expEnd = pos + 1
                val signChar = if (expEnd < fullLength) s[expEnd] else '\u0000'
                val negativeExponent = signChar == '-'
                if (negativeExponent || signChar == '+') {
                    expEnd = pos + 2
                }
                var expChar = if (expEnd < fullLength) s[expEnd].code else 0
                explicitExponent = 0
                while (expEnd != end) {
                    expChar -= '0'.code
                    if (expChar !in 0..9) {
                        break
                    }
                    // The value stops growing once it reaches 1024, so a long run of exponent
                    // digits cannot overflow Int.
                    if (explicitExponent < 1024) {
                        explicitExponent = explicitExponent * 10 + expChar
                    }
                    expEnd++
                    expChar = if (expEnd < fullLength) s[expEnd].code else 0
                }
                if (negativeExponent) {
                    explicitExponent = -explicitExponent
                }
                exponent += explicitExponent
            } else {
                expEnd = pos
                explicitExponent = 0
            }

            // Too many digits for the mantissa: keep the first significant ones only.
            var truncated = false
            // Beyond 19 digits the Long mantissa could overflow, so leading zeros are discounted
            // first and the check is repeated.
            if (digitCount > 19) {
                var ch = s[index]
                var scan = index
                while (expEnd != end && (ch == '0' || ch == '.')) {
                    if (ch == '0') {
                        digitCount--
                    }
                    scan++
                    ch = if (scan < fullLength) s[scan] else '\u0000'
                }
                if (digitCount > 19) {
                    // Rebuilds mantissa from the leading digits, integer part first, stopping once
                    // it reaches 10^18; exponent then counts the digits left out, adjusted by the
                    // explicit exponent.
                    var digitChar = s[index]
                    mantissa = 0L
                    while (index != intEnd &&
                        java.lang.Long.compareUnsigned(mantissa, 1000000000000000000L) < 0
                    ) {
                        mantissa = mantissa * 10L + (digitChar - '0')
                        index++
                        digitChar = if (index < fullLength) s[index] else '\u0000'
                    }
                    if (java.lang.Long.compareUnsigned(mantissa, 1000000000000000000L) >= 0) {
                        exponent = intEnd - index + explicitExponent
                    } else {
                        var fracChar = s[fracStart]
                        var fracIndex = fracStart
                        while (fracIndex != pos &&
                            java.lang.Long.compareUnsigned(mantissa, 1000000000000000000L) < 0
                        ) {
                            mantissa = mantissa * 10L + (fracChar - '0')
                            fracIndex++
                            fracChar = if (fracIndex < fullLength) s[fracIndex] else '\u0000'
                        }
                        exponent = fracStart - fracIndex + explicitExponent
                    }
                    // Marks the value as approximate so that the exact fast path below is skipped.
                    truncated = true
                }
            }

            // Fast path: a mantissa up to 2^24 converts to Float exactly, and one multiply or
            // divide by a tabled power of ten gives the result, e.g. mantissa 15 with exponent 1
            // becomes 150f.
            if (-10 <= exponent && exponent < 11 && !truncated &&
                java.lang.Long.compareUnsigned(mantissa, 16777216L) <= 0
            ) {
                val f = mantissa.toFloat()
                val powers = FloatParsingTables.powersOfTen
                var result = if (exponent < 0) f / powers[-exponent] else f * powers[exponent]
                if (negative) {
                    result = -result
                }
                return pack(expEnd, result)
            } else if (mantissa != 0L) {
                if (-126 <= exponent && exponent < 128) {
                    // Normalizes mantissa so that its top bit is set, then builds an approximation
                    // of the upper 64 bits of its product with the table entry at exponent + 325
                    // from 32-bit halves.
                    val power = FloatParsingTables.mantissas[exponent + 325]
                    val leadingZeros = java.lang.Long.numberOfLeadingZeros(mantissa)
                    val normalized = mantissa shl leadingZeros
                    val lowBits = normalized and 0xffffffffL
                    val highBits = normalized ushr 32
                    val powerLow = power and 0xffffffffL
                    val powerHigh = power ushr 32
                    val cross = powerHigh * lowBits
                    val product = highBits * powerHigh +
                        ((highBits * powerLow + (lowBits * powerLow ushr 32) + (cross and 0xffffffffL)) ushr 32) +
                        (cross ushr 32)
                    // When the product's top bit is clear, it is shifted one place less and shift
                    // grows by one, so significand keeps 54 bits either way.
                    val topBit = (product ushr 63).toInt()
                    val significand = product ushr (topBit + 9)
                    var shift = leadingZeros + (topBit xor 1)
                    val lowest = product and 0x1ffL
                    // When the low nine bits are all ones, or all zero while the significand's low
                    // two bits are 01, this product cannot settle the rounding and the substring
                    // goes to String.toFloat.
                    if (lowest != 511L && (lowest != 0L || (3L and significand) != 1L)) {
                        // Rounds the 54-bit significand to 53 bits; reaching 2^53 means a carry
                        // out, so it resets to 2^52 and lowering shift raises the exponent.
                        var rounded = (significand + 1L) ushr 1
                        if (rounded >= 9007199254740992L) {
                            shift--
                            rounded = 4503599627370496L
                        }
                        // Clears bit 52, the implicit leading one of a double, and adds the biased
                        // exponent; only an exponent field in 1..2046 is assembled directly and
                        // narrowed to Float, and any other value falls back to String.toFloat.
                        val fraction = 0x10000000000000L.inv() and rounded
                        val biasedExponent = (exponent * 217706L shr 16) + 1024 + 63 - shift
                        if (biasedExponent >= 1L && biasedExponent <= 2046L) {
                            val bits = fraction or (biasedExponent shl 52)
                            val signBits = if (negative) Long.MIN_VALUE else 0L
                            return pack(expEnd, Double.fromBits(bits or signBits).toFloat())
                        }
                        return pack(expEnd, s.substring(start, expEnd).toFloat())
                    }
                    return pack(expEnd, s.substring(start, expEnd).toFloat())
                }
                return pack(expEnd, s.substring(start, expEnd).toFloat())
            }
            return pack(expEnd, if (negative) -0.0f else 0.0f)
        }
    }

    /**
     * When a submenu panel closes, the whole menu tree is closed first, and the event then goes to
     * the presenter's callback if one is set.
     */
    override fun onPanelClosed(
        feature: MenuModel,
        menu: Boolean
    ) {
        if (feature is SubMenuModel)
            feature.rootMenu()
                .close(false)

        (target as OverflowMenuPresenter)
            .callback
            ?.onPanelClosed(
                feature,
                menu
            )
    }

    override fun onPanelStateChanged(menu: MenuModel) {
        // While the toolbar's overflow menu is showing, the panel is reported closed; otherwise
        // the window callback is asked to prepare it and is told the menu opened only if that
        // returns true.
        val host = target as ToolbarMenuHost
        if (host.decorToolbar.toolbar.isOverflowMenuShowing()) {
            host.windowCallback.onPanelClosed(
                108,
                menu,
            )
        } else if (host.windowCallback.onPreparePanel(
                0,
                null,
                menu
            )) {
            host.windowCallback
                .onMenuOpened(
                    108,
                    menu
                )
        }
    }

    /**
     * Never consumes the selection.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }

    override fun onSubMenuSelected(subMenu: MenuModel): Boolean {
        val presenter = target as OverflowMenuPresenter
        // The presenter's own root menu is not treated as a submenu and stays unhandled; any other
        // submenu goes to the callback, with false when there is none.
        if (subMenu === presenter.menu) return false

        return (target as OverflowMenuPresenter).callback
            ?.onSubMenuSelected(subMenu)
            ?: false
    }

    /**
     * Requires a target built from an EventTransportFactoryImpl; each call asks it for a new
     * JSON-encoded transport with a fresh transformer.
     */
    override fun createJsonSerializer(): Any? {
        return (target as EventTransportFactoryImpl).newTransport(
            "FIREBASE_ML_SDK",
            TransportEncoding("json"),
            EventTransformer(19),
        )
    }

    /**
     * Valid for kind 7, which closes the resource from newResourceHolder, and for content-provider
     * holders, where a client that was never acquired is skipped.
     */
    fun close2() {
        when (kind) {
            7 -> (this.target as ClosableResource).close()
            else -> (this.target as ContentProviderClient?)?.close()
        }
    }

    /**
     * Resolves the package name of the provided context on every call and turns a null name into a
     * NullPointerException.
     */
    override fun get(): Any {
        val packageName: String? = ((this.target as ContextProvider).get() as Context).packageName
        if (packageName == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return packageName
    }

    @Throws(IOException::class)
    override fun throwUserNotFound(): FileAttribute<*> {
        throw IOException("Could not find user", target as IOException?)
    }

    /** Uses torch mode for 3A updates unless the device supports an external flash AE mode. */
    fun shouldUseFlashModeTorch(): Boolean {
        // Without a quirk the result stays false.
        val quirk = target as TorchFlashRequiredFor3aUpdateQuirk?
        var useTorch = false
        if (quirk != null) {
            // AE mode 5 is the external-flash mode, available from API 28.
            val supportsExternalFlash = Build.VERSION.SDK_INT >= 28 &&
                AeModes.supportedAeMode(quirk.a, 5) == 5
            if (!supportsExternalFlash) {
                useTorch = true
            }
        }

        CameraLog.debug(
            "UseFlashModeTorchFor3aUpdate",
            "shouldUseFlashModeTorch: $useTorch"
        )
        return useTorch
    }

    override fun onResult(result: Any?) {
        // Nothing to do on success.
    }

    override fun onError(error: Throwable) {
        synchronized((target as r_2).f) {
            (target as r_2).h = null
        }
    }

    /**
     * Both entry readers ignore [target] and require CountedEntry values; any other entry fails
     * the cast.
     */
    override fun getRequestCount(entry: Any?): Int {
        return (entry as CountedEntry).requestCount
    }

    override fun isFlagSet(entry: Any?): Boolean {
        return (entry as CountedEntry).flagSet
    }

    /**
     * Needs a holder from the task-result constructor (kind 25); [i] is passed into the error
     * together with the fixed message.
     */
    fun failInference(i: Int) {
        (target as TaskResult).setError(
            ed_2(2, i, "Inference failed.", null)
        )
    }

    /**
     * Removes any pending reset before acting, so only the reset posted at the end of the latest
     * change runs, 2000 ms after that change.
     */
    override fun onChanged(value: Any?) {
        val state = value as Int
        (target as FingerprintDialog).handler.removeCallbacks((target as FingerprintDialog).resetRunnable)
        val dialog = target as FingerprintDialog
        if (dialog.iconView != null) {
            // The drawable depends on the previous and new states: 0→1, 2→1 and 1→3 load the
            // fingerprint icon, 1→2 loads the error icon, and every other transition loads
            // nothing.
            val previousState = dialog.viewModel.fingerprintState

            val context = dialog.findContext()
            val drawable: Drawable? = if (context == null) {
                Log.w(
                    "FingerprintFragment",
                    "Unable to get asset. Context is null."
                )
                null
            } else {
                if (previousState == 0 && state == 1) {
                    DrawableLoader.load(
                        context,
                        R.drawable.fingerprint_dialog_fp_icon
                    )
                } else if (!(previousState == 1 && state == 2)) {
                    if (previousState == 2 && state == 1 || previousState == 1 && state == 3) {
                        DrawableLoader.load(
                            context,
                            R.drawable.fingerprint_dialog_fp_icon
                        )
                    } else {
                        null
                    }
                } else {
                    DrawableLoader.load(
                        context,
                        R.drawable.fingerprint_dialog_error
                    )
                }
            }

            // The stored state advances only when a drawable was shown, so an unhandled transition
            // or a null context keeps the old state as the previous one for the next change.
            if (drawable != null) {
                dialog.iconView
                    .setImageDrawable(drawable)
                // Animation runs only for 1→2 and 2→1; an icon shown for 0→1 or 1→3 stays still.
                if (!(previousState == 0 && state == 1) &&
                    (previousState == 1 && state == 2 || previousState == 2 && state == 1)) {
                    DrawableAnimations.start(drawable)
                }

                dialog.viewModel
                    .fingerprintState = state
            }
        }

        val textDialog = target as FingerprintDialog
        // The help text takes the error color only for state 2, and this step runs even when there
        // is no icon view.
        textDialog.helpMessageView
            ?.setTextColor(if (state == 2) textDialog.errorTextColor else textDialog.normalTextColor)
        val resetDialog = target as FingerprintDialog
        resetDialog.handler
            .postDelayed(
                resetDialog.resetRunnable,
                2000L,
            )
    }
}
