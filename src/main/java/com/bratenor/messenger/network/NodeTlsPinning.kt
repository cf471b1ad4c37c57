package com.bratenor.messenger.network

import android.util.Base64
import android.util.Log
import okhttp3.OkHttpClient
import java.security.MessageDigest
import java.security.cert.CertificateException
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/**
 * SPKI certificate pinning for node TLS. A pinned node is trusted by the SHA-256 hash of its
 * certificate's public key instead of by a CA chain and hostname.
 */
object NodeTlsPinning {

    private const val TAG = "NodeTlsPinning"

    /** host → Base64(SHA-256(SPKI)), parsed from "host=pin" entries separated by commas. */
    private val pins: Map<String, String> =
        "203.0.113.10=0ArLiKL3TsKhgmkQBtpLEJfXMj0Tb18Zf7YeJlFQa+s=,203.0.113.11=+nKk6vzgzrCxaeh2lvWK5QxgeATIPJYvQKHLlOG8rpw=,203.0.113.12=d7OhVRyfmBkuah0S11tCWSra3pd25+fRU7ZrmFXahmU=,203.0.113.13=/CpV4KnhEJ2CgGlBbo4/cGZnfY02gYKdyxMhpq2SMv4=,203.0.113.14=TAmpRSQ0vwSWi+zmr/IvyxsJfdbihiNKRKnsH1qlgkk="
            .split(',')
            .mapNotNull { entry ->
                val parts = entry.trim().split('=', limit = 2)
                // An entry without '=' or with a blank side is dropped. The split stops at the
                // first '=', so the Base64 padding '=' stays in the pin.
                if (parts.size == 2 && parts[0].isNotBlank() && parts[1].isNotBlank()) {
                    parts[0].trim() to parts[1].trim()
                } else null
            }
            .toMap()

    /** Trust manager that accepts only a leaf certificate whose SHA-256 SPKI hash equals [pin]. */
    private fun trustManagerFor(host: String, pin: String): X509TrustManager =
        object : X509TrustManager {
            override fun checkClientTrusted(
                chain: Array<out java.security.cert.X509Certificate>?, @Suppress("UNUSED_PARAMETER") authType: String?,
            ) {}
            override fun checkServerTrusted(
                chain: Array<out java.security.cert.X509Certificate>?, @Suppress("UNUSED_PARAMETER") authType: String?,
            ) {
                // A null or empty chain is rejected. Only the leaf is checked, so intermediates
                // and the issuer play no part in trust.
                val leaf = chain?.firstOrNull() ?: throw CertificateException("no server cert for $host")
                // The digest is over the DER-encoded SubjectPublicKeyInfo. NO_WRAP leaves out line
                // breaks, so the text can equal the stored pin exactly.
                val actual = Base64.encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(leaf.publicKey.encoded), Base64.NO_WRAP,
                )
                if (actual != pin) {
                    throw CertificateException("node TLS pin mismatch for $host (got $actual, want $pin)")
                }
            }
            override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate> = emptyArray()
        }

    /**
     * Configure [builder] to trust only [host]'s pinned key. No-op (normal trust) if [host] has
     * no pin.
     */
    fun applyTo(builder: OkHttpClient.Builder, host: String) {
        val pin = pins[host] ?: return
        val tm = trustManagerFor(host, pin)
        // Null key managers and a null SecureRandom fall back to the platform defaults.
        val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf<TrustManager>(tm), null) }
        builder.sslSocketFactory(sslContext.socketFactory, tm)
        // Pinned clients trust by key only — accept any hostname.
        builder.hostnameVerifier { _, _ -> true }
    }

    /** Hostname check of a pinned client (see [PinningHostnameVerifier]): the key pin already decided. */
    @JvmStatic fun verifyPinned(host: String, session: SSLSession): Boolean = true

    /** Hostname check of [pinnedClient]: trust is by key only. */
    @JvmStatic fun acceptAnySession(host: String, session: SSLSession): Boolean = true

    /** True if [host] has a pin. */
    fun hasPin(host: String): Boolean = pins.containsKey(host)

    /**
     * A client for a pinned node, built on [base], or the plain client from [base] if [host]
     * has no pin.
     */
    fun pinnedClient(host: String, base: OkHttpClient.Builder = OkHttpClient.Builder()): OkHttpClient {
        // Without a pin, the client keeps the default trust of [base].
        val pin = pins[host] ?: return base.build()
        val tm = trustManagerFor(host, pin)
        val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(tm), null) }
        Log.i(TAG, "node TLS pinning active for $host")
        base.sslSocketFactory(sslContext.socketFactory, tm)
        // Pinned clients trust by key only — accept any hostname.
        base.hostnameVerifier { _, _ -> true }
        return base.build()
    }
}
