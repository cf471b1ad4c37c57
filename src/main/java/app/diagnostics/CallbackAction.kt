/*
 * Binds an ImportEntry to a callback as a no-argument action; invoking it ignores kind.
 */
package app.diagnostics

import app.ai.ImportEntry

class CallbackAction(
    @JvmField val callback: (ImportEntry) -> Unit,
    @JvmField val argument: ImportEntry,
    @JvmField val kind: Int
) : () -> Unit {
    override fun invoke() {
        callback.invoke(argument)
    }
}
