@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.lambdas

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.ChatUiKt

/** Reruns a content-less piece of ChatUiKt for its recompose scope: [kind] 3 the settings card, 26 the divider. */
class LambdaWrap(
    private val content: ((ColumnScope, Composer, Int) -> Unit)?,
    private val changed: Int,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        val flags = updateChangedFlags(changed or 1)
        if (kind == 3) ChatUiKt.ContentContainer(content, composer, flags) else ChatUiKt.loadingIndicator(composer, flags)
    }
}
