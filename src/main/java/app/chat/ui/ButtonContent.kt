/*
 * Draws a label whose look depends on an integer kind, either as the body of a card or as button
 * text. Because it is a function of (ColumnScope, Composer, Int), an instance can be passed where
 * a card's content lambda is expected, and invoke routes through invokeComposable into
 * renderCardContent. renderButtonContent is a separate entry point for a RowScope.
 */
package app.chat.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.compose.invokeComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.buttonColor
import app.theme.buttonTextColor
import app.theme.cardContentColor
import app.theme.outlinedButtonColor
import app.theme.textButtonColor
import com.bratenor.messenger.foss.R

/**
 * kind selects the styling in both render methods, and text is the label, or the argument
 * formatted into a string resource.
 */
class ButtonContent(
    private val kind: Int,
    private val text: String,
) : (ColumnScope, Composer, Int) -> Unit {

    /** The form hand-compiled callers use: the label first, then the kind. */
    constructor(text: String?, kind: Int) : this(kind, text.orEmpty())

    /** As a card's content block (hand-compiled callers hand it to Card). */
    override fun invoke(card: ColumnScope, composer: Composer, changed: Int) = invokeComposable(composer) { renderCardContent(card) }
    @Composable
    fun renderCardContent(card: ColumnScope) {
        // Kinds 7 and 9 show text as is at 16sp. Every other kind formats text into the
        // pair_failed resource at 15sp; for example, kind 0 with "x" shows that resource filled
        // with "x". Both branches use 20dp padding and the card content color.
        when (kind) {
            7, 9 -> Text(
                text,
                Modifier.padding(20.dp),
                cardContentColor(),
                16.sp,
            )
            else -> Text(
                stringResource(R.string.pair_failed, text),
                Modifier.padding(20.dp),
                cardContentColor(),
                15.sp,
            )
        }
    }

    @Composable
    fun renderButtonContent(scope: RowScope) {
        // Each kind maps to a theme color, and only kind 2 also applies labelMedium. Unlisted
        // kinds, such as 6 or negatives, get kind 2's color without its style.
        when (kind) {
            1, 5 -> Text(text, color = buttonColor())
            2 -> Text(
                text,
                color = buttonTextColor(),
                style = MaterialTheme.typography.labelMedium,
            )
            3, 4 -> Text(text, color = outlinedButtonColor())
            0 -> Text(text, color = textButtonColor())
            else -> Text(text, color = buttonTextColor())
        }
    }
}
