/*
 * Collects FlowSource.flow into a fresh AccountViewModel built from all five constructor values;
 * run suspends in that collect call and returns only when it does.
 */
package app.nav

import android.content.Context
import app.account.AccountSource
import app.effects.n1_2
import v5.b0_2

class InitialSyncTask(
    private val context: Context,
    private val source: AccountSource,
    private val navigator: b0_2,
    private val preferences: n1_2,
    private val cache: n1_2
) {
    suspend fun run() {
        FlowSource.flow.collect(AccountViewModel(context, source, navigator, preferences, cache))
    }
}
