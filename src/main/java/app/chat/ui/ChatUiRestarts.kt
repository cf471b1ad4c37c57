@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.ChatUiKt

/** Reruns one text piece of ChatUiKt for its recompose scope: [kind] 12 the caption, 13 the section header. */
class StringLambda(private val text: String, private val changed: Int, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        val flags = updateChangedFlags(changed or 1)
        if (kind == 12) ChatUiKt.captionText(flags, composer, text) else ChatUiKt.sectionTitle(flags, composer, text)
    }
}

/** Reruns the AI settings screen (ChatUiKt.throwIndexedBackHandler, [kind] 11) for its recompose scope. */
class RecomposeScopeLambda(private val changed: Int, private val kind: Int, private val onBack: () -> Unit) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        ChatUiKt.throwIndexedBackHandler(onBack, composer, updateChangedFlags(changed or 1))
}
