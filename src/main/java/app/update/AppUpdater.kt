/*
 * Checks for, downloads and hands off app updates, publishing each outcome through one shared
 * state flow. checkForUpdate collects manifests from neighbour nodes and the primary API, keeps
 * only those whose signature verifies over a canonical text, and publishes the highest
 * versionCode. downloadUpdate then tries the direct URL and node mirrors in turn, writing the APK
 * into the cache's updates directory with clients built by resolveDownloadSources. installApk
 * hands a finished file to the system installer, and verifyApkSignature compares the APK signer's
 * SHA-256 digest with one fixed value. lastCheckMillis persists across calls and throttles
 * non-forced checks.
 */
package app.update

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import app.wallet.Identity
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.AppVersionResponse
import com.bratenor.messenger.network.FragmentingSocketFactory
import com.bratenor.messenger.network.NodeDirectory
import com.bratenor.messenger.network.NodeLabel
import com.bratenor.messenger.network.TransportSelector
import java.io.File
import java.net.URI
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import okhttp3.OkHttpClient

object AppUpdater {

    /**
     * Every path below ends by assigning this flow; the UI reads it through updateState.
     */
    val updateChannel = MutableStateFlow<UpdateState>(UpdateState.Idle)

    val updateState: StateFlow<UpdateState> = updateChannel

    /**
     * Volatile so a check on one thread sees the time recorded by another; zero makes the first
     * non-forced check always run.
     */
    @Volatile
    private var lastCheckMillis: Long = 0

    suspend fun downloadUpdate(context: Context, info: AppVersionResponse) {
        if (info.apkUrl.isBlank()) {
            updateChannel.value = UpdateFailed("apkUrl empty")
            return
        }
        val dir = File(context.cacheDir, "updates").apply { mkdirs() }
        // Earlier downloads are cleared so only the newest file occupies the directory; failed
        // deletions are ignored.
        dir.listFiles()?.forEach { runCatching { it.delete() } }
        val file = File(dir, "nora-${info.versionCode}.apk")

        val fileName = info.apkUrl.substringBefore('?').substringAfterLast('/')
        val sources = mutableListOf<Pair<String, OkHttpClient>>()

        // The direct URL goes first, through a fragmenting socket and the optional SOCKS5 proxy;
        // in volunteer mode it is skipped, leaving only mirrors.
        if (!TransportSelector.isVolunteer()) {
            val apkBuilder = OkHttpClient.Builder()
            apkBuilder.socketFactory(FragmentingSocketFactory())
            TransportSelector.socks5Proxy()?.let { apkBuilder.proxy(it) }
            sources.add(info.apkUrl to apkBuilder.build())
        }

        // Mirror URLs are built only from a name that starts with a letter or digit, is at most
        // 121 characters long and holds only letters, digits, dots, underscores and hyphens, so no
        // slash or query reaches the node path.
        val safeName = Pattern.compile("[A-Za-z0-9][A-Za-z0-9._-]{0,120}").matcher(fileName).matches()
        if (safeName) {
            resolveDownloadSources(context, 60L)
                .forEach { (node, client) ->
                    sources.add(node + "mirror/files/" + fileName to client)
                }
        }

        // Reached in volunteer mode when the name failed the pattern or no node produced a client.
        if (sources.isEmpty()) {
            updateChannel.value = UpdateFailed("unavailable_via_volunteer")
            return
        }

        var lastError = "download error"
        for ((url, client) in sources) {
            // A null result means success; a returned string is the error, and a thrown
            // exception's message is scrubbed through NodeLabel before use.
            val err = try {
                withContext(Dispatchers.IO) {
                    AppUpdateDownloader(context, client).download(info, url, file)
                }
            } catch (e: Throwable) {
                e.message?.let { NodeLabel.scrub(it) } ?: "download error"
            }
            if (err == null) return
            lastError = err
            // The partial file is removed so the next source writes from scratch.
            file.delete()
            // A signature mismatch ends the loop, so no further source is tried and that error is
            // published.
            if (err.startsWith("untrusted signature")) break
            Log.i(
                "AppUpdater",
                "обновление: источник не дал файл ($err) — следующий"
            )
        }
        updateChannel.value = UpdateFailed(lastError)
    }

    /** Checks at once, whenever the last check was. */
    suspend fun checkNow(context: Context): Boolean = checkForUpdate(context, force = true)

    /** Signed manifests that neighbour nodes serve. */
    private suspend fun fetchNeighborManifests(context: Context) = AppVersionFetcher(context).fetch()

    suspend fun resolveDownloadSources(
        context: Context,
        probeTimeoutSec: Long,
    ): List<Pair<String, OkHttpClient>> {
        // A directory failure yields no candidates instead of an exception; duplicates after
        // normalization are dropped and at most eight bases are used.
        val nodes = runCatching { NodeDirectory(context).candidates() }
            .getOrDefault(emptyList())
            .mapNotNull { ApiClient.normalizeBase(it) }
            .distinct()
        val bases = nodes.take(8)

        return bases.mapNotNull { base ->
            val host = runCatching { URI(base).host?.removeSurrounding("[", "]") }
                .getOrNull() ?: return@mapNotNull null
            val b = OkHttpClient.Builder()
                .connectTimeout(probeTimeoutSec.coerceAtMost(20L), TimeUnit.SECONDS)
                .readTimeout(probeTimeoutSec, TimeUnit.SECONDS)
            ApiClient.applyNodePinning(b, host)
            ApiClient.applyVolunteerRouting(b)
            base to b.build()
        }
    }

    suspend fun checkForUpdate(context: Context, force: Boolean): Boolean {
        val now = System.currentTimeMillis()
        // Без force — не чаще раза в 30 минут.
        if (!force && now - lastCheckMillis < 1_800_000L) return true

        // Два источника в одной проверке: манифесты соседей и primary.
        // Каждый манифест проверяется подписью ключом раздачи независимо от транспорта.
        val primary = runCatching {
            // A failing primary call becomes null so neighbour manifests can still decide the
            // result.
            ApiClient.get(context).getAppVersion()
        }.getOrNull()
        val sources = buildList {
            addAll(withContext(Dispatchers.IO) { fetchNeighborManifests(context) })
            primary?.let { add(it) }
        }
        // False only when neither source returned anything; every later path returns true.
        if (sources.isEmpty()) {
            Log.i("AppUpdater", "checkForUpdate: API call failed")
            return false
        }

        val verifiable = sources.mapNotNull { obj ->
            val sig = (obj["signature3"] as? JsonPrimitive)?.contentOrNull
                ?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            // Подписанный текст: строки «поле=значение» по схеме, затем метка формата.
            val canonical = (UpdateManifestSchema.fields.map { (key, kind) ->
                val raw = (obj[key] as? JsonPrimitive)?.contentOrNull
                // Empty or missing fields become "-"; for kind 'n', "5.0" becomes "5", "2.5" stays
                // "2.5", and unparsable or NaN values become "-"; kind 'b' is Base64 of the UTF-8
                // bytes; lines are joined with newlines and the format label is appended last.
                val value = if (raw.isNullOrEmpty()) "-" else when (kind) {
                    'n' -> raw.toDoubleOrNull()
                        ?.takeIf { !it.isInfinite() && !it.isNaN() }
                        ?.let { d ->
                            // целые значения, точно представимые в double, пишутся без дробной части
                            if (d == floor(d) && abs(d) < 9.007199254740991E15) d.toLong().toString()
                            else d.toString()
                        } ?: "-"
                    'b' -> Base64.getEncoder().encodeToString(raw.toByteArray(Charsets.UTF_8))
                    else -> raw
                }
                "$key=$value"
            } + listOf("rfm-app-manifest-v3")).joinToString("\n").toByteArray(Charsets.UTF_8)
            // Only a manifest verified with Identity's current key is decoded, and a decoding
            // failure also drops it.
            if (!Identity.verifyWithCurrentKey(sig, canonical)) return@mapNotNull null
            runCatching {
                UpdateManifestSchema.manifestSchema
                    .decodeFromJsonElement(AppVersionResponse.serializer(), obj)
            }.getOrNull()
        }
        // The dropped count covers missing signatures, failed verification and failed decoding
        // alike.
        if (verifiable.size < sources.size) {
            Log.w(
                "AppUpdater",
                "манифест без годной подписи ключом раздачи — отброшен (${sources.size - verifiable.size})",
            )
        }
        // Recorded only after at least one source answered, so a check that reached nothing is not
        // throttled.
        lastCheckMillis = now

        val remote = verifiable.maxByOrNull { it.versionCode }
        if (remote == null) {
            updateChannel.value = UpdateState.Idle
            return true
        }
        // Only a versionCode above 99 publishes UpdateAvailable; anything lower resets to Idle.
        updateChannel.value = if (remote.versionCode > 99) {
            UpdateAvailable(remote)
        } else UpdateState.Idle
        return true
    }

    fun installApk(
        ctx: Context,
        apk: File,
        fallbackUrl: String?,
    ) {
        try {
            // getUriForFile throws when no provider with this authority covers the file, which
            // sends control to the browser fallback.
            val uri = FileProvider.getUriForFile(
                ctx,
                ctx.packageName + ".fileprovider",
                apk,
            )
            val intent = Intent(
                Intent.ACTION_VIEW,
            ).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                // The read grant lets the installer open the content URI, and the new-task flag
                // allows starting from a non-activity context.
                addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_ACTIVITY_NEW_TASK,
                )
            }
            ctx.startActivity(intent)
        } catch (e: Throwable) {
            Log.w("AppUpdater", "PackageInstaller intent failed: ${e.message}; falling back to browser")
            // Failure of the fallback is swallowed, so installApk never throws.
            if (!fallbackUrl.isNullOrBlank()) {
                runCatching {
                    ctx.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }
            }
        }
    }

    /**
     * Any exception, missing archive info or absent signer list makes the result false.
     */
    fun verifyApkSignature(context: Context, file: File): Boolean = runCatching {
        val pm = context.packageManager
        val digest = MessageDigest.getInstance("SHA-256")
        // signingInfo/apkContentsSigners есть только с API 28; ниже GET_SIGNATURES даёт signatures напрямую.
        val signers: Array<android.content.pm.Signature> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val info = pm.getPackageArchiveInfo(
                file.absolutePath,
                PackageManager.GET_SIGNING_CERTIFICATES,
            ) ?: return@runCatching false
            info.signingInfo?.apkContentsSigners ?: return@runCatching false
        } else {
            @Suppress("DEPRECATION")
            val info = pm.getPackageArchiveInfo(
                file.absolutePath,
                PackageManager.GET_SIGNATURES,
            ) ?: return@runCatching false
            info.signatures ?: return@runCatching false
        }
        // Reset before each signer so the shared digest starts empty; one matching signer is
        // enough, compared as hex ignoring case.
        val trusted = signers.any { sig ->
            digest.reset()
            val hex = digest.digest(sig.toByteArray()).joinToString("") { "%02x".format(it) }
            hex.equals("0825f9ee9a480d090df422df7cf48fb6c02ff52780ac06d6898fbe18a3d7751a", ignoreCase = true)
        }
        trusted
    }.getOrDefault(false)
}
