package com.bratenor.messenger.network

import android.content.Context
import android.util.Log
import core.startPushRegistration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.push.PushRegistrar
import app.wallet.Identity
import app.wallet.SecureKeyHelper

/**
 * Домашний узел аккаунта (хранится в [ApiClient.homeNodeId]): разрешает
 * полученный node_id в адрес через [NodeDirectory] и при необходимости
 * переводит клиента туда.
 */
object HomeNode {
    private const val TAG = "ApiClient"

    /** Не форсить повторно полный каталог по одному и тому же ещё-неизвестному node_id. */
    private const val RESOLVE_REFRESH_GAP_MS = 5 * 60_000L
    @Volatile private var lastResolveRefreshMs: Long = 0L

    // Вызовы note() применяются по одному, чтобы параллельные не затёрли друг друга.
    private val lock = Mutex()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Применить node_id дома. [fallbackHost], если задан, используется
     * вместо поиска адреса в каталоге.
     */
    private suspend fun apply(
        context: Context,
        nodeId: String,
        source: String?,
        fallbackHost: String?,
    ) {
        val from = ApiClient.homeNodeId(context)
        // Read the old home before setHome below overwrites it; moved drives push re-registration
        // at the end.
        val moved = HomeNodePolicy.homeChanged(from, nodeId)

        val dir = NodeDirectory(context)
        var host = fallbackHost ?: dir.hostForNodeId(nodeId, 443)
        // Refresh only when the home changed or more than five minutes passed since the last
        // forced refresh. The initial 0 lets the first unknown id refresh at once.
        if (host == null && shouldRefresh(nodeId, from)) {
            // каталог не знает этот узел — обновляем его целиком и пробуем снова
            lastResolveRefreshMs = System.currentTimeMillis()
            Log.i(TAG, "дом ${nodeId.take(8)}… каталогу неизвестен — обновляю каталог")
            // If the client can't be built, the refresh still runs with a null service.
            val service = runCatching { ApiClient.get(context) }.getOrNull()
            dir.refreshAllTiers(service)
            host = dir.hostForNodeId(nodeId, 443)
        }
        // Stored even when host is null, so the node id is kept while the address stays
        // unresolved.
        ApiClient.setHome(context, nodeId, host)

        val action = HomeNodePolicy.decide(
            nodeId,
            host,
            ApiClient.activeHost(),
            ApiClient.preferredHost(context),
        )
        when (action) {
            HomeNodePolicy.Action.FOLLOW -> {
                Log.i(TAG, "дом ${nodeId.take(8)}… = $host ($source) — ухожу туда")
                // A null host here throws; the failure is logged and push
                // re-registration below still runs.
                runCatching { NodeFailover.followHome(context, host!!) }
                    .onFailure { Log.w(TAG, "не удалось перейти на дом ${nodeId.take(8)}…", it) }
            }
            HomeNodePolicy.Action.ALREADY_HOME -> {
                Log.i(TAG, "дом ${nodeId.take(8)}… = $host ($source) — мы уже там")
            }
            HomeNodePolicy.Action.OVERRIDDEN -> {
                Log.i(TAG, "дом ${nodeId.take(8)}… = $host ($source), но узел выбран вручную — остаюсь")
            }
            HomeNodePolicy.Action.NONE -> Unit
            HomeNodePolicy.Action.DEFER -> {
                Log.w(TAG, "дом ${nodeId.take(8)}… ($source) в адрес не разрешён — работаю через ${ApiClient.activeHost()}, попробую позже")
            }
        }

        // Дом сменился — push-регистрация должна переехать на новый дом.
        if (moved) {
            if (Identity.isLoggedIn(context)) {
                val prefs = SecureKeyHelper.openEncryptedPrefsRecovering(context, "rf_push_prefs")
                // Any stored push token or endpoint means this device registered before.
                val hadPush = listOf("last_fcm_token", "last_hms_token", "last_up_endpoint")
                    .any { prefs.getString(it, null) != null }
                val hadHelper = prefs.getBoolean("helper_active_sent", false)

                if (!hadPush && !hadHelper) {
                    // устройство ещё ни разу не регистрировалось — обычный запуск регистрации
                    startPushRegistration(context)
                } else {
                    Log.i("PushRegistrar", "дом сменился — регистрирую устройство на новом доме")
                    PushRegistrar.scope.launch {
                        PushRegistrar.reregisterOnNewHome(context, hadHelper)
                    }
                }
            }
        }
    }

    /** Обновлять каталог, если дом сменился или с прошлого обновления прошло достаточно времени. */
    private fun shouldRefresh(nodeId: String, from: String?): Boolean =
        !nodeId.equals(from, ignoreCase = true) ||
            System.currentTimeMillis() - lastResolveRefreshMs > RESOLVE_REFRESH_GAP_MS

    fun onLoggedIn(ctx: Context, nodeId: String?) {
        note(ctx, nodeId, "вход")
    }

    fun onRegistered(ctx: Context, nodeId: String?, needsIdentity: Boolean) {
        note(ctx, nodeId, if (needsIdentity) "регистрация, сессия у дома нужна" else "регистрация")
    }

    /**
     * Адрес из кадра берётся, только если [servedBy] совпал с [expected];
     * иначе адрес ищется в каталоге.
     */
    fun onSocketFrame(
        ctx: Context,
        servedBy: String?,
        expected: String?,
        fromHttp: String?,
    ) {
        // The frame's address is used only when servedBy matches expected and fromHttp is present;
        // otherwise the directory resolves it.
        note(ctx, servedBy, "кадр сокета",
            if (servedBy != null && !servedBy.isBlank() && servedBy.equals(expected, ignoreCase = true) && fromHttp != null)
                HomeNodePolicy.hostIfPort(fromHttp, 443)
            else null)
    }

    private fun note(ctx: Context, nodeId: String?, source: String, fallbackHost: String? = null) {
        if (nodeId.isNullOrBlank()) return
        val app = ctx.applicationContext
        // The application context keeps no Activity alive in the coroutine. runCatching ends a
        // failed apply with a log entry, and withLock still releases the lock.
        scope.launch {
            lock.withLock {
                runCatching { apply(app, nodeId.trim(), source, fallbackHost) }
                    .onFailure { Log.w(TAG, "дом ${nodeId.trim().take(8)}… ($source) не применён", it) }
            }
        }
    }
}
