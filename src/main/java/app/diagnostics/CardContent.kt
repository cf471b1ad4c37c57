package app.diagnostics

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

/**
 * A section card's body (kind 0): runs [content] in the card's column. A composable lambda can't hold
 * another composable lambda of three arguments directly, so AboutScreens.sectionCard wraps it in this.
 */
class CardContent(
    private val content: Function3<ColumnScope, Composer, Int, Any?>,
    private val kind: Int,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        content(scope, composer, changed)
    }
}
