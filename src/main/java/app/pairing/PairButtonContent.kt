/*
 * Builds the pairing host's two button labels as lambdas that take a row scope, a composer and
 * flags, and show one string resource as Text.
 */
package app.pairing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.compose.invokeComposable
import com.bratenor.messenger.foss.R

/** The labels of the host's confirm (primary) and cancel (secondary) buttons. */
object PairButtonContent {
    val primary: (RowScope, Composer, Int) -> Any? = label(R.string.pair_confirm_yes)
    val secondary: (RowScope, Composer, Int) -> Any? = label(R.string.cancel)

    /**
     * The scope and flags are ignored; the text is composed through invokeComposable with the
     * given composer.
     */
    private fun label(id: Int): (RowScope, Composer, Int) -> Any? =
        { _, composer, _ -> invokeComposable(composer) { Text(stringResource(id)) } }
}
