/*
 * Draws one of nine settings-row bodies, chosen by variant. Most variants wrap fixed content in
 * tintedSurface with a handler that HashCombiner builds from itemsState and a per-variant code.
 * Variants 0 to 3 use createAction, while 4, 5, 7 and every other value use createCallback.
 * Variant 6 instead lists the strings held in itemsState as text lines.
 */
package app.diagnostics

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.dao.tintedSurface
import app.effects.MutableState
import app.font.FontFamilies
import app.ui3.HashCombiner
import app.wallet2.WalletContent
import app.text.ComposeUtils
import app.compose.Text

/** Content for several settings rows; [variant] selects which one is drawn. */
class ProviderListContent(
    private val itemsState: MutableState<Any?>,
    private val variant: Int
) {

    @Composable
    fun renderItems() {
        when (variant) {
            // remember has no keys, so the handler built on first composition at this position is
            // kept even if a later instance passes a different itemsState.
            0 -> tintedSurface(
                remember { HashCombiner.createAction(itemsState, 7) },
                content = GeneralPrefKeys.setting6,
            )
            1 -> tintedSurface(
                remember { HashCombiner.createAction(itemsState, 15) },
                content = GeneralPrefKeys.setting18,
            )
            2 -> tintedSurface(
                remember { HashCombiner.createAction(itemsState, 17) },
                content = GeneralPrefKeys.setting2,
            )
            3 -> tintedSurface(
                remember { HashCombiner.createAction(itemsState, 20) },
                content = GeneralPrefKeys.setting14,
            )
            4 -> tintedSurface(
                remember { HashCombiner.createCallback(itemsState, 3) },
                content = GeneralPrefKeys.setting25,
            )
            5 -> tintedSurface(
                remember { HashCombiner.createCallback(itemsState, 10) },
                content = AudioPrefKeys.setting4,
            )
            6 -> {
                // One text line per entry of the list held in the state.
                Column {
                    // itemsState must hold a List<String> for this variant; an empty list draws an
                    // empty column.
                    for (item in itemsState.value as List<String>) {
                        Text(
                            item,
                            fontSize = ComposeUtils.sp(13),
                            fontFamily = FontFamilies.listFont,
                        )
                    }
                }
            }
            // Variant 7 and any value other than 0 to 7 take the last two branches, with content
            // from ChatListViewModel and WalletContent.
            7 -> tintedSurface(
                remember { HashCombiner.createCallback(itemsState, 17) },
                content = ChatListViewModel.surfaceContent,
            )
            else -> tintedSurface(
                remember { HashCombiner.createCallback(itemsState, 23) },
                content = WalletContent.surfaceContent,
            )
        }
    }
}
