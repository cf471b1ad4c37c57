package app.bootstrap

import account.AccountInfo
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.IncomingMessage
import app.push.PushNotifier

class NotificationAction(
    private val app: NoraApp,
    private val msg: IncomingMessage,
    private val keepSync: Boolean
) : () -> Unit {
    /**
     * A full notification is shown only while the app is in the background and keepSync is false.
     * Otherwise only the sync notification appears, and any exception is dropped.
     */
    override fun invoke() { try { if (!NoraApp.initialized && !keepSync) PushNotifier.showNotification(app, msg.messageId, msg.from) else PushNotifier.showSyncNotification(app, msg.messageId) } catch (_: Throwable) {} }
}

class AccountSwitchAction(
    private val alreadyActive: Boolean,
    private val app: NoraApp,
    private val account: AccountInfo,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Does nothing for the account that is already active, or when the switch fails.
        if (!alreadyActive) {
            if (app.switchProfile(account.id)) {
                // Restart the app from its launcher activity so the switched account is loaded
                val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                // NEW_TASK allows starting from a non-activity context. CLEAR_TOP removes
                // activities above the launcher one.
                launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(launchIntent)
                (context as? Activity)?.finish()
            }
        }
    }
}
