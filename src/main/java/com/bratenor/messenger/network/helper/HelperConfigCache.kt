package com.bratenor.messenger.network.helper

import android.content.Context
import com.bratenor.messenger.network.ApiService
import java.util.concurrent.CancellationException
import app.wallet.Identity

/**
 * Дискавери хелпер-конфига с keep-last-good: in-memory, иначе лучший по
 * `issuedAt` из последнего принятого с диска и бандлового `assets/helper_config.json`.
 * Сеть подменяет кэш ТОЛЬКО валидным конфигом со строго бо́льшим `issuedAt`;
 * офлайн/битый ответ тихо оставляет, что есть.
 */
class HelperConfigCache(
    private val store: PassStore,
    private val bundled: () -> String?,
    private val verify: (ByteArray, String) -> Boolean,
) {
    @Volatile
    private var cached: HelperConfig? = null

    /**
     * Принимает сырой ответ сети. `null`, если конфиг невалиден или не новее
     * текущего по `issuedAt`; иначе кэш обновляется и JSON сохраняется в [store].
     */
    @Synchronized
    fun accept(json: String): HelperConfig? {
        val incoming = HelperConfig.parseVerified(json, verify) ?: return null
        // When nothing is cached, this loads and compares against the best config on disk or in
        // the asset, not only the one in memory.
        val current = current()
        // An equal issuedAt is rejected too, so resending the same or an older config never
        // rewrites the store.
        if (current != null && incoming.issuedAt <= current.issuedAt) return null
        // The store is written first; if save throws, the in-memory value stays as it was.
        store.save(json)
        cached = incoming
        return incoming
    }

    /** Лучший из валидных (`issuedAt`) обоих источников — не требует сети. */
    @Synchronized
    fun current(): HelperConfig? {
        cached?.let { return it }
        // The stored text is verified again on every load, so changed disk contents give null
        // rather than a config.
        val fromStore = store.load()?.let { HelperConfig.parseVerified(it, verify) }
        val fromAsset = bundled()?.let { HelperConfig.parseVerified(it, verify) }
        // If both have the same issuedAt, maxByOrNull keeps the first one, which is the store
        // copy.
        val best = listOfNotNull(fromStore, fromAsset).maxByOrNull { it.issuedAt }
        // A null result is not remembered, so later calls read both sources again.
        cached = best
        return best
    }

    /** Свежий конфиг с сети; в кэш попадает только строго более свежий. Любой
     *  сбой (сеть/код/тело/валидация) → `null`, прежнее значение сохраняется. */
    suspend fun refresh(service: ApiService): HelperConfig? = try {
        val resp = service.helperConfig()
        if (resp.isSuccessful) resp.body()?.string()?.let(::accept) else null
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation is not swallowed by the generic catch below.
        throw e
    } catch (e: Exception) {
        null
    }

    companion object {
        const val BUNDLED_ASSET = "helper_config.json"

        /**
         * Прод-кэш: prefs приложения + бандл из assets (если asset нет, `open`
         * бросает → `null`) + проверка подписи через [Identity].
         */
        fun forApp(ctx: Context): HelperConfigCache {
            // The application context is used so the cache does not hold on to an Activity.
            val app = ctx.applicationContext
            return HelperConfigCache(
                store = PrefsPassStore(app, "config"),
                bundled = {
                    runCatching {
                        app.assets.open(BUNDLED_ASSET).use { it.readBytes().toString(Charsets.UTF_8) }
                    }.getOrNull()
                },
                verify = Identity::verifyDirectorySignatureRaw,
            )
        }
    }
}
