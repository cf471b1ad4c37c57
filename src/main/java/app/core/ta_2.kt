package app.core

import android.os.Build
import android.view.inputmethod.EditorInfo
import androidx.annotation.RequiresApi
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.sp
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Coroutine launching, text units and the composer's applier check, as the compiled code calls them. */
@Suppress("ClassName", "UNCHECKED_CAST")
object ta_2 {
    // launch; bit 0 of [defaults] leaves the context out, bit 1 the start mode.
    @JvmStatic
    fun F(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: Int,
        block: Function2<CoroutineScope, Continuation<Unit>, Any?>,
        defaults: Int,
    ): Job = scope.launch(
        if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context,
        if (defaults and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.entries[start],
        block as suspend CoroutineScope.() -> Unit,
    )

    // withContext
    @JvmStatic
    suspend fun <T> M(context: CoroutineContext, block: Function2<CoroutineScope, Continuation<T>, Any?>): T =
        withContext(context, block as suspend CoroutineScope.() -> T)

    // The composer's applier is not the one the node needs.
    @JvmStatic
    fun s(): Nothing = throw IllegalStateException("Invalid applier")

    @JvmStatic
    @JvmName("q")
    fun q(value: Int): TextUnit = value.sp

    @JvmStatic
    @JvmName("p")
    fun p(value: Double): TextUnit = value.sp

    // A text unit of [value] in the unit type's packed form (sp or em).
    @JvmStatic
    @JvmName("y")
    fun y(value: Float, unitType: Long): TextUnit =
        TextUnit(value, if (unitType == 0x200000000L) TextUnitType.Em else TextUnitType.Sp)

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.R)
    fun C(editorInfo: EditorInfo, text: CharSequence) = editorInfo.setInitialSurroundingText(text)
}
