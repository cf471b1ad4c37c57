/*
 * Syncs paid message units through PrivacyPrefs, then copies the stored value into a Compose
 * state.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import app.chat.PrivacyPrefs

internal class PreferenceLoader(private val context: Context, private val result: MutableState<Long>) {
    suspend fun load() {
        // The sync runs before the read, so the state receives the value after syncing.
        PrivacyPrefs.syncPaidMsgUnits(context)
        result.value = PrivacyPrefs.getPrivacySettings(context).paidMsgUnits
    }
}
