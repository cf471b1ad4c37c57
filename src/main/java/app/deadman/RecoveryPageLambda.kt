/*
 * Wraps a captured title and Int callback as a two-argument composable lambda, so recomposition
 * re-runs ContentStep or SearchField with the same arguments; the incoming changed value is
 * ignored.
 */
package app.deadman

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.stats.SearchField
import kotlin.jvm.internal.Lambda

class RecoveryPageLambda(
    val title: String,
    val action: (Int) -> Unit,
    val flags: Int,
    val changeFlags: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    // changeFlags picks which composable is re-run with the captured arguments
    override fun invoke(composer: Composer, changed: Int) = 
        when (changeFlags) {
            // The low bit of the captured flags is forced on before updateChangedFlags, whatever
            // changed holds.
            0 -> ContentStep(title, action, composer, updateChangedFlags(flags or 1))
            else -> SearchField(title, action, composer, updateChangedFlags(flags or 1))
        }
}
