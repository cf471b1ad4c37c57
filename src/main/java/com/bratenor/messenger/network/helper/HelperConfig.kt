package com.bratenor.messenger.network.helper

import java.net.URI
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.long

/**
 * Конфиг хелпера: список форвардеров + ключи выпуска пропусков. Конфиг подписан.
 * Клиент берёт форвардер и [PassKey] отсюда; истёкшие ключи не используются для выпуска.
 */
data class HelperConfig(
    /** URL форвардеров (только https). */
    val forwarders: List<String>,
    /** Ключи выпуска пропусков. */
    val passKeys: List<PassKey>,
    /** Метка выпуска; при выборе между конфигами побеждает больший. */
    val issuedAt: Long,
) {
    /**
     * Активный (не истёкший на [now]) ключ выпуска с максимальным сроком.
     * `null`, если все истекли. При равных сроках берётся первый по порядку.
     */
    fun issuingKey(now: Long): PassKey? =
        passKeys.filter { it.notAfter > now }.maxByOrNull { it.notAfter }

    override fun toString(): String =
        "HelperConfig(forwarders=$forwarders, passKeys=$passKeys, issuedAt=$issuedAt)"

    companion object {
        /** Фиксированная первая строка подписываемых байт. */
        const val HEADER = "rfm-helper-config-v1"

        private val json = Json { ignoreUnknownKeys = true }
        /**
         * Whitespace, commas and semicolons are excluded so that a forwarder cannot contain the
         * "," or "\n" separators of the signed payload and shift the boundaries between entries.
         */
        private val FORWARDER = Regex("^https://[^\\s,;]+$")
        /**
         * The URL-safe base64 alphabet has no ":" or ";", so id, n and e cannot fake field or key
         * boundaries in the payload.
         */
        private val B64URL = Regex("^[A-Za-z0-9_-]+$")

        /**
         * Канонические байты под подпись. Формат:
         *
         * ```
         * rfm-helper-config-v1\n
         * forwarders=<fwd1,fwd2,...>\n                       (в порядке конфига, через запятую)
         * passKeys=<id:n:e:notAfter;id:n:e:notAfter;...>\n   (в порядке конфига, через ;)
         * issuedAt=<longDecimal>
         * ```
         * Числа — десятичные Long.
         *
         * @throws IllegalArgumentException если форвардер или ключ не проходит
         *   проверку формата либо `issuedAt` отрицателен.
         */
        fun signedPayload(c: HelperConfig): String = signedPayloadOrNull(c)
            ?: throw IllegalArgumentException("helper-config: двусмысленные значения")

        /** Как [signedPayload], но `null` вместо исключения. */
        fun signedPayloadOrNull(c: HelperConfig): String? {
            // These format checks are what make the payload parse only one way; two different
            // configs cannot produce the same signed text.
            if (!c.forwarders.all { forwarderOk(it) }) return null
            if (!c.passKeys.all(::keyOk)) return null
            if (c.issuedAt < 0) return null
            return listOf(
                HEADER,
                "forwarders=" + c.forwarders.joinToString(","),
                "passKeys=" + c.passKeys.joinToString(";") {
                    "${it.id}:${it.n}:${it.e}:${it.notAfter}"
                },
                "issuedAt=${c.issuedAt}",
            ).joinToString("\n")
        }

        /**
         * The regex alone accepts strings that URI rejects; a parse exception counts as not valid
         * here.
         */
        private fun forwarderOk(s: String): Boolean =
            FORWARDER.matches(s) && runCatching { URI(s).scheme == "https" }.getOrDefault(false)

        /**
         * A non-negative notAfter keeps "-" out of the decimal text.
         */
        private fun keyOk(key: PassKey): Boolean =
            B64URL.matches(key.id) &&
                B64URL.matches(key.n) && B64URL.matches(key.e) && key.notAfter >= 0

        // Только числовой (не строковый) примитив из одних цифр.
        private fun longOf(element: JsonElement?): Long? =
            (element as? JsonPrimitive)
                ?.takeIf { !it.isString && Regex("^\\d+$").matches(it.content) }
                ?.long

        // Только строковый примитив.
        private fun strOf(element: JsonElement?): String? =
            (element as? JsonPrimitive)?.takeIf { it.isString }?.content

        /**
         * Парсит и верифицирует конфиг. `null`, если кривой JSON, отсутствует
         * обязательное поле, значения не проходят проверку формата или подпись
         * не сходится.
         * @param verify проверка подписи поверх [signedPayload].
         */
        fun parseVerified(
            json: String,
            verify: (ByteArray, String) -> Boolean,
        ): HelperConfig? = try {
            // The parameter named json shadows the companion field, so the parser is reached
            // through this.
            val obj = this.json.parseToJsonElement(json).jsonObject
            val sig = strOf(obj["sig"]) ?: return null
            // A non-string element fails the whole config instead of being skipped, because return
            // null leaves parseVerified.
            val forwarders = (obj["forwarders"] as? JsonArray)
                ?.map { strOf(it) ?: return null }
                ?: return null
            val keys = (obj["passKeys"] as? JsonArray)?.map {
                val k = it as? JsonObject ?: return null
                PassKey(
                    id = strOf(k["id"]) ?: return null,
                    n = strOf(k["n"]) ?: return null,
                    e = strOf(k["e"]) ?: return null,
                    notAfter = longOf(k["notAfter"]) ?: return null,
                )
            } ?: return null
            val issuedAt = longOf(obj["issuedAt"]) ?: return null
            // The signature covers text rebuilt from the parsed values, so key order, whitespace,
            // unknown fields and sig itself do not affect it.
            val config = HelperConfig(forwarders, keys, issuedAt)
            val payload = signedPayloadOrNull(config) ?: return null
            if (verify(payload.toByteArray(Charsets.UTF_8), sig)) config else null
        } catch (e: Exception) {
            // A non-object root or a digit string too large for Long throws, and it ends here as
            // null.
            null
        }
    }
}
