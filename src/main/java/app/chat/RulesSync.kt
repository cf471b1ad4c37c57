package app.chat

import android.content.Context
import android.util.Log
import app.wallet.Identity
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.RulesRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Синхронизирует с сервером правила антиспама. Шлём две отдельные стороны:
 *  • block — нормализованный блок-лист ([BlockList]);
 *  • allow — собранные контакты.
 * Одновременно выполняется не больше одной синхронизации.
 */
object RulesSync {
    /**
     * Last rules pair that was sent successfully. It is compared with freshly collected rules so
     * an unchanged set is not sent again.
     */
    @Volatile private var cachedRules: Pair<List<String>, List<String>>? = null
    private val mutex = Mutex()

    /**
     * Без адреса аккаунта или до готовности антиспама ничего не шлёт.
     *
     * [force] — отослать независимо от дедупликации по [cachedRules], даже если
     * правила не изменились с прошлой успешной отправки.
     */
    suspend fun syncRules(context: Context, force: Boolean = false) {
        // Holding the lock through collection and send stops two concurrent calls from both
        // passing the dedup check and sending twice.
        mutex.withLock {
            // The address value is not used. Only its absence stops the sync.
            Identity.getEthAddress(context) ?: return
            if (!AntiSpam.isSeeded(context)) return
            val rules = runCatching {
                BlockList.load(context)
                // Блок-сторона: то, что пользователь сам явно заблокировал.
                val block = AddressUtils.normalizeBlocked(BlockList.addressFlow.value as Collection<String>)
                // Allow-сторона: собственные контакты, собираются в фоновом потоке.
                val allow = withContext(Dispatchers.IO) { RecipientCollector.collect(context) }
                // Pair and List equality is structural, so the same items in a different order
                // count as changed rules.
                block to allow
            }
                .onFailure { Log.w("RulesSync", "правила не собраны: ${it.message}") }
                .getOrNull() ?: return
            // При force — всегда шлём, дедуп по cachedRules обходим.
            if (!force && rules == cachedRules) return
            // On failure cachedRules keeps its old value, so the next call retries even without
            // force.
            runCatching { withContext(Dispatchers.IO) { ApiClient.get(context).putRules(RulesRequest(rules.first, rules.second)) } }
                .onSuccess {
                    cachedRules = rules
                    Log.i("RulesSync", "правила отправлены: block=${rules.first.size} allow=${rules.second.size}")
                }
                .onFailure { Log.w("RulesSync", "правила не отправлены: ${it.message}") }
        }
    }

}
