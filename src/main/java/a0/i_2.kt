/*
 * Adapts Material's Card from the compiled-code calling shape (nullable arguments plus composer,
 * changed and defaults ints) to an ordinary Card call, filling each null argument with its
 * CardDefaults value.
 */
@file:Suppress("ClassName")

package a0

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import app.compose.invokeComposable

/** Material's Card as compiled code calls it. */
object i_2 {
    @JvmStatic
    fun a(modifier: Modifier?, shape: Shape?, colors: CardColors?, elevation: CardElevation?, border: BorderStroke?,
        content: (ColumnScope, Composer, Int) -> Any?, composer: Composer, changed: Int, defaults: Int) = invokeComposable(composer) {
        // A null border is passed on as it is, and the content lambda gets the column scope, the
        // current composer and a changed mask of 0.
        Card(modifier ?: Modifier, shape ?: CardDefaults.shape, colors ?: CardDefaults.cardColors(),
            elevation ?: CardDefaults.cardElevation(), border) { content(this, currentComposer, 0) }
    }
}
