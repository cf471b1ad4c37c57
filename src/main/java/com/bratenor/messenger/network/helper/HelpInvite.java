/*
 * Turns an Invite into a share link and back again. The payload builder writes the fields into an
 * ordered JSON object, encodes it as UTF-8, compresses it with deflate and encodes the result as
 * unpadded base64url. appLink and encode put different prefixes in front of the same payload, and
 * encodeOrNull also enforces the length limit. decode reverses these steps: it strips one of three
 * accepted prefixes, checks the body, decodes it, inflates it under a size cap and checks each
 * field plus the expiry window. It reports any defect as null instead of throwing.
 */
package com.bratenor.messenger.network.helper;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Кодек приглашения. Две ссылки на один payload: app-ссылка
 * {@code nora://help/<b64url>} и веб-ссылка {@link #WEB_PREFIX}{@code <b64url>};
 * base64url без '=' (A-Za-z0-9_-).
 *
 * Payload = base64url(deflate(JSON)) со схемой
 * {@code {v:1, k:"o"|"r", t, s, e}}.
 *
 * Limits: ссылка ≤ {@link #MAX_LINK_CHARS}, JSON ≤ {@link #MAX_JSON_BYTES}
 * (ограничитель inflate).
 */
public final class HelpInvite {

    /**
     * No state is kept, so most members are static; INSTANCE is the only instance created here.
     */
    private HelpInvite() {}

    public static final String APP_PREFIX = "nora://help/";
    public static final String WEB_PREFIX = "https://messenger.example/h#";
    public static final int MAX_LINK_CHARS = 2000;
    /** TTL приглашения = 30 мин. */
    public static final long TTL_MS = 30L * 60 * 1000;
    /** Допуск расхождения часов = 5 мин. */
    public static final long CLOCK_SKEW_MS = 5L * 60 * 1000;
    /** Потолок JSON после inflate (16 КБ). */
    private static final int MAX_JSON_BYTES = 16 * 1024;
    /**
     * Written as the numeric "v" field; decode accepts only a non-string literal whose text is
     * exactly "1".
     */
    private static final int VERSION = 1;
    /** Длина токена в байтах. */
    private static final int TOKEN_BYTES = 16;

    public static final HelpInvite INSTANCE = new HelpInvite();

    /**
     * Omitting padding keeps every output inside the b64url character set, so encoded bodies pass
     * decode's regex; the same encoder also encodes the token.
     */
    private static final Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
    /**
     * The URL decoder accepts input without padding, which matches what the encoder produces.
     */
    private static final Base64.Decoder dec = Base64.getUrlDecoder();
    /**
     * The pattern is anchored and has no '=', '+', '/' or whitespace, so standard base64 or padded
     * bodies are rejected before decoding.
     */
    private static final Regex b64url = new Regex("^[A-Za-z0-9_-]+$");

    /** Deflate с уровнем 9, без словаря. */
    private static byte[] deflate(byte[] data) {
        final Deflater deflater = new Deflater(9);
        try {
            deflater.setInput(data);
            deflater.finish();

            // The input length is only the starting capacity; the buffer grows if the compressed
            // output is larger.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(data.length);
            byte[] chunk = new byte[1024];
            // finish() must come first so that the end-of-stream block is written; each deflate
            // call fills at most 1024 bytes, so the loop runs until finished() is true.
            while (!deflater.finished()) {
                int count = deflater.deflate(chunk);
                buffer.write(chunk, 0, count);
            }
            return buffer.toByteArray();
        } finally {
            // In a finally block, so the native zlib memory is released even when compression
            // throws.
            deflater.end();
        }
    }

    /** Inflate с потолком {@link #MAX_JSON_BYTES}; null = битые данные, мусор
     *  после потока или превышение потолка. */
    private static String inflate(byte[] data) {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            while (!inflater.finished()) {
                int count = inflater.inflate(chunk);
                // A zero count while input or a dictionary is needed means the stream stopped
                // before its end marker; without this return the loop would never end.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) return null;
                buffer.write(chunk, 0, count);
                // защита от раздутия
                if (buffer.size() > MAX_JSON_BYTES) return null;
            }
            // Bytes left after the end marker mean extra data was appended, so the link is
            // rejected.
            if (inflater.getRemaining() > 0) return null; // мусор после deflate-потока
            return buffer.toString(java.nio.charset.StandardCharsets.UTF_8.name());
        } catch (DataFormatException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so this branch is not expected to run.
            throw new IllegalStateException(e);
        } finally {
            inflater.end();
        }
    }

    /**
     * Missing keys, arrays and objects give null; JsonNull still counts as a primitive, so each
     * caller's isString or content check has to reject it.
     */
    private static JsonPrimitive decodePrimitive(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return (element instanceof JsonPrimitive) ? (JsonPrimitive) element : null;
    }

    /**
     * Тело ссылки; throws, если токен не {@link #TOKEN_BYTES} байт.
     */
    private static String payload(Invite invite) {
        // Encoding refuses a token of the wrong size because decode would reject the link anyway.
        if (invite.getToken().length != TOKEN_BYTES) {
            throw new IllegalArgumentException("токен — " + TOKEN_BYTES + " байт");
        }
        // Insertion order is kept as v, k, t, s, e, so the same invite always gives the same JSON
        // and the same link.
        Map<String, JsonElement> body = new LinkedHashMap<>();
        body.put("v", JsonElementKt.JsonPrimitive(VERSION));
        // Any kind other than OFFER is written as "r".
        body.put("k", JsonElementKt.JsonPrimitive(invite.getKind() == Invite.Kind.OFFER ? "o" : "r"));
        // The token is base64url-encoded again inside the JSON; 16 bytes become 22 characters.
        body.put("t", JsonElementKt.JsonPrimitive(enc.encodeToString(invite.getToken())));
        body.put("s", JsonElementKt.JsonPrimitive(invite.getSdp()));
        // Written as a JSON number because decode rejects a string "e".
        body.put("e", JsonElementKt.JsonPrimitive(invite.getExpiresAt()));

        byte[] json = new JsonObject(body).toString().getBytes(Charsets.UTF_8);
        return enc.encodeToString(deflate(json));
    }

    /** Ссылка nora://-схемы. Длина — ответственность вызывающего (encodeOrNull). */
    public static String appLink(Invite i) {
        return APP_PREFIX + payload(i);
    }

    /** Веб-ссылка https-схемы. Длина — ответственность вызывающего (encodeOrNull). */
    public static String encode(Invite i) {
        return WEB_PREFIX + payload(i);
    }

    /**
     * Веб-ссылка, если влезает в {@link #MAX_LINK_CHARS}, иначе null.
     */
    public String encodeOrNull(Invite i) {
        String link = encode(i);
        // Only the web form is measured. The app prefix is 16 characters shorter (12 against 28),
        // so an app link for an accepted payload also fits.
        return (link.length() <= MAX_LINK_CHARS) ? link : null;
    }

    /**
     * Похожа ли строка на ссылку-приглашение (проверка только по префиксу).
     * Точную проверку делает {@link #decode}.
     */
    public static boolean isHelpLink(String link) {
        String trimmed = StringsKt.trim(link).toString();
        // Case-sensitive prefix test after trimming; the third form has a '/' before '#' and
        // decode accepts it too.
        return StringsKt.startsWith(trimmed, APP_PREFIX, false)
                || StringsKt.startsWith(trimmed, WEB_PREFIX, false)
                || StringsKt.startsWith(trimmed, "https://messenger.example/h/#", false);
    }

    /**
     * Текст шаринга: веб-ссылка, подсказка и app-ссылка.
     */
    public static String shareText(String webLink, String appLink, String hint) {
        return webLink + "\n\n" + hint + "\n" + appLink;
    }

    /**
     * Разобрать ссылку (и веб-, и app-форму); любая порча — null, не throw.
     */
    public static Invite decode(String link, long now) {
        String trimmed = StringsKt.trim(link).toString();
        String b64;
        if (StringsKt.startsWith(trimmed, APP_PREFIX, false)) {
            b64 = StringsKt.removePrefix(trimmed, APP_PREFIX);
        } else if (StringsKt.startsWith(trimmed, WEB_PREFIX, false)) {
            b64 = StringsKt.removePrefix(trimmed, WEB_PREFIX);
        } else if (StringsKt.startsWith(trimmed, "https://messenger.example/h/#", false)) {
            b64 = StringsKt.removePrefix(trimmed, "https://messenger.example/h/#");
        } else {
            return null;
        }

        // The 4000-character cap (twice MAX_LINK_CHARS) bounds the work done before decoding; an
        // empty body is rejected here.
        if (b64.length() == 0 || b64.length() > MAX_LINK_CHARS * 2 || !b64url.matches(b64)) {
            return null;
        }

        byte[] raw;
        try {
            // The regex does not catch every invalid body: a length of 5 characters (length mod 4
            // equal to 1) cannot be decoded and throws here.
            raw = dec.decode(b64);
        } catch (IllegalArgumentException e) {
            return null;
        }

        String json = inflate(raw);
        if (json == null) return null;

        JsonObject object = null;
        try {
            // Any parse failure, or a top-level value that is not an object such as an array or
            // number, ends in null.
            JsonElement parsed = Json.Default.parseToJsonElement(json);
            object = (parsed instanceof JsonObject) ? (JsonObject) parsed : null;
        } catch (Exception e) {
            object = null;
        }
        if (object == null) return null;

        JsonPrimitive versionRaw = decodePrimitive(object, "v");
        // Content is the literal text, so 1.0 or "1" as a string both fail.
        if (versionRaw == null || versionRaw.isString()
                || !Objects.equals(versionRaw.getContent(), String.valueOf(VERSION))) {
            return null;
        }

        JsonPrimitive kindRaw = decodePrimitive(object, "k");
        String kindString = (kindRaw == null || !kindRaw.isString()) ? null : kindRaw.getContent();
        Invite.Kind kind;
        if (Objects.equals(kindString, "o")) {
            kind = Invite.Kind.OFFER;
        } else if (Objects.equals(kindString, "r")) {
            kind = Invite.Kind.REPLY;
        } else {
            return null;
        }

        JsonPrimitive tokenRaw = decodePrimitive(object, "t");
        String tokenString = (tokenRaw == null || !tokenRaw.isString()) ? null : tokenRaw.getContent();
        if (tokenString == null) return null;
        byte[] token;
        try {
            // The outer regex does not apply here; the decoder itself rejects characters outside
            // the URL alphabet.
            token = dec.decode(tokenString);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (token.length != TOKEN_BYTES) return null;

        JsonPrimitive sdpRaw = decodePrimitive(object, "s");
        String sdp = (sdpRaw == null || !sdpRaw.isString()) ? null : sdpRaw.getContent();
        if (sdp == null) return null;
        // The session description must start with the SDP version line.
        if (!StringsKt.startsWith(sdp, "v=0", false)) return null;

        JsonPrimitive expiresRaw = decodePrimitive(object, "e");
        if (expiresRaw == null || expiresRaw.isString()) return null;
        // null for fractional numbers or values outside the long range.
        Long expiresAt = JsonElementKt.getLongOrNull(expiresRaw);
        if (expiresAt == null) return null;
        // The accepted window is (now, now + 2,100,000 ms]: with now = 0, expiresAt 1 through
        // 2,100,000 passes, while 0 and 2,100,001 fail.
        if (expiresAt <= now) return null;
        // срок в будущем не дальше TTL плюс допуск часов
        if (expiresAt > now + TTL_MS + CLOCK_SKEW_MS) return null;

        return new Invite(kind, token, sdp, expiresAt);
    }
}
