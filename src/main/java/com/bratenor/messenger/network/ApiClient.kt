package com.bratenor.messenger.network

import android.content.Context
import android.util.Log

import com.bratenor.messenger.core.NoraCore

import java.io.IOException
import java.net.URI
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

import routing.CoreRouting
import app.wallet.Identity

/**
 * Singleton Retrofit-клиент к REST-узлу платформы.
 *
 * Адрес REST-узла можно сменить на лету; он кэшируется в SharedPreferences.
 */
object ApiClient {

    private const val PREF_FILE = "rfm_rest_node"
    private const val KEY_HOST = "rest_host"
    private const val FALLBACK_HOST = "rest-node.example"

    /** Заголовок повторного запроса после обновления сессии. */
    private const val HEADER_RETRY = "X-Nora-Auth-Retry"

    /** Заголовок ответа, полученного через ядро, а не по сети. */
    const val HEADER_VIA_CORE = "X-Nora-Via-Core"

    /**
     * Предпочтительный REST-узел. Хранится отдельно от проверенного [KEY_HOST].
     */
    private const val KEY_PREFERRED = "preferred_host"

    /**
     * Домашний узел профиля: хранится как сам узел ([KEY_HOME_NODE], node_id)
     * и как его адрес ([KEY_HOME_HOST]).
     */
    private const val KEY_HOME_NODE = "home_node_id"
    private const val KEY_HOME_HOST = "home_host"

    /**
     * Кэш сервиса в памяти; пересобирается при смене узла, транспорта или
     * оверрайда волонтёра (см. [setActiveHost] / [reset]).
     */
    @Volatile private var instance: ApiService? = null
    @Volatile private var hostLoaded = false
    @Volatile private var restHost = FALLBACK_HOST

    /**
     * Адрес узла-волонтёра, через который фактически работает REST.
     * Задаётся [setVolunteerOverride] поверх постоянного [restHost]: сам
     * [restHost] при этом не трогается. Когда задан — [getBaseUrl]/[effectiveHost]
     * направляют весь обычный REST-трафик через него.
     */
    @Volatile internal var volunteerBase: String? = null

    /** Защита от параллельного self-heal. */
    private val healing = AtomicBoolean(false)
    // Время последней попытки self-heal: ограничивает её частоту.
    @Volatile private var lastHealMs = 0L
    private const val HEAL_MIN_INTERVAL_MS = 15_000L
    private val healScope = CoroutineScope(Dispatchers.IO)

    /** Сбой соединения через непрямой транспорт — повод перепроверить и, если нужно, сменить транспорт. */
    fun onConnectionFailure(ctx: Context) {
        // В прямом режиме переключаться некуда.
        if (TransportSelector.activeTransport() == TransportSelector.Transport.DIRECT) return
        val nowMs = System.currentTimeMillis()
        // The interval is checked before the flag, and only the winner sets lastHealMs. For
        // example, failures at 0 s and 10 s start one heal, and another can start from 15 s on.
        if (nowMs - lastHealMs < HEAL_MIN_INTERVAL_MS) return
        if (!healing.compareAndSet(false, true)) return
        lastHealMs = nowMs
        healScope.launch {
            try {
                val activeBefore = TransportSelector.activeTransport()
                // The probe gets the direct address, not the transport URL from getBaseUrl.
                TransportSelector.probe(ctx.applicationContext, getDirectBaseUrl())
                val activeAfter = TransportSelector.activeTransport()
                // The service is rebuilt only when the probe changed the active transport.
                if (activeAfter != activeBefore) {
                    switchTransport(ctx.applicationContext)
                    Log.i("ApiClient", "transport self-heal: $activeBefore → $activeAfter")
                }
            } catch (_: Throwable) {
            } finally {
                // Errors from the probe are swallowed, and the flag is always cleared so a later
                // failure can heal again.
                healing.set(false)
            }
        }
    }

    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /** Схема REST всегда HTTPS. */
    private val scheme = "https"

    /** base url основного REST-узла (или волонтёра при активном оверрайде). */
    fun getDirectBaseUrl(): String = volunteerBase ?: localNode ?: "$scheme://$restHost:443/"

    /** [getDirectBaseUrl] as a property. */
    @get:JvmName("directBaseUrl")
    val directBaseUrl: String get() = getDirectBaseUrl()

    /**
     * The setting `nora.node` (a system property holding a base URL such as
     * `http://127.0.0.1:8080/`): a node on this machine that stands in for the built-in hosts.
     */
    val localNode: String? get() = System.getProperty("nora.node")?.let(::normalizeBase)

    /**
     * base url для REST-вызовов: решение принимает [TransportSelector]
     * на основе прямого адреса.
     */
    fun getBaseUrl(): String = TransportSelector.baseUrl(getDirectBaseUrl())

    /** [getBaseUrl] as a property. */
    @get:JvmName("baseUrl")
    val baseUrl: String get() = getBaseUrl()

    /** Текущий REST-хост. */
    fun activeHost(): String = restHost

    /**
     * OkHttp-клиент для REST: при активном транспорте — через его SOCKS5-прокси,
     * иначе прямой.
     */
    private fun buildOkHttp(context: Context): OkHttpClient {
        val appContext = context.applicationContext
        return OkHttpClient.Builder().apply {
            connectTimeout(15, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            // Подходящий запрос может обслужить ядро; иначе он уходит в сеть.
            interceptors().add(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    // This interceptor runs before the one that adds the bearer token, so viaCore
                    // sees only an Authorization header set by the caller. A reply from the core
                    // skips the token, the failover accounting and the authenticator.
                    viaCore(appContext, chain)?.let { return it }
                    return chain.proceed(chain.request())
                }
            })
            interceptors().add(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    // Bearer-токен сессии из prefs, если он есть.
                    val request = chain.request().run {
                        val token = Identity.getAuthToken(appContext)
                        if (token == null) this else
                            newBuilder().header("Authorization", "Bearer $token").build()
                    }
                    // The host is captured before the call, so a failure is charged to the node
                    // the request was actually sent to, even if setActiveHost changes restHost
                    // meanwhile.
                    val host = restHost
                    // Через волонтёра (или единственный узел nora.node) состояние узла не оценивается: сбой лишь запускает self-heal.
                    if (volunteerBase != null || localNode != null) {
                        return try {
                            chain.proceed(request)
                        } catch (exception: IOException) {
                            onConnectionFailure(appContext)
                            throw exception
                        }
                    }
                    return try {
                        val response = chain.proceed(request)
                        // Node health is recorded only on the direct path. A volunteer request
                        // returns above without touching NodeFailover.
                        if (HostFailoverPolicy.isNodeDown(response.code)) {
                            NodeFailover.onHostFailure(appContext, host, "HTTP ${response.code}")
                        } else {
                            NodeFailover.onHostSuccess(appContext, host)
                        }
                        response
                    } catch (exception: IOException) {
                        onConnectionFailure(appContext)
                        NodeFailover.onHostFailure(appContext, host, exception.javaClass.simpleName)
                        // The failure is reported and then rethrown, so the caller still gets the
                        // IOException.
                        throw exception
                    }
                }
            })
            // На 401 берём новую сессию и один раз повторяем запрос с пометкой [HEADER_RETRY].
            // null — вызывающему достаётся исходный 401.
            authenticator(Authenticator { _, response ->
                if (response.request.header(HEADER_RETRY) != null) return@Authenticator null
                // A count of 1 means this 401 is the first response. Any earlier redirect or retry
                // in the chain, giving a count of 2 or more, hands the 401 back unchanged.
                if (priorResponseCount(response) > 1) return@Authenticator null
                val fresh = NodeFailover.renewSessionForRetry(appContext)
                    ?: return@Authenticator null
                Log.i("ApiClient", "401 на $restHost — сессия взята заново, повторяю запрос")
                response.request.newBuilder()
                    .header("Authorization", "Bearer $fresh")
                    .header(HEADER_RETRY, "1")
                    .build()
            })
            // The fragmenting socket factory is used with a SOCKS proxy and on a device. The
            // emulator branch leaves socket setup to EmulatorHostProxy.
            val socks = TransportSelector.socks5Proxy()
            if (socks != null) {
                proxy(socks)
                socketFactory(FragmentingSocketFactory())
            } else if (EmulatorHostProxy.isEmulator()) {
                EmulatorHostProxy.applyIfNeeded(this)
            } else {
                socketFactory(FragmentingSocketFactory())
            }
            // The pin is chosen from effectiveHost when the client is built, so the service must
            // be rebuilt when the volunteer or host changes.
            applyNodePinning(this)
        }.build()
    }

    /**
     * Пиннинг ключа REST-узла по [host] ([effectiveHost] по умолчанию).
     * Возвращает true, если пин для хоста есть и применён.
     */
    fun applyNodePinning(builder: OkHttpClient.Builder, host: String = effectiveHost()): Boolean {
        if (!NodeTlsPinning.hasPin(host)) return false
        NodeTlsPinning.applyTo(builder, host)
        return true
    }

    /**
     * При активном волонтёрском транспорте ([TransportSelector.isVolunteer])
     * направляет клиент через его прокси ([TransportSelector.socks5Proxy])
     * и ставит пиннинг.
     */
    fun applyVolunteerRouting(builder: OkHttpClient.Builder) {
        if (!TransportSelector.isVolunteer()) return
        TransportSelector.socks5Proxy()?.let { builder.proxy(it) }
        applyNodePinning(builder)
    }

    /** Фактический REST-хост в этой сессии: волонтёр при активном оверрайде, иначе [restHost]. */
    fun effectiveHost(): String {
        volunteerBase?.let { base ->
            (runCatching { URI(base).host?.removeSurrounding("[", "]") }.getOrNull())?.let { return it }
        }
        return restHost
    }

    /**
     * Ставит (или снимает, при null) оверрайд REST на узел волонтёра.
     * [restHost] при этом не трогается. Если передан контекст, сервис
     * пересобирается под новый адрес.
     */
    fun setVolunteerOverride(context: Context?, normalizedBase: String?) {
        val value = normalizedBase?.let(::normalizeBase)
        if (value == volunteerBase) return
        volunteerBase = value
        Log.i("ApiClient", if (value == null) "REST: узел волонтёрской ступени снят"
            else "REST через волонтёра → $value")
        // Without a context only the field changes, and the cached service keeps its old base URL
        // until it is rebuilt.
        context?.let { instance = buildService(it.applicationContext) }
    }

    /** Активный оверрайд волонтёра (нормализованный base) или null — прямой режим. */
    fun volunteerOverride(): String? = volunteerBase

    /** Приводит адрес к виду `scheme://host:port/`; null — если адрес не разобран. */
    fun normalizeBase(url: String): String? = runCatching {
        val uri = URI(url)
        val host = uri.host ?: return null
        val secure = uri.scheme == "https" || uri.scheme == "wss"
        val port = if (uri.port > 0) uri.port else if (secure) 443 else 80
        // A bare IPv6 host is bracketed so the port separator stays unambiguous.
        val bracketed = if (':' in host && !host.startsWith("[")) "[$host]" else host
        buildString {
            append(if (secure) "https" else "http")
            append("://")
            append(bracketed)
            append(':')
            append(port)
            append('/')
        }
    }.getOrNull()

    /**
     * Пересобирает [instance] под новый активный транспорт.
     */
    fun switchTransport(ctx: Context) {
        instance = buildService(ctx)
    }

    private fun buildService(context: Context): ApiService = Retrofit.Builder()
        .baseUrl(getBaseUrl())
        .client(buildOkHttp(context.applicationContext))
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(ApiService::class.java)

    /** Длина цепочки [Response.priorResponse] — сколько раз запрос уже повторяли. */
    private fun priorResponseCount(response: Response): Int {
        var count = 1
        var prior = response.priorResponse
        while (prior != null) {
            count++
            prior = prior.priorResponse
        }
        return count
    }

    /**
     * Отдаёт запрос ядру, если это разрешено: запрос на [restHost] без
     * волонтёра, без заголовка авторизации, не к `/api/auth/` и с JSON-телом
     * (или без тела). null — запрос идёт в сеть как обычно (в том числе при 401 от ядра).
     */
    internal fun viaCore(context: Context, chain: Interceptor.Chain): Response? {
        // With a volunteer active, the core never serves requests.
        if (!CoreRouting.enabled || volunteerBase != null) return null
        val request = chain.request()
        if (request.url.host != restHost || request.header("Authorization") != null ||
            request.method !in CORE_METHODS
        ) return null
        // Auth endpoints always go to the network.
        if (request.url.encodedPath.startsWith("/api/auth/")) return null
        val body = request.body
        if (body != null) {
            // A body without a content type is not handed to the core.
            val type = body.contentType() ?: return null
            if (!type.subtype.contains("json")) return null
        }
        val bytes = body?.let { requestBody ->
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            buffer.readByteArray()
        }
        val path = request.url.encodedPath + (request.url.encodedQuery?.let { "?$it" } ?: "")
        // The last argument tells the core whether a session token exists.
        val reply = NoraCore.request(request.method, path, bytes, Identity.getAuthToken(context) != null)
            ?.takeIf { it.status != 401 }
            ?: return null
        CoreRouting.servedCount.incrementAndGet()
        // This response is built locally with an empty status message and is marked with
        // HEADER_VIA_CORE.
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(reply.status)
            .message("")
            .header(HEADER_VIA_CORE, "1")
            .body(reply.body.toResponseBody("application/json".toMediaType()))
            .build()
    }

    /** Возвращает закэшированный [ApiService] для текущего активного хоста. */
    fun get(context: Context): ApiService {
        val appContext = context.applicationContext
        // The host is loaded before the first build, so the base URL uses the persisted node.
        loadHost(appContext)
        TransportSelector.init(context)
        // Double-checked creation on the volatile field; switchTransport and setActiveHost replace
        // it without the lock.
        return instance ?: synchronized(this) {
            instance ?: buildService(context).also { instance = it }
        }
    }

    /** Адрес домашнего узла или null, если не сохранён. */
    fun homeHost(ctx: Context): String? =
        ctx.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getString(KEY_HOME_HOST, null)
            ?.takeIf { it.isNotBlank() }

    /** node_id домашнего узла или null, если ещё не известен. */
    fun homeNodeId(ctx: Context): String? =
        ctx.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getString(KEY_HOME_NODE, null)
            ?.takeIf { it.isNotBlank() }

    fun init(context: Context) {
        val appContext = context.applicationContext
        loadHost(appContext)
    }

    private fun loadHost(context: Context) {
        // Loading happens once. setActiveHost also sets the flag, so a later load cannot overwrite
        // the switched host.
        if (hostLoaded) return
        val prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
        val cached = prefs.getString(KEY_HOST, null)
        restHost = cached ?: FALLBACK_HOST
        hostLoaded = true
        Log.i("ApiClient", "REST-узел: $restHost")
    }

    /** Предпочтительный REST-узел с учётом домашнего и запасного. */
    fun preferredHost(ctx: Context): String {
        val prefs = ctx.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
        return HomeNodePolicy.preferredHost(
            prefs.getString(KEY_PREFERRED, null),
            prefs.getString(KEY_HOME_HOST, null),
            FALLBACK_HOST,
        )
    }

    /** Сохраняет предпочтительный REST-узел. Пустое — игнорируется. */
    fun setPreferredHost(ctx: Context, host: String) {
        val value = host.trim()
        if (value.isEmpty()) return
        ctx.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit()
            .putString(KEY_PREFERRED, value).apply()
        Log.i("ApiClient", "предпочтительный узел: $value")
    }

    /**
     * Сохраняет домашний узел профиля и (если известен) его адрес.
     * Без нового адреса сохраняется прежний, если id узла не менялся или прежнего id не было.
     * Возвращает false, если ничего не изменилось.
     */
    fun setHome(ctx: Context, nodeId: String, host: String?): Boolean {
        val node = nodeId.trim()
        if (node.isEmpty()) return false
        val prefs = ctx.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
        val oldNode = prefs.getString(KEY_HOME_NODE, null)
        val oldHost = prefs.getString(KEY_HOME_HOST, null)
        // Прежний адрес не переносится на другой узел.
        val value = host?.trim()?.takeIf { it.isNotEmpty() }
            ?: oldHost.takeIf { oldNode == null || oldNode == node }
        // Nothing is written when both values are unchanged.
        if (oldNode == node && oldHost == value) return false
        prefs.edit()
            .putString(KEY_HOME_NODE, node)
            .putString(KEY_HOME_HOST, value)
            .apply()
        // Only the first 8 characters of the node id are logged.
        Log.i("ApiClient", "дом: ${node.take(8)}… → ${value ?: "адрес не разрешён"}")
        return true
    }

    /** Переключает REST на другой узел без переустановки приложения.
     *  Сбрасывает токен сессии — после смены нужен повторный вход. */
    fun setActiveHost(ctx: Context, host: String) {
        val value = host.trim()
        // Passing the current host is a no-op, so the session token is kept.
        if (value.isEmpty() || value == restHost) return
        ctx.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit()
            .putString(KEY_HOST, value).apply()
        // restHost must be set before the rebuild, because buildService reads it through
        // getBaseUrl.
        restHost = value
        hostLoaded = true
        Identity.getPrefs(ctx).edit()
            .remove("auth_token")
            .apply()
        instance = buildService(ctx.applicationContext)
        Log.i("ApiClient", "REST-узел сменён на $value — требуется повторный вход")
    }

    /** Сброс синглтона. */
    fun reset() { instance = null }

    /** HTTP-методы, которые можно отдать ядру. */
    private val CORE_METHODS = setOf("GET", "POST", "PUT", "DELETE")

}
