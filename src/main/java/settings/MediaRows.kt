package settings

import androidx.compose.runtime.Composer
import app.chat.MediaType
import app.chat.NetworkType
import app.chat.Snapshot
import app.compose.invokeComposable
import app.ui.SettingsDivider
import app.ui.SettingsRow
import app.ui.SettingsSwitch

/** The rows of a network's auto-download card (app.ui3.ScreenSlotLambda kind 9). */
object MediaRows {
    /**
     * [label] with a switch showing whether [kind] downloads by itself on [network]; the row and the
     * switch hand [kind] to [onChange] (SettingActionHandler mode 0 flips the stored value).
     */
    @JvmStatic
    fun mediaRow(label: String, rules: Snapshot, network: NetworkType, kind: MediaType, onChange: (Any?) -> Any?, composer: Composer, changed: Int) =
        invokeComposable(composer) {
            SettingsRow(label, onClick = { onChange(kind) }) {
                SettingsSwitch(rules.map[Pair(network, kind)] == true) { onChange(kind) }
            }
        }

    /** The line between two rows. */
    @JvmStatic
    fun separator(composer: Composer, changed: Int) = invokeComposable(composer) { SettingsDivider() }
}
