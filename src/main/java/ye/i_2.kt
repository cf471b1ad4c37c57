@file:Suppress("ClassName")

package ye

import androidx.compose.runtime.MutableState
import app.diagnostics.resetFlagCoroutine
import app.vision.VisionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The AI settings' "download the on-device vision model" button ([kind] 4): while it runs [busy] is
 * set, then [status] gets the vision status read after the download.
 */
class i_2(
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val status: MutableState<VisionStatus?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        busy.value = true
        scope.launch { resetFlagCoroutine(status, busy) }
    }
}
