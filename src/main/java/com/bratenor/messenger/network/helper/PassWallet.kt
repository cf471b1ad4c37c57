package com.bratenor.messenger.network.helper

import android.util.Log
import com.bratenor.messenger.network.TransportSelector
import java.math.BigInteger
import java.util.Base64
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Кошелёк «пропусков» — персистентный, переживает перезапуск: пропуска хранятся в [PassStore].
 * Пополняется через [PassApi] не чаще раза в сутки и только на прямом/naive транспорте.
 */
class PassWallet(
    private val store: PassStore,
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    companion object {
        private const val TAG = "PassWallet"
        /**
         * 24 hours.
         */
        const val TOP_UP_INTERVAL_MS = 86_400_000L
        /** Узел «не домашний» — следующая попытка пополнения через час. */
        const val NOT_HOME_RETRY_MS = 3_600_000L
        /** Окно после первого предъявления: дальше пропуск выбрасываем. */
        const val RETRY_WINDOW_MS = 600_000L
        /** Потолок числа пропусков в кошельке. */
        const val MAX = 10

        fun directOrNaive(): Boolean {
            val t = TransportSelector.activeTransport()
            return t == TransportSelector.Transport.DIRECT ||
                t == TransportSelector.Transport.NAIVE
        }

        // base64url без паддинга
        private val b64e = Base64.getUrlEncoder().withoutPadding()
        private val b64d = Base64.getUrlDecoder()
        private val json = Json { ignoreUnknownKeys = true }
    }

    /** Пропуск в покое: [Pass] + момент первого предъявления. */
    @Serializable
    data class Entry(
        val k: String, // id ключа
        val m: String, // сообщение, base64url
        val s: String, // подпись, base64url
        val na: Long, // срок годности
        val fp: Long = 0, // первое предъявление, 0 — ещё не предъявлялся
    )

    @Serializable
    data class State(val lastAttempt: Long = 0, val passes: List<Entry> = emptyList())

    private val lock = Any()
    /** Не даёт параллельным [topUp] запросить пропуска дважды. */
    private val topUpMutex = Mutex()

    /** Пропуска, выданные [take] и ещё не сданные через [commit] или [putBack]. */
    private val reserved = HashSet<String>()

    private fun load(): State = try {
        store.load()?.let { json.decodeFromString(State.serializer(), it) } ?: State()
    } catch (e: Exception) {
        State() // битое хранилище — начинаем с пустого кошелька
    }

    private fun loadPruned(t: Long): State {
        val s = load()
        val pruned = pruned(s, t)
        if (pruned.passes.size != s.passes.size) save(pruned) // пишем только если что-то выброшено
        // освобождаем резерв для пропусков, которых уже нет в кошельке
        reserved.retainAll(pruned.passes.map { it.m }.toSet())
        return pruned
    }

    private fun save(state: State) = store.save(json.encodeToString(State.serializer(), state))
    private fun toEntry(p: Pass) = Entry(p.keyId, b64e.encodeToString(p.msg), b64e.encodeToString(p.sig), p.notAfter, p.firstPresentedAt)
    private fun toPass(e: Entry) = Pass(e.k, b64d.decode(e.m), b64d.decode(e.s), e.na, e.fp)

    /**
     * Пропуск пригоден: не протух и, если уже предъявлялся, не вышел из окна [RETRY_WINDOW_MS].
     */
    private fun usable(e: Entry, t: Long) =
        e.na > t && (e.fp == 0L || t - e.fp <= RETRY_WINDOW_MS)

    /** Только пригодные ([usable]) пропуска. */
    private fun pruned(s: State, t: Long): State =
        s.copy(passes = s.passes.filter { usable(it, t) })

    /**
     * Возвращает пропуск из резерва. Если [keepFresh] ложно, а пропуск был выдан свежим,
     * отметка первого предъявления сбрасывается.
     */
    fun putBack(p: Pass, keepFresh: Boolean = true) {
        synchronized(lock) {
            val s = loadPruned(now())
            val entry = toEntry(p)
            reserved -= entry.m
            val i = s.passes.indexOfFirst { it.m == entry.m && it.k == entry.k }
            // Nothing to save if the pass was pruned meanwhile or the caller keeps the stamp. Only
            // a stamp that take set is cleared.
            if (i < 0 || keepFresh || !p.fresh) return
            save(s.copy(passes = s.passes.mapIndexed { j, e -> if (j == i) e.copy(fp = 0) else e }))
        }
    }

    /**
     * Пополнение: ослепить пачку, запросить подписи у узла, развернуть и сохранить.
     * Возвращает число добавленных пропусков.
     */
    suspend fun topUp(
        api: PassApi,
        config: HelperConfig,
        directOrNaive: () -> Boolean = { Companion.directOrNaive() },
        refetchConfig: suspend () -> HelperConfig? = { null },
    ): Int = topUpMutex.withLock { topUpLocked(api, config, directOrNaive, refetchConfig) }

    // The lock is taken only in short blocks and is never held across the network call or refetch.
    private suspend fun topUpLocked(
        api: PassApi,
        config: HelperConfig,
        directOrNaive: () -> Boolean,
        refetchConfig: suspend () -> HelperConfig?,
    ): Int {
        if (!directOrNaive()) return 0
        val t0 = now()
        // Saved even if nothing was pruned.
        val s = synchronized(lock) { pruned(load(), t0).also { save(it) } }
        if (t0 - s.lastAttempt < TOP_UP_INTERVAL_MS) return 0
        // Reserved passes count toward MAX, so need may be 0 while count() is positive.
        val need = MAX - s.passes.size
        if (need <= 0) return 0

        var c = config
        // При смене ключа узла конфигурация обновляется и запрос повторяется один раз.
        for (attempt in 0..1) {
            // No key valid at t0 means no top-up and lastAttempt stays unchanged.
            val key = c.issuingKey(t0) ?: return 0
            val n: BigInteger
            val e: BigInteger
            try {
                n = key.nInt(); e = key.eInt()
            } catch (ex: Exception) {
                return 0
            }
            // (сообщение, ослепляющий множитель, ослеплённое сообщение в base64url)
            val batch = ArrayList<Triple<ByteArray, BigInteger, String>>(need)
            try {
                repeat(need) {
                    val msg = BlindPass.newMsg()
                    val (b, blind) = BlindPass.blind(n, e, msg, BlindPass.randomR(n))
                    batch += Triple(msg, blind, b64e.encodeToString(b))
                }
            } catch (ex: Exception) {
                Log.w(TAG, "пополнение: ослепить не вышло (${ex.javaClass.simpleName})")
                return 0
            }
            val reply = try {
                api.requestPasses(batch.map { it.third }, key.id)
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                Log.w(TAG, "пополнение: нет связи с узлом (${ex.javaClass.simpleName})")
                return 0
            }

            // Proceed unless the node reports an unknown key or answers Ok under another key id;
            // either of those goes to the config refetch below.
            if ((reply !is PassReply.KeyUnknown && (reply !is PassReply.Ok || reply.keyId == key.id))) {
                // Recorded before looking at the reply kind, so a Failed answer also waits a full
                // TOP_UP_INTERVAL_MS.
                synchronized(lock) { save(load().copy(lastAttempt = t0)) } // попытка засчитана
                when (reply) {
                    is PassReply.NotHome -> {
                        synchronized(lock) {
                            val w = load()
                            // следующая попытка станет возможна через час, а не через сутки
                            save(w.copy(lastAttempt = t0 - TOP_UP_INTERVAL_MS + NOT_HOME_RETRY_MS))
                        }
                        Log.i(TAG, "пополнение: узел не домашний, повтор через час")
                        return 0
                    }
                    is PassReply.Failed -> {
                        Log.w(TAG, "пополнение: узел ответил ${reply.code}")
                        return 0
                    }
                    is PassReply.Ok -> Unit
                    PassReply.KeyUnknown -> return 0
                }
                // Развернуть подписи; негодные пропускаются.
                val good = batch.zip(reply.sigs).mapNotNull { (req, b64) ->
                    val sig = runCatching { b64d.decode(b64) }.getOrNull() ?: return@mapNotNull null
                    BlindPass.finalize(n, e, req.first, sig, req.second)?.let {
                        toEntry(Pass(keyId = key.id, msg = req.first, sig = it, notAfter = key.notAfter))
                    }
                }
                // zip stops at the shorter list, so signatures beyond the batch size are ignored
                // in both the count and the result.
                val got = minOf(reply.sigs.size, need)
                if (good.size < got)
                    Log.w(TAG, "пополнение: ${got - good.size} подписей не прошли проверку")
                val stored = synchronized(lock) {
                    val w = pruned(load(), now())
                    // Reload after the network call, since take and commit may have changed the
                    // wallet meanwhile. Excess signed passes are dropped to keep MAX, e.g. 3
                    // stored + 8 good keeps 7.
                    val kept = good.take((MAX - w.passes.size).coerceAtLeast(0))
                    // New passes go first; take still prefers ones already presented.
                    save(w.copy(passes = kept + w.passes))
                    kept.size
                }
                return stored
            }
            Log.w(TAG, "пополнение: у узла другой ключ — обновляю конфигурацию")
            val fresh = try {
                refetchConfig()
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                null
            }
            val freshKey = fresh?.issuingKey(t0)
            // At most one refetch, and only if it gives a different key id; the same key again
            // would repeat the same mismatch.
            if (attempt == 0 && fresh != null && freshKey != null && freshKey.id != key.id)
                c = fresh else return 0
        }
        return 0
    }

    /** Пропуск использован: убираем его из резерва и из кошелька. */
    fun commit(p: Pass) = synchronized(lock) {
        val msg = b64e.encodeToString(p.msg)
        reserved -= msg
        val s = load()
        val kept = s.passes.filterNot { it.m == msg && it.k == p.keyId }
        // Also prunes other passes that have expired.
        save(pruned(s.copy(passes = kept), now()))
    }

    // Passes handed out by take and not yet returned are not counted.
    fun count(): Int = synchronized(lock) { loadPruned(now()).passes.count { it.m !in reserved } }

    /**
     * Выдаёт пропуск для предъявления: сначала уже предъявлявшийся, иначе первый свободный.
     * Свежему пропуску ставится отметка первого предъявления.
     */
    fun take(): Pass? {
        synchronized(lock) {
            val t0 = now()
            val s = loadPruned(t0)
            val free = s.passes.filter { it.m !in reserved }
            // An already presented pass comes first because its RETRY_WINDOW_MS is running; a
            // fresh one would start a new window.
            val entry = free.firstOrNull { it.fp != 0L } ?: free.firstOrNull() ?: return null
            val fresh = entry.fp == 0L
            val stamped = if (fresh) entry.copy(fp = t0) else entry
            if (fresh) { // фиксируем первое предъявление сразу
                // Persisting the stamp keeps the retry window after a restart.
                save(s.copy(passes = s.passes.map { if (it.m == entry.m && it.k == entry.k) stamped else it }))
            }
            reserved += stamped.m
            return toPass(stamped).also { it.fresh = fresh }
        }
    }
}
