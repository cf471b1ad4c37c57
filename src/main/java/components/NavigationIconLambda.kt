package components

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.compose.invokeComposable
import app.settings.backArrowIcon

/** A top bar's back button running [onBack]; [kind] is the caller's slot and changes nothing. */
class NavigationIconLambda(private val onBack: () -> Unit, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        IconButton(onClick = onBack) { backArrowIcon(currentComposer, 0) }
    }
}
