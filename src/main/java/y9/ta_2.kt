@file:Suppress("ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package y9

import android.view.inputmethod.EditorInfo
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.core.view.inputmethod.EditorInfoCompat

/** Text units as the packed Longs that compiled Text calls pass, and two platform helpers. */
object ta_2 {
    /** [value] sp. */
    @JvmStatic fun q(value: Int): Long = TextUnit(value.toFloat(), TextUnitType.Sp).packedValue
    @JvmStatic fun p(value: Double): Long = TextUnit(value.toFloat(), TextUnitType.Sp).packedValue

    /** [value] in the unit whose type bits [unitType] carries (4294967296L sp, 8589934592L em). */
    @JvmStatic fun y(value: Float, unitType: Long): Long = TextUnit(value, TextUnitType(unitType)).packedValue

    /** Thrown when a layout node is built with an applier that cannot build nodes. */
    @JvmStatic fun s(): Unit = androidx.compose.runtime.invalidApplier()

    @JvmStatic fun C(editorInfo: EditorInfo, text: CharSequence) = EditorInfoCompat.setInitialSurroundingText(editorInfo, text)
}
