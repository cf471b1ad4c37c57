package com.bratenor.messenger.network

import java.security.MessageDigest

/**
 * Short stable labels for node addresses, so that screens, toasts and shared reports name a node
 * without showing its host or IP: the same host always gets the same label.
 */
object NodeLabel {

    // A URL, bracketed IPv6, IPv4 or lowercase domain, with an optional port and path. A dotted
    // name followed by more word characters (java.net.SocketException) is no host.
    private val ADDRESS = Regex(
        "(?:[a-zA-Z][a-zA-Z0-9+.-]*://)?(?:\\[[0-9a-fA-F:.]+]|\\b\\d{1,3}(?:\\.\\d{1,3}){3}\\b|\\b(?:[a-z0-9-]+\\.)+[a-z]{2,}(?!\\.?\\w))(?::\\d{1,5})?(?:/[^\\s\"'),:]*)?"
    )

    /** Label of a host, `host:port` or URL: "node-" and six hex digits of its hash; "-" when blank. */
    fun of(host: String): String {
        val bare = hostOf(host)
        if (bare.isEmpty()) return "-"
        val digest = MessageDigest.getInstance("SHA-256").digest(bare.toByteArray(Charsets.UTF_8))
        return "node-" + digest.take(3).joinToString("") { "%02x".format(it) }
    }

    /** [text] with every address in it replaced by its label. */
    fun scrub(text: String): String = ADDRESS.replace(text) { of(it.value) }

    private fun hostOf(address: String): String {
        var s = address.trim().substringAfter("://")
        s = s.substringBefore('/').substringAfter('@')
        s = if (s.startsWith("[")) s.substringAfter('[').substringBefore(']')
            else if (s.count { it == ':' } == 1) s.substringBefore(':') else s
        return s.lowercase().trimEnd('.')
    }
}
