@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ai.DownloadState
import app.chat.AiProvider
import app.core.ChatUiKt

// Restart lambdas: each reruns one AI settings row of ChatUiKt for its recompose scope.

class ComposeActionLambda(
    private val customPath: String, private val state: DownloadState?, private val onImport: () -> Unit,
    private val onClear: () -> Unit, private val changed: Int, private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        ChatUiKt.importStatus(customPath, state, onImport, onClear, composer, updateChangedFlags(changed or 1))
}

class KeyFieldLambda(
    private val label: String, private val value: String, private val onValueChange: (String) -> Unit,
    private val showTrailingIcon: Boolean, private val onAction: () -> Unit, private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        ChatUiKt.settingField(label, value, onValueChange, showTrailingIcon, onAction, composer, updateChangedFlags(changed or 1))
}

class ChoiceRowLambda(
    private val option: AiProvider, private val selectedProvider: AiProvider, private val local: Boolean, private val title: String,
    private val description: String, private val onSelect: (AiProvider) -> Unit, private val changed: Int, private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        ChatUiKt.choiceRow(option, selectedProvider, local, title, description, onSelect, composer, updateChangedFlags(changed or 1))
}

class ToggleRowLambda(
    private val title: String, private val subtitle: String, private val checked: Boolean, private val onToggle: (Boolean) -> Unit,
    private val changed: Int, private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        ChatUiKt.toggleRow(title, subtitle, checked, onToggle, composer, updateChangedFlags(changed or 1))
}
