package helpers

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.invokeComposable
import app.deadman.ToggleFlagAction

/** The about screen's remembered callbacks and spaced texts, for hand-written composer code. */
object ComposeHelper {
    /** ToggleFlagAction [action] over [state] (2 clears it, 3 sets it), remembered in the slot just read. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun rememberLambda(state: MutableState<*>, action: Int, composer: Composer): () -> Unit =
        ToggleFlagAction(state as MutableState<Boolean>, action).also { composer.updateRememberedValue(it) }

    /** A spacer [gap] dp high, then the string [id] for the text that follows it. */
    @JvmStatic
    fun spacedString(modifier: Modifier, gap: Float, composer: Composer, id: Int, textComposer: Composer): String =
        invokeComposable(composer) {
            Spacer(modifier.height(gap.dp))
            stringResource(id)
        }
}
