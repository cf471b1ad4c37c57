/*
 * Supplies initial values by index. Index 1 yields a mutable state holding "ACCOUNT", 2 one
 * holding an empty string, and every other index returns Unit. The companion holds one shared
 * instance for each index from 0 to 16.
 */
package app.diagnostics

import androidx.compose.runtime.mutableStateOf

internal class SettingsEntryFactory(private val index: Int): () -> Any {
    /**
     * Each call creates a new state, so two invocations of ENTRY_1 return separate holders.
     */
    override fun invoke(): Any = when (index) {
        1 -> mutableStateOf("ACCOUNT")
        2 -> mutableStateOf("")
        else -> Unit
    }

    companion object {
        val ENTRY_0 = SettingsEntryFactory(0)
        val ENTRY_1 = SettingsEntryFactory(1)
        val ENTRY_2 = SettingsEntryFactory(2)
        val ENTRY_3 = SettingsEntryFactory(3)
        val ENTRY_4 = SettingsEntryFactory(4)
        val ENTRY_5 = SettingsEntryFactory(5)
        val ENTRY_6 = SettingsEntryFactory(6)
        val ENTRY_7 = SettingsEntryFactory(7)
        val ENTRY_8 = SettingsEntryFactory(8)
        val ENTRY_9 = SettingsEntryFactory(9)
        val ENTRY_10 = SettingsEntryFactory(10)
        val ENTRY_11 = SettingsEntryFactory(11)
        val ENTRY_12 = SettingsEntryFactory(12)
        val ENTRY_13 = SettingsEntryFactory(13)
        val ENTRY_14 = SettingsEntryFactory(14)
        val ENTRY_15 = SettingsEntryFactory(15)
        val ENTRY_16 = SettingsEntryFactory(16)
    }
}
