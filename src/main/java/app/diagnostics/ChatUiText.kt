package app.diagnostics

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.compose.invokeComposable

/**
 * The slots ChatUiKt's AI settings rows pass as compiled code: the custom-model buttons' labels and the
 * API key field's button label (SettingsSectionLambda's), and the "key set" note under a saved key.
 */
@Suppress("UNCHECKED_CAST")
object ChatUiText {
    @JvmField val customActiveButtonContent = asContent<(RowScope, Composer, Int) -> Unit>(SettingsSectionLambda.customClearButton)
    @JvmField val importButtonContent = asContent<(RowScope, Composer, Int) -> Unit>(SettingsSectionLambda.customPickButton)
    @JvmField val fieldButtonContent = asContent<(RowScope, Composer, Int) -> Unit>(SettingsSectionLambda.aiKeySaveButton)
    @JvmField val trailingIconContent: ComposableLambda =
        n2.b_2(-1486303101, { composer: Composer, _: Int -> invokeComposable(composer) { SettingsScreen.aiKeySetScreen() } }, true)
}
