package com.bratenor.messenger.network

import java.net.URI
import java.security.MessageDigest

/**
 * Pure node-affinity policy arithmetic — no Android, no network.
 * This object only decides; callers store and apply the result.
 */
object HomeNodePolicy {

    /** What a home-node flag means for the current session. */
    enum class Action {
        /** Nothing to act on. */
        NONE,

        /** The resolved home is the active host — no action. */
        ALREADY_HOME,

        /** The home is not resolved yet — keep the connection. */
        DEFER,

        /** The resolved home differs from the preferred host. */
        OVERRIDDEN,

        /** The resolved home is the preferred host — follow it. */
        FOLLOW,
    }

    /** An advertised relay. */
    data class NodeRecord(val nodeId: String, val url: String, val pubkeyB64: String = "")

    /**
     * The first non-empty trimmed value of [runtimePin] and
     * [supervisorSticky], else [shipped].
     */
    fun preferredHost(
        runtimePin: String?,
        supervisorSticky: String?,
        shipped: String,
    ): String =
        sequenceOf(
            runtimePin?.trim()?.takeIf { it.isNotEmpty() },
            supervisorSticky?.trim()?.takeIf { it.isNotEmpty() },
            shipped,
        ).filterNotNull().first()

    /**
     * Classifies a home-node flag against the active and preferred hosts.
     */
    fun decide(
        previousHome: String?,
        flagHomeNode: String?,
        activeHost: String,
        preferredHost: String,
    ): Action {
        // Checked before the flag: with no previous home, even a resolvable flag yields NONE.
        if (previousHome.isNullOrBlank()) return Action.NONE
        if (flagHomeNode.isNullOrBlank()) return Action.DEFER

        // Exact, case-sensitive match with no trimming, unlike homeChanged, so callers must pass
        // hosts in one form.
        if (flagHomeNode == activeHost) {
            return Action.ALREADY_HOME
        }
        if (flagHomeNode != preferredHost) {
            return Action.OVERRIDDEN
        }
        return Action.FOLLOW
    }

    /**
     * The flag carries EITHER a node_id OR a relay-pubkey fingerprint —
     * resolve whichever matches an advertised record whose URL yields a
     * host on [port]. Node ids are tried first. Null when unresolvable.
     */
    fun resolveHost(
        flagHomeNode: String?,
        records: List<NodeRecord>,
        port: Int,
    ): String? {
        // Trimmed and lowercased so it can match lowercased node ids and the lowercase hex from
        // fingerprint.
        val target = flagHomeNode?.trim()?.lowercase()
            ?.takeIf { it.isNotEmpty() } ?: return null
        // A node-id match whose URL has no host on port does not stop the search; later records,
        // then the fingerprint pass, are tried.
        return records.asSequence()
            .filter { it.nodeId.trim().lowercase() == target }
            .firstNotNullOfOrNull { hostIfPort(it.url, port) }
            ?: records.asSequence()
                .filter { fingerprint(it.pubkeyB64) == target }
                .firstNotNullOfOrNull { hostIfPort(it.url, port) }
    }

    /**
     * The first 32 hex characters of sha256 over the UTF-8 bytes of
     * [pubkeyB64]. Null when blank.
     */
    fun fingerprint(pubkeyB64: String): String? {
        if (pubkeyB64.isBlank()) return null
        // Hashes the base64 text itself, not the decoded key; 32 hex characters are the first 16
        // of the 32 digest bytes.
        val digest = MessageDigest.getInstance("SHA-256").digest(pubkeyB64.toByteArray(Charsets.UTF_8))
        return buildString {
            for (b in digest) append("%02x".format(b))
        }.take(32)
    }

    /**
     * Extracts the host from a relay URL via a real URI parse. The port is
     * the explicit one, else the ws/http (80) or wss/https (443) default.
     * Null unless the URL has a host and that port equals [port].
     */
    fun hostIfPort(raw: String, port: Int): String? {
        if (raw.isBlank()) return null
        // A malformed URL throws URISyntaxException, which becomes null.
        val uri = runCatching { URI(raw) }.getOrNull() ?: return null
        val host = uri.host?.takeIf { it.isNotBlank() } ?: return null
        // URI.port is -1 when absent. Schemes match case-sensitively, so an unlisted or upper-case
        // scheme without a port gives null.
        val effectivePort = if (uri.port > 0) {
            uri.port
        } else {
            when (uri.scheme) {
                "ws", "http" -> 80
                "wss", "https" -> 443
                else -> return null
            }
        }
        return if (effectivePort == port) host else null
    }

    /**
     * False when either side is blank; " Node-A " against "node-a" is no change.
     */
    fun homeChanged(previousHome: String?, candidateHome: String?): Boolean =
        !previousHome.isNullOrBlank() &&
            !candidateHome.isNullOrBlank() &&
            !previousHome.trim().equals(candidateHome.trim(), ignoreCase = true)
}
