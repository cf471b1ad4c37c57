/*
 * Draws one row of a lazy list from shared UI state. kind decides how stateHolder.value is read:
 * as a plain list of strings, or as a ChatUiState whose uploads are indexed. Both paths first try
 * to skip recomposition when the index is unchanged. They then build the row and send taps back to
 * chatViewModel through small callback objects.
 */
package app.chat4

import app.callbacks.UiActionLambda
import app.chat3.ChatUiState
import app.chat3.ChatViewModel2
import app.chat3.PendingUpload
import app.compose.Surfaces
import app.compose.TextContentLambda
import app.core.ChatMediaUi
import app.effects.Composer
import app.effects.ComposerImpl
import app.effects.State
import app.lambdas.ComposableLambdas
import app.modifiers.BaseModifier
import app.shapes.CornerShapes
import app.theme.Palette

/**
 * Lazy list item content: kind 0 renders a clickable text card, any other kind a pending upload row.
 */
class ListItemsLambda(
    val stateHolder: State<*>,
    val chatViewModel: ChatViewModel2,
    val kind: Int,
) : Function4<androidx.compose.foundation.lazy.a_2, Int, Composer, Int, Unit> {

    override fun invoke(scope: androidx.compose.foundation.lazy.a_2, index: Int, composer: Composer, flags: Int) {
        renderEntry(scope, index, composer, flags)
    }

    fun renderEntry(scope: androidx.compose.foundation.lazy.a_2, index: Int, composer: Composer, flags: Int) {
        val chat = chatViewModel
        val state = stateHolder

        when (kind) {
            0 -> {
                // The index bit is 32 when the composer reports a changed index and 16 otherwise,
                // unless the caller already put bits in 0x70. Masking with 0x2d1 and comparing to
                // 144 needs bit 128 from flags and the unchanged-index bit 16, with bits 1, 64 and
                // 512 clear. For example, flags 128 with the same index gives 144, so the row is
                // skipped while the composer is skipping.
                if (((if ((flags and 0x70) == 0) flags or (if (!(composer as ComposerImpl).changed(index)) 16 else 32) else flags) and 0x2d1) == 144) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }

                // For kind 0 the cast assumes stateHolder.value is a list of strings; any other
                // value type, or an index past its end, throws.
                val item = (state.value as List<*>)[index] as String
                val shape = CornerShapes.rounded(16f)
                val listItemColor = Palette.surface(composer)
                // The card is a surface with 16-rounded corners in the palette's surface colour.
                // ItemClickLambda captures the view model and this item, and the text content is
                // passed through ComposableLambdas.remember under a fixed key.
                Surfaces.surface(
                    androidx.compose.foundation.a_2.m(BaseModifier.INSTANCE, false, null, ItemClickLambda(chat, item, 1), 7),
                    shape,
                    listItemColor,
                    0L,
                    0.0f,
                    0.0f,
                    null,
                    ComposableLambdas.remember(composer, 1804928056, TextContentLambda(item, 9)),
                    composer,
                    12582912,
                    120
                )
                return
            }
            else -> {
                if (((if ((flags and 0x70) == 0) flags or (if ((composer as ComposerImpl).changed(index)) 32 else 16) else flags) and 0x2d1) == 144) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }

                // Other kinds read the same holder as ChatUiState and take the upload at index.
                // UiActionLambda(7, ...) receives the view model and that upload as the progress
                // row's action.
                val item = (state.value as ChatUiState).uploads[index] as PendingUpload
                ChatMediaUi.renderUploadProgress(item, UiActionLambda(7, chat, item), composer, 0)
                return
            }
        }
    }
}
