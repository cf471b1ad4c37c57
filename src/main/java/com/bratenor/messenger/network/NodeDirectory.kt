/*
 * Keeps a local database of known relay nodes and decides which client WebSocket URLs to dial.
 * Several refresh paths (mesh peers, a static CDN copy, an on-chain registry, a backend snapshot
 * with a signature, and a spreadsheet) each turn their input into KnownNodeEntity rows and pass
 * them through mergeNodes. mergeNodes stamps each row with the trust tier of its source and only
 * lets a source of equal or higher tier replace a row. The connect loop reads candidates(), then
 * reports back through recordAttempt, recordSuccess and recordTurnUris, and those timestamps drive
 * the cooldown filter on the next call.
 */
package com.bratenor.messenger.network

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.util.Log
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.KnownNodeEntity
import com.bratenor.messenger.network.helper.HelperDirectory
import app.wallet.Identity
import java.math.BigInteger
import java.net.URI
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Каталог нод клиента с уровнями доверия (tier):
 *  • tier 3 — реестр в цепочке ([refreshFromChain]);
 *  • tier 2 — Google-таблица ([refreshFromGoogleSheets]);
 *  • tier 1 — подписанный snapshot бэкенда ([refreshFromBackendSnapshot]);
 *  • tier 0 — mesh-gossip ([refresh]), CDN ([refreshFromCdn]) и [addFromGossip].
 * Строка из более авторитетного источника не перезаписывается менее авторитетным.
 */
class NodeDirectory(private val ctx: Context) {

    private val dao = AppDatabase.getInstance(ctx).knownNodeDao()
    private val registry = NodeRegistryClient()
    /**
     * Two minutes: a node whose last attempt falls inside this window and has no success inside it
     * is left out of candidates().
     */
    private val FAILURE_COOLDOWN_MS = 120_000L

    /** Hex DER-ключ (с необязательным префиксом 0x) → base64 без переносов. */
    private fun derPubkeyHexToB64(hex: String): String {
        val clean = hex.removePrefix("0x")
        // Each pair of hex digits makes one byte, so "0x0102" gives bytes 0x01, 0x02 and then
        // base64 "AQI=".
        val bytes = ByteArray(clean.length / 2)
        for (i in bytes.indices) {
            bytes[i] = ((Character.digit(clean[i * 2], 16) shl 4) +
                Character.digit(clean[i * 2 + 1], 16)).toByte()
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /** URL бутстрап-ноды — всегда есть среди кандидатов [candidates]. */
    private val bootstrapWsUrl: String
        get() = ApiClient.localNode?.let { it.replace("http", "ws") + "ws" } ?: "wss://bootstrap.example:443/ws"

    /**
     * The cache is checked under the lock, but the sheet is fetched outside it, so two callers
     * that arrive together can both fetch. When a fetch fails, the last cached list is returned,
     * or an empty list if there is none.
     */
    private suspend fun helperSheetUrls(force: Boolean): List<String> {
        val now = System.currentTimeMillis()
        synchronized(helperSheetLock) {
            // The TTL is 600_000 ms, which is 10 minutes, and force skips it; the cache lives in
            // the companion object, so every instance shares it.
            if (!force && helperSheetCache != null && now - helperSheetAt < 600_000L) {
                return helperSheetCache!!
            }
        }
        val source = GoogleSheetsNodeSource()
        val nodes = source.fetch()
        if (nodes == null) {
            Log.w(TAG, "каталог помощника: таблица не прочитана")
            synchronized(helperSheetLock) {
                return helperSheetCache ?: emptyList()
            }
        }
        val urls = HelperDirectory.sheetClientUrls(nodes)
        synchronized(helperSheetLock) {
            helperSheetCache = urls
            // The stored time is taken before the fetch, so the 10-minute window counts from the
            // start of the request.
            helperSheetAt = now
        }
        return urls
    }

    /** URL помощника: подписанная база + таблица. */
    suspend fun helperSignedNodeUrls(force: Boolean = false): List<String> {
        // If reading the signed rows throws, the base part becomes empty and the sheet URLs are
        // still returned.
        val fromBase = runCatching { signedNodes().map { it.url } }.getOrDefault(emptyList())
        val fromSheet = helperSheetUrls(force).filterNot(::isStubHost)
        val merged = HelperDirectory.merge(fromBase, fromSheet)
        Log.i(TAG, "каталог помощника: база ${fromBase.size}, таблица ${fromSheet.size}, всего ${merged.size}")
        return merged
    }

    /** Хост домашней ноды для nodeId по известным нодам. */
    suspend fun hostForNodeId(nodeId: String?, tier: Int, top: Int = 50): String? {
        if (nodeId.isNullOrBlank()) return null
        // The limit of top rows applies before stub hosts are removed, so fewer than top records
        // can reach HomeNodePolicy.
        val rows = dao.topNodes(top).filterNot { isStubHost(it.url) }
        val records = rows.map {
            HomeNodePolicy.NodeRecord(it.nodeId, it.url, it.pubkeyB64)
        }
        return HomeNodePolicy.resolveHost(nodeId, records, tier)
    }

    private fun isStubHost(url: String): Boolean {
        // A URL that does not parse, or that parses without a host, is treated as a stub and
        // filtered out everywhere this check is used.
        val host = runCatching { URI(url).host }.getOrNull() ?: return true
        val h = host.lowercase()
        if (h.endsWith(".local") || h.endsWith(".example") || h.endsWith(".test") || h.endsWith(".invalid")) return true
        val fakeHosts = setOf(
            "test-peer.local", "fake-peer.example",
        )
        if (h in fakeHosts) return true
        // Отдельные хосты, которые тоже считаются заглушками.
        if (h == "203.0.113.10") return true
        if (h == "203.0.113.20") return true
        return false
    }

    /** Известные URL нод без заглушек. */
    suspend fun knownUrls(limit: Int = 30): List<String> {
        val rows = dao.topNodes(limit)
        val urls = rows
            .map { it.url }
            .filterNot { isStubHost(it) }
            .distinct()
        return urls
    }

    /** Сохранить отметку последнего refresh для источника. */
    private fun markRefresh(source: String, nodesAdded: Int) {
        // Writes last_<source>_at, which lastRefreshMs reads, and last_<source>_count; apply()
        // stores them in the background.
        ctx.getSharedPreferences(REFRESH_PREFS, Context.MODE_PRIVATE)
            .edit()
            .putLong("last_${source}_at", System.currentTimeMillis())
            .putInt("last_${source}_count", nodesAdded)
            .apply()
    }

    /**
     * ЕДИНОЕ МЯГКОЕ СЛИЯНИЕ ПО ДОВЕРИЮ (tier) — одно правило на все источники:
     *  • существующая строка с ВЫШЕ-авторитетным tier → не трогаем,
     *    но свойства СВЕЖЕСТИ подливаем;
     *  • иначе пишем строку с tier источника;
     *  • на дубле принудительно ставим tier источника и подливаем свежесть.
     * Возвращает число принятых записей. source — только для лога.
     */
    private suspend fun mergeNodes(
        nodes: List<KnownNodeEntity>,
        tier: Int,
        source: String,
    ): Int {
        // added counts rows that are new or replaced, while rejected counts rows blocked by a
        // higher tier; a freshness-only update counts as rejected, not added.
        var added = 0
        var rejected = 0
        val toInsert = mutableListOf<KnownNodeEntity>()
        for (n in nodes) {
            val existing = dao.findByNodeId(n.nodeId)
            // Equal tiers do not block: a tier-0 row can replace a tier-0 row, but not a tier-3
            // one. For example, gossip that brings a newer lastAttempt for a chain row only raises
            // that timestamp.
            if (existing != null && existing.sourceTier > tier) {
                // авторитетнее — живизну всё равно подливаем
                rejected++
                if (
                    n.lastSuccessfulConnection > existing.lastSuccessfulConnection ||
                    n.lastAttempt > existing.lastAttempt
                ) {
                    // The stored row is kept whole, and only the two timestamps rise to the larger
                    // of old and new, so a stale source can never move them backwards.
                    toInsert += existing.copy(
                        lastSuccessfulConnection = max(
                            existing.lastSuccessfulConnection, n.lastSuccessfulConnection,
                        ),
                        lastAttempt = max(existing.lastAttempt, n.lastAttempt),
                    )
                }
            } else if (existing == null) {
                toInsert += n.copy(sourceTier = tier)
                added++
            } else {
                // Here the incoming row wins, so all other columns come from n. Only the
                // timestamps take the maximum, and turnUris falls back to the stored value when n
                // has null.
                toInsert += n.copy(
                    lastSuccessfulConnection = max(
                        existing.lastSuccessfulConnection, n.lastSuccessfulConnection,
                    ),
                    lastAttempt = max(existing.lastAttempt, n.lastAttempt),
                    // Нода без TURN не затирает уже известный relay.
                    turnUris = n.turnUris ?: existing.turnUris,
                    sourceTier = tier, // force fresh tier
                )
                added++
            }
        }
        // All rows are written in one upsert after every lookup has been done, not one at a time.
        if (toInsert.isNotEmpty()) {
            dao.upsertAll(toInsert)
        }
        if (rejected > 0) {
            Log.i(TAG, "$source: $added записано, $rejected отклонено — строка из более авторитетного источника")
        }
        return added
    }

    /**
     * mesh-URL → клиентский `ws[s]://host:port/ws`; без явного порта — 443 для
     * wss и 80 для ws. `null` — не ws/wss, без хоста или заглушка.
     */
    private fun meshUrlToClientUrl(meshUrl: String): String? = runCatching {
        val u = Uri.parse(meshUrl)
        // Any scheme other than ws or wss, such as http, makes the whole function return null; the
        // return leaves the function, not just the lambda.
        val s = if (u.scheme == "wss") "wss" else if (u.scheme == "ws") "ws" else return null
        val host = u.host ?: return null
        val port = if (u.port > 0) u.port else if (s == "wss") 443 else 80
        val url = "$s://$host:$port/ws"
        if (isStubHost(url)) null else url
    }.getOrNull()

    data class ParsedEndpoint(
        val host: String,
        val port: Int,
        val tls: Boolean,
        val realityPubkey: String? = null,
        val realitySni: String? = null,
        val realityShortId: String? = null,
        val realityEndpoint: String? = null,
    )

    /** Разбор endpoint ноды (либо модель v2 JSON). TLS для всех портов, кроме 80/8080. */
    private fun parseEndpointFull(endpoint: String): ParsedEndpoint? {
        // The registry endpoint is either plain "host[:port][/path]" or a JSON object with a
        // "primary" string and an optional "reality" object; the reality fields stay null for the
        // plain form.
        var primary = endpoint.trim()
        var realityPubkey: String? = null
        var realitySni: String? = null
        var realityShortId: String? = null
        var realityEndpoint: String? = null
        if (primary.startsWith("{")) {
            val root = runCatching { json.decodeFromString(JsonObject.serializer(), primary) }
                .getOrNull() ?: return null
            // JSON without "primary" is rejected as a whole.
            primary = (root["primary"] ?: return null).jsonPrimitive.content
            val reality = root["reality"] as? JsonObject
            realityPubkey = reality?.get("pubkey")?.jsonPrimitive?.content
            realitySni = reality?.get("sni")?.jsonPrimitive?.content
            realityShortId = reality?.get("shortId")?.jsonPrimitive?.content
            realityEndpoint = reality?.get("endpoint")?.jsonPrimitive?.content
        }
        // Only the part before the first '/' counts. "n.a:8080/x" gives host n.a, port 8080 and no
        // TLS, while "n.a" or "n.a:abc" gives port 443 with TLS.
        val authority = primary.substringBefore('/').split(':')
        val host = authority.getOrNull(0)?.takeIf { it.isNotBlank() } ?: return null
        val port = authority.getOrNull(1)?.toIntOrNull() ?: 443
        return ParsedEndpoint(
            host, port, tls = port != 80 && port != 8080, realityPubkey, realitySni, realityShortId,
            realityEndpoint,
        )
    }

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Returns null when the key is absent or is not a primitive, such as a nested object or array.
     */
    private fun jsonString(obj: JsonObject, key: String): String? = (obj[key] as? JsonPrimitive)?.content

    /**
     * Добавить ноду, узнанную от другой ноды по gossip: tier 0, статус unknown.
     * Уже известный url пропускается. @param url ожидаем `ws[s]://host:port/ws`.
     */
    suspend fun addFromGossip(nodeId: String, url: String, pubkeyB64: String) {
        // "wss" also starts with "ws", so both schemes pass this check.
        if (!url.startsWith("ws")) return
        // The check is by URL, while mergeNodes matches by nodeId, so a known URL under a new id
        // is still skipped here.
        if (dao.findByUrl(url) != null) return
        val now = System.currentTimeMillis()
        mergeNodes(
            listOf(
                KnownNodeEntity(
                    nodeId = nodeId.ifBlank { url },
                    url = url,
                    pubkeyB64 = pubkeyB64,
                    status = "unknown",
                    lastSeenFromServer = now,
                ),
            ),
            tier = 0,
            source = "gossip-add",
        )
        Log.i(TAG, "gossip: added node $nodeId @ $url")
    }

    /**
     * Кого из нод подключать: без заглушек и без нод в заморозке (свежая
     * попытка без свежего успеха в окне cooldown). Если заморожено всё —
     * отдаём все ноды. Bootstrap-URL добавляется в конец, если его нет.
     */
    suspend fun candidates(): List<String> {
        val now = System.currentTimeMillis()
        val all = dao.topNodes(20)
            .filterNot { isStubHost(it.url) }
        val rows = all
            .filter { n ->
                // заморозка: попытка свежее лучшего успеха и попытка в окне cooldown
                val frozen =
                    n.lastAttempt > n.lastSuccessfulConnection &&
                        n.lastAttempt > now - FAILURE_COOLDOWN_MS &&
                        n.lastSuccessfulConnection < now - FAILURE_COOLDOWN_MS
                // With now=1_000_000, an attempt at 950_000 and no success, the node is frozen. An
                // attempt at 850_000 is outside the 120_000 ms window and is not frozen, and a
                // success at 960_000 also lifts the freeze.
                frozen.not()
            }
        // Если всё оказалось заморожено — отдаём все ноды как фолбэк
        // (лучше попробовать что-то, чем ноль).
        return ((if (rows.isEmpty()) all else rows).map { it.url } + bootstrapWsUrl)
            .distinct()
    }

    /** Найти узел в каталоге по его url. */
    suspend fun findByUrl(url: String): KnownNodeEntity? = dao.findByUrl(url)

    /** Время последнего refresh (ms). 0 — никогда. */
    fun lastRefreshMs(source: String): Long {
        val prefs = ctx.getSharedPreferences(REFRESH_PREFS, Context.MODE_PRIVATE)
        // Returns 0 when this source has never completed a refresh.
        return prefs.getLong("last_${source}_at", 0L)
    }

    /** Записать попытку подключения. */
    suspend fun recordAttempt(url: String) {
        dao.upsertAttempt(url, System.currentTimeMillis())
    }

    /** Сохранить TURN-адреса ноды одной строкой через пробел. */
    suspend fun recordTurnUris(url: String, uris: List<String>) {
        if (url.isBlank()) return
        // Blank entries are dropped; an empty list stores an empty string rather than null.
        val encoded = uris.filter { it.isNotBlank() }.joinToString(" ")
        dao.updateTurnUris(url, encoded)
    }

    /** Записать успешное подключение. */
    suspend fun recordSuccess(url: String) {
        dao.upsertSuccess(url, System.currentTimeMillis())
    }

    /**
     * Refresh из mesh: список пиров сервера → клиентские URL через
     * [meshUrlToClientUrl], tier 0.
     *
     * Возвращает Result для диагностики.
     */
    suspend fun refresh(service: ApiService): Result<Unit> = runCatching {
        // Any exception, from the network call or the database, ends up in the returned Result
        // instead of being thrown.
        val resp = service.getMeshPeers()
        val now = System.currentTimeMillis()
        val entities = ArrayList<KnownNodeEntity>(resp.peers.size)
        for (p in resp.peers) {
            val url = meshUrlToClientUrl(p.url) ?: continue  // стаб/битый — пропускаем
            // Нода с полным набором REALITY-параметров получает бит REALITY.
            val hasTurnRelayFeature =
                p.realityPubkey != null && p.realityShortId != null &&
                    p.realityEndpoint != null
            entities.add(
                KnownNodeEntity(
                    nodeId = p.nodeId,
                    url = url,
                    pubkeyB64 = p.publicKey,
                    status = p.status,
                    lastSeenFromServer = p.lastSeen,
                    realityPubkey = p.realityPubkey,
                    // SNI по умолчанию — www.cloudflare.com.
                    realitySni = p.realitySni ?: "www.cloudflare.com",
                    realityShortId = p.realityShortId,
                    realityEndpoint = p.realityEndpoint,
                    transports = if (hasTurnRelayFeature) {
                        // TRANSPORT_BIT_REALITY is 0b010, so transports 0b001 becomes 0b011; the
                        // OR leaves any other bits unchanged.
                        p.transports or NodeDirectory.TRANSPORT_BIT_REALITY
                    } else {
                        p.transports
                    },
                )
            )
        }
        // self-нода (сам сервер) — тоже кандидат connect-петли
        resp.self?.let { s -> meshUrlToClientUrl(s.url)?.let { url ->
            entities.add(KnownNodeEntity(
                nodeId = s.nodeId, url = url, pubkeyB64 = s.pubkeyB64,
                status = "online", lastSeenFromServer = now, lastSuccessfulConnection = now,
            ))
        } }
        // tier 0 (mesh): записи из более авторитетных источников не затираем.
        mergeNodes(entities, tier = 0, source = "gossip")
        // Чистка записей старше 30 суток.
        dao.pruneOlderThan(now - 2_592_000_000L)
    }

    /**
     * Mesh peers are always tried first when a service is given. After that, exactly one signed
     * tier is taken, in the order chain, backend snapshot, sheet. A tier counts as done only if it
     * stored at least one row, and any failure moves on to the next tier.
     */
    suspend fun refreshAllTiers(service: ApiService?) {
        if (service != null) runCatching { refresh(service) }
        val chainOk = runCatching { refreshFromChain() }.getOrDefault(false)
        if (chainOk) return
        if (service != null && runCatching { refreshFromBackendSnapshot(service) }.getOrDefault(false)) return
        runCatching { refreshFromGoogleSheets() }
    }

    /**
     * Подписанный snapshot БЭКЕНДА (tier 1): подпись V2 + свежесть (≤1ч).
     * tier 1 → не перезатрёт записи из цепочки (tier 3) и таблицы (tier 2).
     */
    suspend fun refreshFromBackendSnapshot(service: ApiService): Boolean = runCatching {
        val resp = service.getRegistrySnapshot()
        if (resp.error != null || resp.raw.isBlank() || resp.signature.isBlank()) {
            Log.w(TAG, "backend snapshot rejected: error=${resp.error} detail=${resp.detail}")
            return@runCatching false
        }
        // Подпись покрывает raw и snapshotAt; проверяется только V2.
        val msgBytes = "${resp.raw}:${resp.snapshotAt}".toByteArray(Charsets.UTF_8)
        // A blank V2 signature counts the same as an invalid one. The check uses a public key
        // built into the code, not anything from the response.
        val ok = resp.signatureV2.takeIf { it.isNotBlank() }
            ?.let {
                Identity.verifyEcdsaSha256(
                    "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEd9emeFRecfYotncXa+x8XDnW8DGeBikyTdBmMxFVU5KEVa7Go9NZhsHMzEEsm2sDo9DbYndjlQj4L/pIMEcJlg==",
                    it, msgBytes,
                )
            }
            ?: false
        if (!ok) {
            Log.w(TAG, "backend snapshot SIGNATURE INVALID — refusing to use")
            return@runCatching false
        }
        // snapshotAt is in seconds; a snapshot 3601 s old is refused, while one at exactly 3600 s
        // is still accepted.
        val ageSec = System.currentTimeMillis() / 1000 - resp.snapshotAt
        if (ageSec > 3600) {
            Log.w(TAG, "backend snapshot too stale: ${ageSec}s")
            return@runCatching false
        }
        // A raw payload that does not decode gives false, the same as an empty list.
        val nodes = registry.decodeRaw(resp.raw) ?: return@runCatching false
        if (nodes.isEmpty()) {
            Log.i(TAG, "backend snapshot decoded to empty list")
            return@runCatching false
        }
        val added = persistRegistryNodes(nodes, "backend-snapshot", tier = 1)
        markRefresh("backend-snapshot", added)
        Log.i(TAG, "backend snapshot: stored $added nodes (snapshot age ${ageSec}s)")
        // true only if at least one row was written; a snapshot whose rows were all blocked by
        // higher tiers returns false, so refreshAllTiers goes on to the sheet.
        added > 0
    }.onFailure { Log.w(TAG, "backend snapshot failed: ${it.message}") }.getOrDefault(false)

    /**
     * Статический CDN `/api/mesh/peers`: mesh-снимок, tier 0 → не перезатрёт
     * записи из более авторитетных источников.
     */
    suspend fun refreshFromCdn(baseUrl: String): Result<Unit> = runCatching {
        // A new client is built on every call, with an 8-second connect timeout and default read
        // timeouts.
        val client = OkHttpClient.Builder().connectTimeout(8, TimeUnit.SECONDS).build()
        val req = Request.Builder().url(baseUrl.trimEnd('/') + "/api/mesh/peers").build()
        client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) return@use
            // A non-2xx reply, an empty body, bad JSON or a missing "peers" array all end quietly,
            // so the Result is still a success.
            val text = resp.body?.string() ?: return@use
            val root = runCatching { json.decodeFromString(JsonObject.serializer(), text) }.getOrNull() ?: return@use
            val peers = root["peers"] as? JsonArray ?: return@use
            val entities = mutableListOf<KnownNodeEntity>()
            for (el in peers) {
                val obj = el as? JsonObject ?: continue
                val meshUrl = jsonString(obj, "url") ?: continue
                val id = jsonString(obj, "nodeId") ?: continue
                // A missing publicKey is stored as an empty string, while a missing url or nodeId
                // drops the peer.
                val pubkey = jsonString(obj, "publicKey") ?: ""
                val clientUrl = meshUrlToClientUrl(meshUrl) ?: continue
                entities.add(
                    KnownNodeEntity(
                        nodeId = id, url = clientUrl, pubkeyB64 = pubkey,
                        status = "unknown", lastSeenFromServer = System.currentTimeMillis(),
                    ),
                )
            }
            if (entities.isEmpty()) return@use
            val added = mergeNodes(entities, tier = 0, source = "cdn")
            Log.i(TAG, "CDN fallback: stored $added/${entities.size} nodes from $baseUrl")
        }
    }.onFailure { Log.w(TAG, "CDN refresh failed: ${it.message}") }

    /** Ноды из реестра в цепочке (tier 3). */
    suspend fun refreshFromChain(): Boolean = runCatching {
        // Asks for up to 100 active nodes; null means the registry could not be read. The return
        // leaves the function directly, and onFailure only sees thrown exceptions.
        val nodes = registry.getActiveNodes(100) ?: return false
        if (nodes.isEmpty()) {
            Log.i(TAG, "chain registry empty")
            return false
        }
        val added = persistRegistryNodes(nodes, "chain", tier = 3)
        markRefresh("chain", added)
        return added > 0
    }.onFailure { Log.w(TAG, "chain refresh failed: ${it.message}") }.getOrDefault(false)

    /** Проверенные строки Google-таблицы (tier 2). */
    suspend fun refreshFromGoogleSheets(): Boolean = runCatching {
        val rows = GoogleSheetsNodeSource().fetch() ?: return@runCatching false
        if (rows.isEmpty()) {
            Log.i(TAG, "google sheet returned no verified rows")
            return@runCatching false
        }
        // Sheet rows are turned into registry nodes, so they go through the same endpoint parsing,
        // URL building and tier merge as chain rows.
        val nodes = rows.map {
            NodeRegistryClient.Node(it.operator, "0x", it.endpoint, it.transports, BigInteger.ZERO, it.timestamp)
        }
        val added = persistRegistryNodes(nodes, "google-sheets", tier = 2)
        markRefresh("google-sheets", added)
        Log.i(TAG, "google sheets: stored $added nodes")
        added > 0
    }.onFailure { Log.w(TAG, "google sheets refresh failed: ${it.message}") }.getOrDefault(false)

    /** Сохранить узлы реестра в БД с заданным tier. */
    private suspend fun persistRegistryNodes(nodes: List<NodeRegistryClient.Node>, source: String, tier: Int): Int {
        val entities = ArrayList<KnownNodeEntity>(nodes.size)
        for (n in nodes) {
            // A node whose endpoint cannot be parsed is skipped without a log entry.
            val parsed = parseEndpointFull(n.endpoint) ?: continue
            val scheme = if (parsed.tls) "wss" else "ws"
            val url = "$scheme://${parsed.host}:${parsed.port}/ws"
            // pubkey в реестре — hex DER; храним в base64.
            val pubkeyB64 = derPubkeyHexToB64(n.pubkeyHex)
            entities.add(
                KnownNodeEntity(
                    nodeId = n.operator.lowercase(),
                    url = url,
                    pubkeyB64 = pubkeyB64,
                    status = "online",
                    lastSeenFromServer = n.updatedAt * 1000L,
                    realityPubkey = parsed.realityPubkey,
                    realitySni = parsed.realitySni,
                    realityShortId = parsed.realityShortId,
                    realityEndpoint = parsed.realityEndpoint,
                    transports = n.transports,
                    operatorAddress = n.operator,
                ),
            )
        }
        // With nothing usable, no merge runs and nothing is logged.
        if (entities.isEmpty()) return 0
        val added = mergeNodes(entities, tier = tier, source = source)
        Log.i(TAG, "$source: stored $added/${nodes.size} nodes (ярус доверия $tier)")
        return added
    }

    /** Ноды из подписанных источников (tier ≥ 1), без заглушек. */
    suspend fun signedNodes(): List<KnownNodeEntity> {
        // Returns at most 200 rows, before stub hosts are removed.
        val rows = dao.signedNodes(1, 200)
        return rows.filterNot { isStubHost(it.url) }
    }

    /** Ноды с известными TURN-адресами, кроме ноды ownerNodeId. */
    suspend fun turnCandidates(ownerNodeId: String?, max: Int): List<TurnNode> =
        dao.nodesWithTurnUris(max + 1)
            .filter { !it.nodeId.equals(ownerNodeId, ignoreCase = true) }
            .mapNotNull { ep ->
                val u = runCatching { URI(ep.url) }.getOrNull() ?: return@mapNotNull null
                // max + 1 rows are read so that dropping the owner's own row still leaves up to
                // max results. A null ownerNodeId matches no row, and rows with no URL host are
                // dropped.
                val host = u.host ?: return@mapNotNull null
                // With no explicit port, 443 is used whatever the scheme, unlike
                // meshUrlToClientUrl, which uses 80 for ws.
                val port = if (u.port > 0) u.port else 443
                TurnNode(ep.nodeId, host, port)
            }
            .take(max)

    data class TurnNode(val nodeId: String, val host: String, val port: Int)

    companion object {
        /** Бит transports: нода держит REALITY. */
        const val TRANSPORT_BIT_REALITY: Int = 0b010

        // This preference file is shared by markRefresh and lastRefreshMs.
        private const val REFRESH_PREFS = "rf_node_refresh"
        private const val TAG = "NodeDirectory"

        /** Кэш URL из таблицы помощника, TTL 10 мин. */
        private var helperSheetCache: List<String>? = null
        // This timestamp and the cache are read and written only while holding helperSheetLock.
        private var helperSheetAt: Long = 0
        private val helperSheetLock = Any()
    }
}
