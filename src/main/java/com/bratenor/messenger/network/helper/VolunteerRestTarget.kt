package com.bratenor.messenger.network.helper

import java.net.URI

/** Picks the catalog relay URLs a helper may forward REST requests to. */
object VolunteerRestTarget {
    /** Default number of candidates returned. */
    const val LIMIT = 4

    /** The base URL for a host and port; a raw IPv6 host gets brackets. */
    private fun base(host: String, port: Int): String =
        "https://" + (if (':' in host) "[$host]" else host) + ":$port/"

    /** Whether [name] is one of [fronts] or a subdomain of one. */
    private fun onFront(fronts: Set<String>, name: String): Boolean =
        fronts.any { name == it || name.endsWith(".$it") }

    private fun usable(hasPin: (String) -> Boolean, knownName: (String) -> Boolean, fronts: Set<String>, host: String): Boolean =
        host.isNotEmpty() && !onFront(fronts, host) && hasPin(host) &&
            (VolunteerAllowList.literalIp(host) != null || knownName(host))

    /** Usable [preferredHosts] come first, each as its catalog URLs, then the remaining usable catalog URLs, without
     *  duplicates and at most [limit] of them. */
    fun candidates(
        preferredHosts: List<String>,
        catalogUrls: List<String>,
        front: Set<String>,
        hasPin: (host: String) -> Boolean,
        knownName: (host: String) -> Boolean,
        port: Int,
        limit: Int = LIMIT,
    ): List<String> {
        // hostOf and urlFor are parallel lists, so index i pairs a host with its base URL.
        // Unparsable or hostless URLs are dropped before unzip.
        val (hostOf, urlFor) = catalogUrls.mapNotNull { url ->
            runCatching {
                val uri = URI(url)
                // URI.host keeps IPv6 brackets; stripping them and lowercasing matches the
                // normalization of preferredHosts.
                val host = uri.host?.removeSurrounding("[", "]")?.lowercase() ?: return@runCatching null
                host to base(host, if (uri.port > 0) uri.port else 443)
            }.getOrNull()
        }.unzip()
        val preferred = preferredHosts.map { it.trim().lowercase().removeSurrounding("[", "]") }
            .filter { usable(hasPin, knownName, front, it) }
        // A preferred host without a catalog URL is offered on the given port.
        return (preferred.flatMap { host -> urlFor.filterIndexed { i, _ -> hostOf[i] == host }.ifEmpty { listOf(base(host, port)) } } +
            urlFor.filterIndexed { i, _ -> usable(hasPin, knownName, front, hostOf[i]) })
            .distinct().take(limit)
    }
}
