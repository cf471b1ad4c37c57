/*
 * Supplies values by kind: install time, current time, paid message units, or the preferences file
 * name.
 */
package app.chat

import app.core.AccountUtils
import com.bratenor.messenger.NoraApp

internal class SettingsSupplier(private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> NoraApp.appFirstInstallMs
        1 -> System.currentTimeMillis()
        2 -> PaidMessages.appContext?.let {
            // Falls back to 0 when there is no app context.
            PrivacyPrefs.getPrivacySettings(it).paidMsgUnits
        } ?: 0L
        else -> prefsName()
    }

    private fun prefsName(): String {
        val ctx = PaidMessages.appContext ?: return "paid_messages"
        val acc = AccountUtils.currentAccountId(ctx) ?: "legacy"
        // A missing or "legacy" account uses "paid_messages"; account "a1" uses
        // "paid_messages_a1".
        return if (acc == "legacy") "paid_messages" else "paid_messages_" + acc
    }
}
