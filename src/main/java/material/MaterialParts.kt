/*
 * Adapts Material 3 calls to arguments in flattened form: colours as packed Longs, sizes as Float
 * dp, enum choices as Ints, and null for omitted objects. Omitted arguments are filled in from
 * isDefault(defaults, n) checks or from null checks. The values are then converted, and the
 * Material function is called inside invokeComposable or the call is handed on to ScaffoldWidget.
 */
@file:Suppress("UNCHECKED_CAST")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package material

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import app.compose.colorOf
import app.compose.invokeComposable
import app.compose.isDefault
import widgets.ScaffoldWidget

// Material 3 calls that hand-written composer code makes under these names.

object ButtonColorsFactory {
    /** Card colours over [container], with the matching content colour. */
    @JvmStatic
    fun colors(container: Long, composer: Composer): CardColors = invokeComposable(composer) { CardDefaults.cardColors(containerColor = colorOf(container)) }
}

/**
 * The positions checked in defaults are 2 for color, 3 for trackColor, 4 for strokeCap and 5 for
 * gapSize; modifier and drawStopIndicator fall back when null instead.
 */
object ProgressIndicators {
    @JvmStatic
    fun linear(
        progress: () -> Float, modifier: Modifier?, color: Long, trackColor: Long, strokeCap: Int, gapSize: Float,
        drawStopIndicator: (DrawScope.() -> Unit)?, composer: Composer, changed: Int, defaults: Int,
    ) = invokeComposable(composer) {
        // The stop indicator takes the bar's colour: the default linear colour when
        // isDefault(defaults, 2) holds, else the packed color. The default stop is therefore drawn
        // in the same colour as the bar.
        val stopColor = if (isDefault(defaults, 2)) ProgressIndicatorDefaults.linearColor else colorOf(color)
        // strokeCap indexes Butt, Round and Square, so 0 gives Butt, 1 Round and 2 Square, and any
        // other value throws IndexOutOfBoundsException. gapSize 4f becomes Dp(4f), which is 4 dp.
        LinearProgressIndicator(
            progress = progress,
            modifier = modifier ?: Modifier,
            color = if (isDefault(defaults, 2)) ProgressIndicatorDefaults.linearColor else colorOf(color),
            trackColor = if (isDefault(defaults, 3)) ProgressIndicatorDefaults.linearTrackColor else colorOf(trackColor),
            strokeCap = if (isDefault(defaults, 4)) ProgressIndicatorDefaults.LinearStrokeCap else listOf(StrokeCap.Butt, StrokeCap.Round, StrokeCap.Square)[strokeCap],
            gapSize = if (isDefault(defaults, 5)) ProgressIndicatorDefaults.LinearIndicatorTrackGapSize else Dp(gapSize),
            drawStopIndicator = drawStopIndicator ?: { ProgressIndicatorDefaults.drawStopIndicator(this, ProgressIndicatorDefaults.LinearTrackStopIndicatorSize, stopColor, StrokeCap.Round) },
        )
    }
}

/**
 * Passes every argument through to ScaffoldWidget.scaffold as it is, changing only the static type
 * of the five slot lambdas with slot.
 */
object Scaffolds {
    /** Material's Scaffold ([ScaffoldWidget]); the slots come as composable lambdas of any result type. */
    @JvmStatic
    fun scaffold(
        modifier: Modifier?, topBar: Function2<Composer, Int, Any?>?, bottomBar: Function2<Composer, Int, Any?>?,
        snackbarHost: Function2<Composer, Int, Any?>?, floatingActionButton: Function2<Composer, Int, Any?>?, floatingActionButtonPosition: Int,
        containerColor: Long, contentColor: Long, contentWindowInsets: WindowInsets?,
        content: Function3<PaddingValues, Composer, Int, Any?>, composer: Composer, changed: Int, defaults: Int,
    ) = ScaffoldWidget.scaffold(
        modifier, slot(topBar), slot(bottomBar), slot(snackbarHost), slot(floatingActionButton), floatingActionButtonPosition,
        containerColor, contentColor, contentWindowInsets, slot(content), composer, changed, defaults,
    )

    // An unchecked cast: Kotlin's `as` to a function type checks the arity, which a composable lambda does not report as 3.
    private fun <T> slot(value: Any?): T = value as T
}
