package com.bratenor.messenger.network

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import com.bratenor.messenger.data.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.chat2.WalletRepo
import java.math.BigDecimal
import java.math.BigInteger

/**
 * Sends a small ETH tip to a node operator after they have relayed
 * `threshold` messages for the local user.
 *
 * Configuration is stored in SharedPreferences. Defaults:
 *   - threshold : 500 relayed messages per operator before a payment fires
 *   - tip size  : 0.0001 ETH (configurable)
 *   - enabled   : false (user must explicitly opt in)
 *
 * The operator's payout address is read from the locally stored node entry.
 */
class MeshPaymentTracker(private val ctx: Context) {

    private val prefs: SharedPreferences = ctx.getSharedPreferences("mesh_payments", Context.MODE_PRIVATE)
    // Opened when a tip is paid: a tracker that only counts opens neither the profile's database nor its wallet.
    private val dao by lazy { AppDatabase.getDatabase(ctx).knownNodeDao() }
    private val wallet by lazy { WalletRepo(ctx) }
    private val scope                    = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // ── Config accessors ─────────────────────────────────────────────────────

    var enabled: Boolean
        get()      = prefs.getBoolean("mesh_tips_enabled", false)
        set(value) = prefs.edit { putBoolean("mesh_tips_enabled", value) }

    /** Relayed messages per operator before we reward them. Default 500. */
    var threshold: Int
        get()      = prefs.getInt("mesh_msg_threshold", DEFAULT_THRESHOLD).coerceAtLeast(1)
        set(value) = prefs.edit { putInt("mesh_msg_threshold", value.coerceAtLeast(1)) }

    /** ETH amount (as a decimal string) sent per tip. Default 0.0001. */
    var tipEth: String
        get()      = prefs.getString("mesh_tip_eth", DEFAULT_TIP_ETH) ?: DEFAULT_TIP_ETH
        set(value) = prefs.edit { putString("mesh_tip_eth", value) }

    /** Wei amount for the current tip size. */
    private fun tipWei(): BigInteger = try {
        // With the default 0.0001 ETH × 10^18 this gives 100000000000000 wei; any fraction below
        // one wei is dropped.
        BigDecimal(tipEth).multiply(BigDecimal.TEN.pow(18)).toBigInteger()
    } catch (_: Exception) {
        // A stored value that BigDecimal cannot parse falls back to the default tip instead of
        // aborting the payment.
        BigDecimal(DEFAULT_TIP_ETH).multiply(BigDecimal.TEN.pow(18)).toBigInteger()
    }

    // ── Tracking ─────────────────────────────────────────────────────────────

    /**
     * Records one message relayed through [nodeId]. Increments that node's
     * counter and fires a payment when the threshold is reached.
     */
    fun recordRelay(nodeId: String) {
        // While disabled, relays are not counted, so counters keep their old values until tipping
        // is switched back on.
        if (!enabled) return

        val key = "count_$nodeId"
        val count = prefs.getInt(key, 0) + 1
        prefs.edit { putInt(key, count) }

        // Using >= means a counter already above a lowered threshold still pays on its next relay.
        if (count >= threshold) {
            // Reset before launching so a fast second relay doesn't double-fire
            prefs.edit { putInt(key, 0) }
            // Runs on the IO scope without waiting, and SupervisorJob keeps one failed payment
            // from cancelling later ones.
            scope.launch { payOperator(nodeId) }
        }
    }

    // ── Payment ───────────────────────────────────────────────────────────────

    private suspend fun payOperator(nodeId: String) {
        // Look up operator address from local DB
        val node = dao.getNode(nodeId)
        // The counter was already reset, so a missing node or address skips this round's tip for
        // good.
        if (node == null) {
            Log.w(TAG, "payOperator: node $nodeId not in DB")
            return
        }
        val addr = node.operatorAddress
        if (addr == null) {
            Log.w(TAG, "payOperator: no operator address for $nodeId")
            return
        }

        val wei = tipWei()
        // Only the first 10 characters of the address reach the log.
        Log.i(TAG, "tipping ${addr.take(10)} ${wei}wei for $threshold relayed msgs")

        // Either outcome overwrites the node's last_tip_ entry, prefixed with ✓ or ✗.
        wallet.sendEth(addr, wei).fold(
            onSuccess = { txHash ->
                Log.i(TAG, "tip sent → $txHash")
                // Store the last tip result for this node
                prefs.edit { putString("last_tip_$nodeId", "✓ $txHash") }
            },
            onFailure = { e ->
                Log.e(TAG, "tip failed: ${e.message}")
                prefs.edit { putString("last_tip_$nodeId", "✗ ${e.message}") }
            }
        )
    }

    /** Returns the result of the most recent tip attempt for [nodeId], or null. */
    fun lastTipResult(nodeId: String): String? = prefs.getString("last_tip_$nodeId", null)

    companion object {
        private const val TAG = "MeshTip"
        const val DEFAULT_THRESHOLD = 500
        private const val DEFAULT_TIP_ETH = "0.0001"
    }
}
