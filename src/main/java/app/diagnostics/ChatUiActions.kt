@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.diagnostics

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.chat.AiProvider
import app.core.ChatUiKt

/** Reruns ChatUiKt.aiTagLabel (the local/cloud tag) for its recompose scope. */
class BooleanCardContent(private val local: Boolean, private val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = ChatUiKt.aiTagLabel(local, composer, updateChangedFlags(changed or 1))
}

/** A provider row's click (row [kind] 0, radio button 1): selects [option]. */
class ChoiceLambda(private val onSelect: (AiProvider) -> Unit, private val option: AiProvider, private val kind: Int) : () -> Unit {
    override fun invoke() = onSelect(option)
}
