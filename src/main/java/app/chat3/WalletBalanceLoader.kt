package app.chat3

import java.math.BigInteger
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Загрузка балансов, истории и имён контактов адресов. */
internal suspend fun SendViewModel.loadWalletBalances() {
    val addr = _state.value.address
    // Имена контактов из локальной БД: ключ — id в нижнем регистре,
    // значение — локальный ник или username; пустые имена отбрасываются
    val names = try {
        val db = database.userDao()
        db.getAllUsers()
            .associate {
                // A blank local nickname falls back to username. Ids are lowercased, so duplicate
                // ids differing only in case keep the last user's name.
                it.id.lowercase() to (it.localNickname?.takeIf { n -> n.isNotBlank() } ?: it.username.orEmpty())
            }
            .filterValues { it.isNotBlank() }
    } catch (e: Throwable) { emptyMap() }
    val tokens = repository.getKnownTokens()
    val raw = try { repository.getBalances(addr, tokens) } catch (e: Throwable) { null }
    if (raw == null) {
        // The previous assets and total stay as they were; history is still fetched below.
        _state.update { it.copy(names = names, loading = false, error = "network") }
    } else {
        val priceMap: Map<String, Double> = try { repository.getUsdPrices(addr, tokens) } catch (e: Throwable) { emptyMap() }
        // Нативный токен (без contract) показывается всегда; токен с контрактом —
        // если баланс ненулевой или у него стоит alwaysShow. Порядок — как
        // в repository.getKnownTokens().
        val visibleTokens = tokens.filter { t ->
            if (t.contract == null) {
                true
            } else {
                val amt = raw[t]
                // signum() > 0 hides both zero and negative amounts.
                val nonZero = amt != null && amt.signum() > 0
                nonZero || t.alwaysShow
            }
        }
        // Сумма в USD считается с учётом decimals токена. Если цены нет,
        // привязанный к доллару токен (кроме EURC) считается по 1.0,
        // иначе usd остаётся null.
        val assets = visibleTokens.map { t ->
            val amt = raw[t] ?: BigInteger.ZERO
            val peg = priceMap[t.id]
                ?: if (t.pegged && t.ticker != "EURC") 1.0 else null
            val usd = peg?.let {
                // Example: amount 1500000 with decimals 6 gives 1.5; at price 2.0, usd is 3.0.
                java.math.BigDecimal(amt).movePointLeft(t.decimals)
                    .multiply(java.math.BigDecimal.valueOf(it))
            }
            WalletAsset(t, amt, usd)
        }
        // Assets with a null usd add nothing, so the total covers only priced tokens; no priced
        // tokens gives ZERO.
        val total = assets.mapNotNull { it.usd }.fold(java.math.BigDecimal.ZERO) { acc, d -> acc + d }
        _state.update { it.copy(assets = assets, totalUsd = total, names = names, loading = false) }
    }
    // Null = сбой загрузки истории.
    val history = try { repository.getTransactionHistory(addr) } catch (e: Throwable) { null }
    // При сбое прежняя история сохраняется, выставляется только historyFailed.
    _state.update { it.copy(history = history ?: it.history, historyFailed = history == null) }
}

/** The coroutine block SendViewModel.loadAccountState launches: the balance load above. */
class WalletBalanceLoader(private val model: SendViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.loadWalletBalances()
}
