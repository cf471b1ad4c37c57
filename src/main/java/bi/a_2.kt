/*
 * Static wrappers through which Java-shaped callers reach Material 3's Button, OutlinedButton,
 * TextButton and LazyColumn. Each takes every parameter explicitly, plus a composer and a defaults
 * mask. A null argument, or a position that isDefault flags, is replaced with the library's own
 * default. The real composable then runs inside invokeComposable. The button wrappers turn a
 * content callback that takes the row scope, the composer and an int into the RowScope lambda the
 * library expects, and they always pass the current composer and 0.
 */
@file:Suppress("ClassName")

package bi

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.compose.invokeComposable
import app.compose.isDefault

/** Material's buttons (e Button, o OutlinedButton, p TextButton) and LazyColumn (k) as compiled code calls them. */
object a_2 {
    @JvmStatic
    fun e(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, elevation: ButtonElevation?,
        border: BorderStroke?, contentPadding: PaddingValues?, interactionSource: MutableInteractionSource?,
        content: (RowScope, Composer, Int) -> Any?, composer: Composer, changed: Int, defaults: Int) = invokeComposable(composer) {
        // Enabled is checked at position 2 and elevation at position 5. Elevation is passed as
        // given, null included, unless position 5 is flagged; in that case the filled button's
        // default elevation applies.
        Button(onClick, modifier ?: Modifier, if (isDefault(defaults, 2)) true else enabled, shape ?: ButtonDefaults.shape,
            colors ?: ButtonDefaults.buttonColors(), if (isDefault(defaults, 5)) ButtonDefaults.buttonElevation() else elevation, border,
            contentPadding ?: ButtonDefaults.ContentPadding, interactionSource) { content(this, currentComposer, 0) }
    }

    @JvmStatic
    fun o(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, elevation: ButtonElevation?,
        border: BorderStroke?, contentPadding: PaddingValues?, interactionSource: MutableInteractionSource?,
        content: (RowScope, Composer, Int) -> Any?, composer: Composer, changed: Int, defaults: Int) = invokeComposable(composer) {
        // The default border depends on enabled, so the same position-2 check is repeated inside
        // outlinedButtonBorder. A border passed while position 6 is flagged is ignored.
        OutlinedButton(onClick, modifier ?: Modifier, if (isDefault(defaults, 2)) true else enabled, shape ?: ButtonDefaults.outlinedShape,
            colors ?: ButtonDefaults.outlinedButtonColors(), elevation,
            if (isDefault(defaults, 6)) ButtonDefaults.outlinedButtonBorder(if (isDefault(defaults, 2)) true else enabled) else border,
            contentPadding ?: ButtonDefaults.ContentPadding, interactionSource) { content(this, currentComposer, 0) }
    }

    @JvmStatic
    fun p(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, elevation: ButtonElevation?,
        border: BorderStroke?, contentPadding: PaddingValues?, interactionSource: MutableInteractionSource?,
        content: (RowScope, Composer, Int) -> Any?, composer: Composer, changed: Int, defaults: Int) = invokeComposable(composer) {
        // When padding is null, TextButton gets TextButtonContentPadding rather than
        // ContentPadding; elevation and border pass through unchanged, and null means none.
        TextButton(onClick, modifier ?: Modifier, if (isDefault(defaults, 2)) true else enabled, shape ?: ButtonDefaults.textShape,
            colors ?: ButtonDefaults.textButtonColors(), elevation, border, contentPadding ?: ButtonDefaults.TextButtonContentPadding,
            interactionSource) { content(this, currentComposer, 0) }
    }

    /**
     * A null arrangement follows reverseLayout, Bottom when reversed and Top otherwise.
     * userScrollEnabled is forced on when position 7 is flagged.
     */
    @JvmStatic
    fun k(modifier: Modifier?, state: LazyListState?, contentPadding: PaddingValues?, reverseLayout: Boolean,
        verticalArrangement: Arrangement.Vertical?, horizontalAlignment: Alignment.Horizontal?, flingBehavior: FlingBehavior?,
        userScrollEnabled: Boolean, content: (LazyListScope) -> Unit, composer: Composer, changed: Int, defaults: Int) =
        invokeComposable(composer) {
            // A null state calls rememberLazyListState here, so the scroll position is kept per
            // call site across recompositions. A caller that needs to read or drive the scrolling
            // must pass its own state.
            LazyColumn(modifier ?: Modifier, state ?: rememberLazyListState(), contentPadding ?: PaddingValues(0.dp), reverseLayout,
                verticalArrangement ?: (if (reverseLayout) Arrangement.Bottom else Arrangement.Top), horizontalAlignment ?: Alignment.Start,
                flingBehavior ?: ScrollableDefaults.flingBehavior(), if (isDefault(defaults, 7)) true else userScrollEnabled, content)
        }
}
