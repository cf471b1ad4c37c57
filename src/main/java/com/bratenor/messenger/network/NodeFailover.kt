package com.bratenor.messenger.network

import android.content.Context
import android.util.Log
import com.bratenor.messenger.NoraApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit
import app.wallet.Identity

/**
 * Переключение между узлами: учёт отказов в [HostFailoverPolicy], проба
 * кандидатов перед переходом и повторный вход на новом узле.
 */
object NodeFailover {

    private const val TAG = "ApiClient"
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Сериализация перехода между узлами: одновременно идёт лишь один.
     */
    private val switchLock = Mutex()

    /**
     * Обработчик повторного входа, устанавливается извне.
     * Без него повторный вход невозможен.
     */
    @Volatile
    var sessionRenewer: (suspend (Context) -> Boolean)? = null

    /**
     * Сериализация повторных входов: одновременно входит лишь один.
     */
    private val loginLock = Mutex()

    /** Стратегия для текущего предпочтительного хоста; пересоздаётся, если он сменился. */
    private fun policy(context: Context): HostFailoverPolicy {
        val preferred = ApiClient.preferredHost(context)
        val cached: HostFailoverPolicy? = policyRef
        val current = cached
        // A cached policy is reused only while its preferred host still matches. Otherwise it is
        // rebuilt with zeroed counters, so all failure history is dropped when the preferred host
        // changes.
        if (current != null && current.preferredHost == preferred) return current
        val created = HostFailoverPolicy(preferred, createdAtMs = System.currentTimeMillis())
        policyRef = created
        return created
    }

    @Volatile private var policyRef: HostFailoverPolicy? = null

    /**
     * Реакция на отказ узла: записать отказ в стратегию и переезжать,
     * когда стратегия сочтёт это нужным.
     */
    fun onHostFailure(ctx: Context, host: String, reason: String) {
        val app = ctx.applicationContext
        val now = System.currentTimeMillis()
        val policy = policy(app)
        val shouldFailover = policy.recordFailure(host, now)
        Log.w(TAG, "отказ узла $host ($reason): ${policy.describe(host, now)}")
        if (shouldFailover) failover(app, host)
    }

    /** Узел ответил — отмечаем успех в стратегии. */
    fun onHostSuccess(ctx: Context, host: String) {
        policy(ctx).recordSuccess(host, System.currentTimeMillis())
    }

    /** Немедленно ищет замену активному узлу. */
    fun failoverNow(ctx: Context) {
        failover(ctx.applicationContext, ApiClient.activeHost())
    }

    /**
     * Пользователь сам выбрал другой узел: запоминаем его как предпочтительный
     * и сразу переключаемся на него.
     */
    fun selectManually(ctx: Context, host: String) {
        val app = ctx.applicationContext
        val previous = ApiClient.activeHost()
        if (host.isBlank() || host == previous) return
        ApiClient.setPreferredHost(app, host)
        // Clearing the cache makes the next policy() call build a fresh policy for the newly
        // stored preferred host.
        policyRef = null
        scope.launch {
            // A manual choice waits for any running switch to finish. The automatic paths use
            // tryLock and give up instead.
            switchLock.withLock { commitSwitch(app, previous, host, "ручной выбор", false) }
        }
    }

    /**
     * Переход на домашний узел [host], если он сейчас не наказан и отвечает на пробу.
     */
    fun followHome(ctx: Context, host: String) {
        val app = ctx.applicationContext
        scope.launch {
            // If another switch holds the lock, this attempt is skipped. The return happens before
            // the try block, so unlock runs only when the lock was actually taken.
            if (!switchLock.tryLock()) return@launch
            try {
                val current = ApiClient.activeHost()
                if (!host.isBlank() && host != current) {
                    val policy = policy(app)
                    val now = System.currentTimeMillis()
                    if (policy.isPenalised(host, now)) {
                        Log.i(TAG, "дом $host сейчас наказан (${policy.describe(host, now)}) — остаюсь на $current")
                    } else if (probe(host)) {
                        commitSwitch(app, current, host, "переход к дому", false)
                    } else {
                        val failedAt = System.currentTimeMillis()
                        // A failed probe of the preferred host is recorded through
                        // notePreferredProbeFailed. Any other home host is penalised instead.
                        if (host == policy.preferredHost) {
                            policy.notePreferredProbeFailed(failedAt)
                        } else {
                            policy.penalise(host, failedAt)
                        }
                        Log.i(TAG, "дом $host не отвечает — работаю через $current, вернусь по расписанию")
                    }
                }
            } finally {
                switchLock.unlock()
            }
        }
    }

    /**
     * Если стратегия считает, что пора проверить предпочтительный узел, и он
     * отвечает — вернуться на него.
     */
    fun maybeReturnToPreferred(ctx: Context) {
        val app = ctx.applicationContext
        scope.launch {
            val now = System.currentTimeMillis()
            val policy = policy(app)
            val from = ApiClient.activeHost()
            // This check runs before the lock is taken. A busy lock then only drops an attempt
            // that was already due.
            if (!policy.shouldTryPreferred(from, now)) return@launch
            // Переход уже идёт — эту проверку пропускаем.
            if (!switchLock.tryLock()) return@launch
            try {
                val preferred = policy.preferredHost
                Log.i(TAG, "проверяю, поднялся ли предпочтительный узел $preferred")
                if (probe(preferred)) {
                    commitSwitch(app, from, preferred, "возврат", false)
                } else {
                    policy.notePreferredProbeFailed(System.currentTimeMillis())
                    Log.i(TAG, "$preferred всё ещё не отвечает — остаюсь на $from")
                }
            } finally {
                switchLock.unlock()
            }
        }
    }

    /**
     * Ищет живую замену отказавшему узлу [from] и переключается на неё.
     */
    private fun failover(context: Context, from: String) {
        scope.launch {
            if (!switchLock.tryLock()) return@launch
            try {
                // Активный узел уже сменился — переезжать не с чего.
                if (ApiClient.activeHost() != from) return@launch
                val t = System.currentTimeMillis()
                val policy = policy(context)
                val candidates = candidateHosts(context)
                Log.i(TAG, "ищу замену $from среди ${candidates.size}: ${candidates.joinToString()}")

                var candidate = policy.pickNext(from, candidates, t)
                // Each dead candidate is penalised before pickNext is asked again. The loop ends
                // on the first candidate that answers, or when pickNext returns null.
                while (candidate != null && !probe(candidate)) {
                    Log.w(TAG, "кандидат $candidate не отвечает — пропускаю")
                    policy.penalise(candidate, System.currentTimeMillis())
                    candidate = policy.pickNext(from, candidates, System.currentTimeMillis())
                }
                if (candidate == null) {
                    Log.w(TAG, "живых кандидатов нет — остаюсь на $from")
                    return@launch
                }
                // Only this call keeps the default isFailover = true. Manual, home and return
                // switches pass false.
                commitSwitch(context, from, candidate, "автопереход")
            } finally {
                switchLock.unlock()
            }
        }
    }

    /**
     * Фиксация перехода на заранее выбранный [to]: память стратегии, новый активный
     * адрес, вход на новом узле. Зовётся под [switchLock].
     */
    private suspend fun commitSwitch(context: Context, from: String, to: String, reason: String, isFailover: Boolean = true) {
        // The switch is recorded in the policy before the active host changes. Requests issued
        // meanwhile still go to the old host.
        policy(context).noteSwitch(from, to, System.currentTimeMillis(), isFailover)
        ApiClient.setActiveHost(context, to)
        Log.i(TAG, "$reason: $from → $to, беру сессию заново")

        // Без личности входить не с чем — достаточно сменить узел.
        if (Identity.getEthAddress(context) == null) {
            Log.i(TAG, "личности нет — вход не нужен, узел просто сменён")
            return
        }

        val logged = renewSession(context)
        Log.i(TAG, "вход на $to: ${if (logged) "успех" else "НЕ УДАЛСЯ, повторим по следующему запросу"}")
        // The socket is reconnected only after a successful login. After a failed login it stays
        // on its current connection.
        if (logged) reconnectSocket(context)
    }

    /**
     * Кандидаты на замену: активный узел, узлы из каталога, запасной список,
     * основной домен и предпочтительный узел.
     */
    suspend fun candidateHosts(context: Context): List<String> = withContext(Dispatchers.IO) {
        // LinkedHashSet keeps insertion order and drops repeats. The active host always comes
        // first, and a preferred host equal to it appears only once.
        val out = LinkedHashSet<String>()
        out.add(ApiClient.activeHost())
        // A failed catalog read is logged and skipped, and the rest of the list is still built.
        runCatching {
            for (url in NodeDirectory(context.applicationContext).knownUrls()) {
                hostIfRestPort(url)?.let(out::add)
            }
        }.onFailure { Log.w(TAG, "список узлов из каталога не прочитан: ${it.message}") }
        // Запасной список узлов.
        for (rescue in "https://main-node.example:443,https://mirror-node.example:443,https://backup-node.example:443,https://203.0.113.10:3500,https://203.0.113.11:3500,https://203.0.113.12:3500,https://203.0.113.13:3500".split(',')) {
            // hostIfRestPort keeps only port 443 URLs, so the :3500 entries add no host.
            hostIfRestPort(rescue.trim())?.let(out::add)
        }
        out.add("main-node.example")
        out.add(ApiClient.preferredHost(context))
        out.toList()
    }

    /**
     * Повторно входит и возвращает новый токен; `null`, если личности нет,
     * вход уже идёт или он не удался.
     */
    fun renewSessionForRetry(ctx: Context): String? {
        // Без личности новый токен не получить.
        if (Identity.getEthAddress(ctx) == null) return null
        // Вход уже идёт в другом месте — параллельно не входим.
        if (loginLock.isLocked) return null
        val renewed = runCatching {
            // This blocks the calling thread until the login completes. Any exception counts as
            // failure.
            runBlocking { renewSession(ctx) }
        }.getOrDefault(false)
        return if (renewed) Identity.getAuthToken(ctx) else null
    }

    /**
     * Повторно входит через внешний обработчик ([sessionRenewer]). Возвращает
     * успех. Сам по себе не переезжает — только вход.
     */
    suspend fun renewSession(context: Context): Boolean {
        // A return inside withLock still releases loginLock.
        loginLock.withLock {
            val renewer = sessionRenewer
            if (renewer == null) {
                Log.w(TAG, "повторный вход невозможен: обработчик не установлен")
                return false
            }
            // An exception thrown by the handler is logged and reported as false.
            return runCatching { renewer(context.applicationContext) }
                .onFailure { Log.w(TAG, "повторный вход упал: ${it.message}") }
                .getOrDefault(false)
        }
    }

    /**
     * Переподключает сокет приложения после смены узла.
     */
    private fun reconnectSocket(context: Context) {
        runCatching {
            // Here the return leaves reconnectSocket entirely. A context that is not NoraApp does
            // nothing.
            val app = context.applicationContext as? NoraApp ?: return
            app.wsManager.disconnect()
            app.wsManager.connect()
        }.onFailure { Log.w(TAG, "перезапуск сокета не удался: ${it.message}") }
    }

    /** «https://host:443/x» → «host», только если порт в URL именно :443. */
    private fun hostIfRestPort(url: String): String? = HomeNodePolicy.hostIfPort(url, 443)

    /**
     * Лёгкая проба живости: маленький публичный `GET` на узле.
     *
     * Узел считается живым, если ответ успешный или код не означает отключённый
     * узел. Любой сетевой сбой считается отказом.
     */
    private fun probe(host: String): Boolean {
        val requestUrl = "https://$host:443/api/server/publickey"
        // A new client is built for each probe. With 6 000 ms for both connect and read, one probe
        // can take about 12 s, and the failover loop pays that per dead candidate.
        val transport = OkHttpClient.Builder().connectTimeout(PROBE_TIMEOUT_MS, TimeUnit.MILLISECONDS).readTimeout(PROBE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        // The emulator proxy applies only when there is no SOCKS5 proxy.
        TransportSelector.socks5Proxy()?.let { proxy -> transport.proxy(proxy) } ?: EmulatorHostProxy.applyIfNeeded(transport)
        return runCatching {
            transport.build().newCall(Request.Builder().url(requestUrl).build())
                .execute()
                .use { response ->
                    val alive = response.isSuccessful || !HostFailoverPolicy.isNodeDown(response.code)
                    Log.i(TAG, "проба $host: HTTP ${response.code} → ${if (alive) "жив" else "мёртв"}")
                    alive
                }
        }.onFailure { Log.i(TAG, "проба $host: ${it.javaClass.simpleName} → мёртв") }.getOrDefault(false)
    }

    private const val PROBE_TIMEOUT_MS = 6_000L
}
