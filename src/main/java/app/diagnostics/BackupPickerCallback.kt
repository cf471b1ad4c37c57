/*
 * Routes picker results by kind: 0 exports and 1 imports a backup for a picked URI by launching a
 * job in scope, and 2 passes a number to PruneBackupJob. The jobs share busy and message with the
 * caller.
 */
package app.diagnostics

import android.content.Context
import android.net.Uri
import app.core.startCoroutine
import app.effects.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Kind 0 exports and kind 1 imports a backup for a picked URI (nothing happens on a null URI);
 * kind 2 starts [PruneBackupJob] for the given number.
 */
class BackupPickerCallback(
    private val scope: CoroutineScope,
    private val context: Context,
    private val busy: MutableState<Boolean>,
    private val message: MutableState<String?>,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Fixes kind to 2; note that busy comes before context here, unlike in the primary
     * constructor.
     */
    constructor(
        scope: CoroutineScope,
        busy: MutableState<Boolean>,
        context: Context,
        messageState: MutableState<String?>,
    ) : this(scope, context, busy, messageState, 2)

    override fun invoke(p1: Any?) = when (kind) {
        0, 1 -> onUriPicked(p1 as Uri?)
        else -> {
            // Any kind other than 0 or 1 lands here, and the cast fails unless the argument is a
            // Number.
            val deletedBytes = (p1 as Number).toLong()
            busy.value = false
            startCoroutine(scope) { PruneBackupJob(deletedBytes, context, message) }
        }
    }

    fun onUriPicked(uri: Uri?) {
        if (uri == null) return
        when (kind) {
            0 -> startCoroutine(scope) { ExportBackupJob(context, uri, busy, message) }
            else -> startCoroutine(scope) { ImportBackupJob(context, uri, busy, message) }
        }
    }
}
