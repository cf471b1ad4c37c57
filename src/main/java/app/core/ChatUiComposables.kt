package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.chat.AiProvider

// ChatUiKt's AI settings rows (compiled Compose in Java) as the Kotlin composables their Kotlin callers call.

/** ChatUiKt.choiceRow: one provider row with its radio button. */
@Composable
fun choiceRow(option: AiProvider, selectedProvider: AiProvider, local: Boolean, title: String, description: String, onSelect: (AiProvider) -> Unit) =
    ChatUiKt.choiceRow(option, selectedProvider, local, title, description, onSelect, currentComposer, 0)

/** ChatUiKt.loadingIndicator: the thin divider between settings rows. */
@Composable
fun loadingIndicator() = ChatUiKt.loadingIndicator(currentComposer, 0)
