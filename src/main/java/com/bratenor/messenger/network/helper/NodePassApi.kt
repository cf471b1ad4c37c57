package com.bratenor.messenger.network.helper

import com.bratenor.messenger.network.ApiService
import com.bratenor.messenger.network.VhPassesRequest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * [PassApi] backed by [ApiService.vhPasses]. A 409 error body is inspected only for the
 * `key_unknown` and `not_home` codes.
 */
class NodePassApi(
    private val api: () -> ApiService,
) : PassApi {
    override suspend fun requestPasses(boxB64: List<String>, homePub: String): PassReply {
        val resp = api().vhPasses(VhPassesRequest(boxB64, homePub))
        val ok = resp.body()
        if (resp.isSuccessful && ok != null) return PassReply.Ok(ok.keyId, ok.sigs)
        if (resp.code() == 409) {
            val raw = runCatching { resp.errorBody()?.string() }.getOrNull().orEmpty()
            // This is a plain substring test, and it runs before the not_home test, so a body
            // naming both codes gives KeyUnknown.
            if ("key_unknown" in raw) return PassReply.KeyUnknown
            if ("not_home" in raw) {
                // A malformed body still yields NotHome, just without the home value.
                val home = runCatching {
                    ((Json.parseToJsonElement(raw) as? JsonObject)?.get("home") as? JsonPrimitive)
                        ?.takeIf { it.isString }?.content
                }.getOrNull()
                return PassReply.NotHome(home)
            }
        }
        // This covers non-409 errors, other 409 bodies, and a success whose body is null.
        return PassReply.Failed(resp.code())
    }
}
