/*
 * Routes one callback object to unrelated jobs chosen by mode, and each mode casts the three
 * untyped constructor values to what it needs. Mode 0 flips one auto-download preference and
 * reloads the snapshot, and mode 1 starts a message tag update and clears a state. Any other mode
 * treats its argument as a Throwable and runs an undelivered-element handler through
 * kotlinx.coroutines internals, which the file-level suppressions and opt-in make reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import app.chat.AutoDownloadStore
import app.chat.MediaType
import app.chat.NetworkType
import app.chat.Snapshot
import app.chat.data.MessageDao
import app.messages.MessageTagUpdater
import com.bratenor.messenger.data.entities.MessageEntity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.NO_RECEIVE_RESULT
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.SelectInstance

@OptIn(InternalCoroutinesApi::class)
class SettingActionHandler(
    private val setting: Any?,
    private val context: Any?,
    private val stateHolder: Any?,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        when (mode) {
            0 -> {
                val mt = v as MediaType
                val ctx = context as Context
                val state = stateHolder as MutableState<Snapshot>
                val network = setting as NetworkType
                // A pair missing from the map counts as disabled, so the first toggle of that pair
                // writes true.
                val enabled = state.value.map[Pair(network, mt)] == true
                // The key is the network name, an underscore, then the media name, and it stores
                // the negation of the current value.
                AutoDownloadStore.INSTANCE.getPrefs(ctx).edit().putBoolean("${network.name}_${mt.name}", !enabled).apply()
                state.value = AutoDownloadStore.INSTANCE.load(ctx)
            }
            1 -> {
                val vmt = v as String
                // The update runs asynchronously on a fresh main scope, so the state below is
                // cleared before the update finishes.
                MainScope().launch { MessageTagUpdater(setting as MessageDao, context as MessageEntity, vmt).update() }
                (stateHolder as MutableState<Any?>).value = null
            }
            else -> invoke(v as Throwable)
        }
    }

    // Delivers an element that was never received to the undelivered-element handler.
    fun invoke(e: Throwable) {
        if (mode == 2) {
            // NO_RECEIVE_RESULT marks that no element was taken, so there is nothing to hand to
            // the handler.
            if (setting !== NO_RECEIVE_RESULT) {
                val onUndeliveredElement = (context as BufferedChannel<Any?>).onUndeliveredElement
                val selectContext = (stateHolder as SelectInstance<*>).context
                // Exceptions thrown by the handler come back as a return value and are reported to
                // the select's coroutine context instead of propagating; the Throwable argument is
                // not read.
                onUndeliveredElement!!.callUndeliveredElementCatchingException(setting, null)
                    ?.let { handleCoroutineException(selectContext, it) }
            }
        } else {
            val onUndeliveredElement = setting as (Any?) -> Unit
            val coroutineContext = stateHolder as CoroutineContext
            onUndeliveredElement.callUndeliveredElementCatchingException(context, null)
                ?.let { handleCoroutineException(coroutineContext, it) }
        }
    }
}
