package app.bootstrap

import account.AccountInfo
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bratenor.messenger.NoraApp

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
