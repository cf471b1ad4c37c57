/*
 * Binds a SettingsEntry to a callback as a no-argument action; invoking it ignores kind.
 */
package app.diagnostics

import app.chat.SettingsEntry

class ActionRunner(
    @JvmField val callback: (SettingsEntry) -> Unit,
    @JvmField val argument: SettingsEntry,
    @JvmField val kind: Int
) : () -> Unit {
    override fun invoke() {
        callback.invoke(argument)
    }
}
