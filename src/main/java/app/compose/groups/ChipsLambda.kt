/*
 * Holds the arguments of one liteRtSection call and replays them each time Compose invokes it with
 * a composer, so the section can be redrawn on its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose.groups

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.ChatUiKt

/** Reruns ChatUiKt.liteRtSection (the LiteRT model list) for its recompose scope. */
class ChipsLambda(
    private val models: List<*>, private val selectedModelId: String, private val downloadStates: Map<*, *>,
    private val installedIds: Set<*>, private val onSelect: (Any?) -> Unit, private val onDownload: (Any?) -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * The incoming flags are ignored; the captured changed value, with its lowest bit set, goes
     * through updateChangedFlags instead.
     */
    override fun invoke(composer: Composer, ignored: Int) =
        ChatUiKt.liteRtSection(models, selectedModelId, downloadStates, installedIds, onSelect, onDownload, composer,
            updateChangedFlags(changed or 1))
}
