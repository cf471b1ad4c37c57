/*
 * Runs a wallet sign-in through a new AuthManager and returns whether it succeeded.
 */
package app.bootstrap

import android.content.Context
import app.chat2.AuthManager

class StartupCheckJob(private val context: Context) {
    suspend fun run(): Boolean {
        val mgr = AuthManager(context)
        val r = mgr.signInWithWallet()
        return r.isSuccess
    }
}
