/*
 * Converts sheet endpoint strings into WebSocket client URLs and merges them with a signed URL
 * list. There is no network access and no state: endpointToClientUrl takes a bare or bracketed
 * host with an optional port, or a JSON snippet with a "primary" field, and yields a ws or wss URL
 * ending in /ws. sheetClientUrls runs this over sheet rows and drops the failures, and merge
 * combines the result with the signed list.
 */
package com.bratenor.messenger.network.helper;

import com.bratenor.messenger.network.GoogleSheetsNodeSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Чистая логика (без сети):
 *  — endpoint из таблицы "host:port" → clientUrl ws/wss;
 *  — слияние подписанного списка URL'ов со списком из таблицы.
 */
public final class HelperDirectory {
    private HelperDirectory() {}

    public static final HelperDirectory INSTANCE = new HelperDirectory();

    /** TTL списка из таблицы — 10 мин. */
    public static final long SHEET_TTL_MS = 10 * 60_000L;

    /**
     * endpoint → clientUrl: JSON {primary} | "host", "host:port", "[ipv6]",
     * "[ipv6]:port". null = непарсабельно.
     */
    public String endpointToClientUrl(String raw) {
        String source = StringsKt.trim(raw).toString();
        String hostPort;
        if (StringsKt.startsWith(source, "{", false)) {
            // primary вытаскиваем регуляркой, без json-парсера.
            MatchResult match = new Regex("\"primary\"\\s*:\\s*\"([^\"]+)\"").find(source, 0);
            if (match == null) return null;
            String primary = match.getGroupValues().get(1);
            if (primary == null) return null;
            hostPort = primary;
        } else {
            hostPort = source;
        }

        // Everything from the first '/' is dropped, so "host:9000/x" becomes "host:9000".
        hostPort = StringsKt.substringBefore(hostPort, '/', hostPort);

        String host;
        String portText;
        if (StringsKt.startsWith(hostPort, "[", false)) {
            // The brackets stay part of host: "[::1]:8080" gives host "[::1]" and port "8080",
            // while "[::1]" has no "]:" and falls through to the default port.
            host = StringsKt.substringBefore(hostPort, ']', hostPort) + "]";
            portText = StringsKt.substringAfter(hostPort, "]:", "");
            if (portText.length() == 0) portText = null;
        } else {
            // "host" gives one segment with no port; "a:b:c" gives three and is rejected.
            List<String> segs = StringsKt.split(hostPort, new char[]{':'}, false, 0);
            if (segs.size() > 2) return null; // голый ipv6 без скобок не поддерживается
            host = segs.get(0);
            portText = CollectionsKt.getOrNull(segs, 1);
        }

        // Rejects input such as ":80" (blank host) or "[]:80".
        if (StringsKt.isBlank(host) || "[]".equals(host)) return null;

        Integer port;
        if (portText == null) {
            port = 443;
        } else {
            Integer parsed = StringsKt.toIntOrNull(portText);
            if (parsed == null) return null;
            // Valid ports are 1 through 65535; "0" or "70000" gives null.
            port = (parsed >= 1 && parsed < 65536) ? parsed : null;
            if (port == null) return null;
        }

        String scheme = (port == 80 || port == 8080) ? "ws" : "wss";
        return scheme + "://" + host + ":" + port + "/ws";
    }

    /** Слияние: подписанный список как есть + список из таблицы, без повторов. */
    public static List<String> merge(List<String> signedDbUrls, List<String> sheetUrls) {
        Collection<String> signed = signedDbUrls;
        // toMutableSet keeps insertion order, so signed URLs come first and sheet URLs follow
        // unless already present; duplicates inside either list also collapse.
        return CollectionsKt.toList(CollectionsKt.toMutableSet(CollectionsKt.plus(signed, (Iterable<String>) sheetUrls)));
    }

    /** Парсабельные строки → clientUrl'ы (непарсабельные endpoint'ы пропускаем). */
    public static List<String> sheetClientUrls(List<GoogleSheetsNodeSource.Parsed> rows) {
        // Rows keep their order, and each unparsable endpoint is skipped without error.
        Collection<String> result = new ArrayList<>();
        for (GoogleSheetsNodeSource.Parsed row : rows) {
            String url = INSTANCE.endpointToClientUrl(row.getEndpoint());
            if (url != null) result.add(url);
        }
        return CollectionsKt.toList(result);
    }
}
