/*
 * Passes the received AppUpdater to the target, used as an UpdateHandler.
 */
package app.tally

import app.updates.UpdateHandler

class ReferenceCallback(private val target: Any) : (Any?) -> Unit {
    override operator fun invoke(appUpdater: Any?): Unit {
        val updater = appUpdater as AppUpdater
        (target as UpdateHandler).handle(updater)
    }
}
