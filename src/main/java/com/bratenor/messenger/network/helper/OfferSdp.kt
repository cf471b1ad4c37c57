package com.bratenor.messenger.network.helper

/**
 * SDP rewriting: candidate extraction and media-address scrubbing.
 */
object OfferSdp {
    /**
     * Group 1 captures the candidate's connection address and group 2 its type, e.g. "host" or
     * "srflx".
     */
    private val CAND = Regex("^a=candidate:\\S+ \\d+ \\S+ \\d+ (\\S+) \\d+ typ (\\S+)")

    data class Candidate(val mid: String, val index: Int, val line: String)

    /** Parse `(mid,mlineIndex,"candidate:…")` entries from an SDP offer. [mid] falls back
     * to the decimal mline index when the section carries no `a=mid:`. */
    fun candidates(sdp: String): List<Candidate> {
        val out = mutableListOf<Candidate>()
        var mline = -1
        var mid: String? = null
        var pending = mutableListOf<String>()
        fun flush() {
            // Candidates seen before the first m= line are dropped, since mline is still -1.
            if (mline >= 0) pending.forEach { out.add(Candidate(mid ?: mline.toString(), mline, it)) }
            pending = mutableListOf()
        }
        for (raw in sdp.split('\n')) {
            // Strips the CR so CRLF and LF offers parse the same.
            val line = raw.trimEnd('\r')
            when {
                line.startsWith("m=") -> { flush(); mline++; mid = null }
                mline >= 0 && line.startsWith("a=mid:") -> mid = line.substringAfter("a=mid:")
                mline >= 0 && line.startsWith("a=candidate:") ->
                    pending.add(line.substringAfter("a="))
            }
        }
        flush()
        return out
    }

    /**
     * Removes host candidates, blanks the related address/port of the remaining
     * candidates, and masks the `c=`/`a=rtcp:` connection addresses to 0.0.0.0 unless
     * they are one of the kept candidates' addresses.
     */
    fun scrub(sdp: String): String {
        // The input's own line ending is reused so the output keeps its original line endings.
        val sep = if (sdp.contains("\r\n")) "\r\n" else "\n"
        val lines = sdp.split(sep)
        // Leave the SDP unchanged when it has no candidates or only host candidates.
        val types = lines.mapNotNull { CAND.find(it)?.groupValues?.get(2) }
        if (types.isEmpty() || types.all { it == "host" }) return sdp
        val kept = lines.filterNot { CAND.find(it)?.groupValues?.get(2) == "host" }
        val keptAddrs = kept.mapNotNull { CAND.find(it)?.groupValues?.get(1) }.toSet()
        return kept.joinToString(sep) { line ->
            when {
                line.startsWith("a=candidate:") -> RADDR.replace(line, "raddr 0.0.0.0 rport 0")
                else -> CONN.find(line)?.let { m ->
                    if (m.groupValues[3] in keptAddrs || m.groupValues[3] == "0.0.0.0") line
                    else "${m.groupValues[1]} IP4 0.0.0.0"
                } ?: line
            }
        }
    }

    private val RADDR = Regex("raddr \\S+ rport \\d+")
    private val CONN = Regex("^(c=IN|a=rtcp:\\d+ IN) (IP4|IP6) (\\S+)$")
}
