/*
 * Emits a bare Unit onto the GroupCallManager signals flow.
 */
package app.call

import app.call.CallManager as GroupCallManager

internal suspend fun emitUnit() {
    GroupCallManager.signals.emit(Unit)
}
