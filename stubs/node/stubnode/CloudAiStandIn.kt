// STAND-IN: the cloud AI providers' chat endpoints (Gemini's generateContent, OpenAI's chat completions),
// served by the stand-in node, to which the app's AI client goes when `nora.node` is set. There is no
// model here: the reply is the request's last user text, given back in the provider's response form,
// so the app's own request and parse code runs. Not a language model.
package stubnode

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

internal object CloudAiStandIn {
    /** The provider's response to [body] at [path], or null when the request holds no user text. */
    fun reply(path: String, body: JsonObject): JsonObject? =
        if (path.startsWith("/v1beta/models/")) gemini(body) else openAi(body)

    // The app sends its system and user text as one part, joined by a blank line: the user text is the last paragraph.
    private fun gemini(body: JsonObject): JsonObject? {
        val parts = body["contents"]?.jsonArray?.lastOrNull()?.jsonObject?.get("parts")?.jsonArray ?: return null
        val text = parts.firstNotNullOfOrNull { it.jsonObject["text"]?.jsonPrimitive?.contentOrNull } ?: return null
        return buildJsonObject {
            putJsonArray("candidates") {
                addJsonObject {
                    putJsonObject("content") {
                        put("role", "model")
                        putJsonArray("parts") { addJsonObject { put("text", text.substringAfterLast("\n\n").trim()) } }
                    }
                    put("finishReason", "STOP")
                }
            }
        }
    }

    // The user content is a string, or a list of parts of which the text part counts.
    private fun openAi(body: JsonObject): JsonObject? {
        val user = body["messages"]?.jsonArray?.lastOrNull { it.jsonObject["role"]?.jsonPrimitive?.contentOrNull == "user" }
            ?.jsonObject?.get("content") ?: return null
        val text = (if (user is JsonArray) user.firstNotNullOfOrNull { p -> p.jsonObject.takeIf { it["type"]?.jsonPrimitive?.contentOrNull == "text" }?.get("text")?.jsonPrimitive?.contentOrNull }
            else user.jsonPrimitive.contentOrNull) ?: return null
        return buildJsonObject {
            put("object", "chat.completion")
            put("model", body["model"]?.jsonPrimitive?.contentOrNull ?: "")
            putJsonArray("choices") {
                addJsonObject {
                    put("index", 0)
                    putJsonObject("message") { put("role", "assistant"); put("content", text.trim()) }
                    put("finish_reason", "stop")
                }
            }
        }
    }
}
